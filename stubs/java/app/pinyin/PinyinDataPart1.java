// Stand-in for TinyPinyin (not served): the pinyin codes of U+4E00 onward (7000 characters), filled from PinyinTable.
package app.pinyin;

public final class PinyinDataPart1 {
    public static final byte[] FLAGS = new byte[(7000 + 7) / 8];
    public static final byte[] CODES = new byte[7000];

    static {
        PinyinTable.fill(0, FLAGS, CODES);
    }

    private PinyinDataPart1() {
    }
}
