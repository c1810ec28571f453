// Stand-in for TinyPinyin (not served): the pinyin codes of U+84B0 onward (6902 characters), filled from PinyinTable.
package app.pinyin;

public final class PinyinDataPart3 {
    public static final byte[] FLAGS = new byte[(6902 + 7) / 8];
    public static final byte[] CODES = new byte[6902];

    static {
        PinyinTable.fill(14000, FLAGS, CODES);
    }

    private PinyinDataPart3() {
    }
}
