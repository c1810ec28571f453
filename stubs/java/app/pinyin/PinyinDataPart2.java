// Stand-in for TinyPinyin (not served): the pinyin codes of U+6958 onward (7000 characters), filled from PinyinTable.
package app.pinyin;

public final class PinyinDataPart2 {
    public static final byte[] FLAGS = new byte[(7000 + 7) / 8];
    public static final byte[] CODES = new byte[7000];

    static {
        PinyinTable.fill(7000, FLAGS, CODES);
    }

    private PinyinDataPart2() {
    }
}
