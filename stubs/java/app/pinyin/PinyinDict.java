// Stand-in for TinyPinyin (not served): a user dictionary of words with their pinyin, used before the per-character table.
package app.pinyin;

import java.util.Set;

public interface PinyinDict {
    /** The words this dictionary knows. */
    Set<String> words();

    /** The pinyin of each character of a word from words(). */
    String[] toPinyin(String word);
}
