/*
 * Finds a character's pinyin through packed lookup tables split across three data classes. It also
 * holds the shared trie, searcher and dictionaries that toPinyinString passes to convertToPinyin;
 * while any of these is null, conversion falls back to one character at a time.
 */
package app.pinyin;

import org.ahocorasick.trie.Trie;
import java.util.List;

public final class PinyinUtil {

    // Builds a 9-bit code: the low byte comes from highData, the ninth bit from the packed bits in lowData.
    public static short readBitPair(byte[] lowData, byte[] highData, int index) {
        // For example, index 10 reads byte 10 of highData and bit mask 2 of lowData byte 1.
        int lowIndex = index / 8;
        int lowOffset = index % 8;
        short higher = (short) (highData[index] & 0xFF);
        if ((lowData[lowIndex] & PinyinTable.BIT_MASKS[lowOffset]) != 0) {
            higher |= 0x100;
        }
        return higher;
    }

    public static int getCharIndex(char letter) {
        // The offset from U+4E00 picks a table in steps of 7000; for example, offset 7500 reads
        // entry 500 of part 2.
        int pos = letter - 0x4e00;
        if (pos >= 0 && pos < 7000) {
            return readBitPair(PinyinDataPart1.FLAGS, PinyinDataPart1.CODES, pos);
        }
        if (7000 <= pos && pos < 14000) {
            return readBitPair(PinyinDataPart2.FLAGS, PinyinDataPart2.CODES, pos - 7000);
        }
        return readBitPair(PinyinDataPart3.FLAGS, PinyinDataPart3.CODES, pos - 14000);
    }

    public static boolean isChinese(char letter) {
        // The range test runs first, so getCharIndex is only reached for characters inside that
        // range; an index of 0 is treated as no pinyin.
        return (0x4e00 <= letter && letter <= 0x9fa5 && getCharIndex(letter) > 0) || ('〇' == letter);
    }

    public static String toPinyin(char letter) {
        if (isChinese(letter)) {
            if (letter == '〇') {
                return "LING";
            }
            return PinyinTable.PINYINS[getCharIndex(letter)];
        } else {
            return String.valueOf(letter);
        }
    }

    /**
     * These are shared static settings that every toPinyinString call reads.
     */
    public static Trie trie;
    public static WordSearcher searcher;
    public static List<PinyinDict> dictList;

    public static String toPinyinString(String content, String spliter) {
        String toPinyinString = Pinyin.convertToPinyin(content, trie, dictList, spliter, searcher);
        return toPinyinString;
    }
}
