/*
 * Converts text to pinyin, using dictionary phrases found by an Aho–Corasick trie where possible
 * and single-character lookup elsewhere. convertToPinyin parses every match, lets the WordSearcher
 * pick which matches to use, and sorts them by start. It then walks the text: at a chosen word's
 * start it writes that word's dictionary pinyin and skips its length; anywhere else it writes one
 * character's pinyin. The separator goes between all units. Without a trie or a searcher, each
 * character is converted on its own.
 */
package app.pinyin;

import org.ahocorasick.trie.Trie;
import org.ahocorasick.trie.Emit;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Pinyin {

    /**
     * The first dictionary that contains the keyword wins; if none has it, the exception reaches
     * the convertToPinyin caller, so the searcher must return only dictionary words.
     */
    public static String[] getPinyinArray(String keyword, List<PinyinDict> dictList) {
        if (dictList != null) {
            for (PinyinDict dict : dictList) {
                if (dict != null && dict.words() != null) {
                    if (dict.words().contains(keyword)) {
                        return dict.toPinyin(keyword);
                    }
                }
            }
        }
        throw new IllegalArgumentException("No pinyin dict contains word: " + keyword);
    }

    // Orders matches by start position; at the same start, longer matches come first.
    public static final class PinyinComparator implements Comparator<Emit> {
        @Override
        public int compare(Emit first, Emit second) {
            // Items with equal getStart() are ordered by size() descending. For example, sizes 3 and 1
            // sort as 3, then 1.
            if (first.getStart() == second.getStart()) {
                if (first.size() < second.size()) {
                    return 1;
                } else if (first.size() == second.size()) {
                    return 0;
                } else {
                    return -1;
                }
            }
            if(first.getStart() < second.getStart()) {
                return -1;
            } else if (first.getStart() == second.getStart()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * The comparator holds no state, so one shared instance serves every sort.
     */
    public static final PinyinComparator COMPARATOR = new PinyinComparator();

    public static String convertToPinyin(String value, Trie trie, List<PinyinDict> dictList, String separator, WordSearcher searcher) {
        if (value == null || value.length() == 0) {
            return value;
        }
        if (trie == null || searcher == null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < value.length(); i++) {
                sb.append(PinyinUtil.toPinyin(value.charAt(i)));
                if (i != (value.length() - 1)) {
                    sb.append(separator);
                }
            }
            return sb.toString();
        }
        Collection<Emit> tokenizers = trie.parseText(value);
        List<Emit> words = searcher.search(tokenizers);
        Collections.sort(words, COMPARATOR);
        int i = 0, currentIndex = 0;
        StringBuffer sb = new StringBuffer();
        for (; i < value.length(); ) {
            // The chosen words must not overlap: a word starting before i never matches i, so it
            // and every later word are skipped. Example: "aWWb" with word WW at start 1, size 2,
            // pinyin {"x","y"} and separator " " gives "a X Y b".
            if (currentIndex >= words.size() || i != words.get(currentIndex).getStart()) {
                sb.append(PinyinUtil.toPinyin(value.charAt(i)));
                i++;
            } else {
                String[] pinyinArray = getPinyinArray(words.get(currentIndex).getKeyword(), dictList);
                for (int k = 0; k < pinyinArray.length; k++) {
                    // Dictionary pinyin is upper-cased, while single characters use the PINYINS
                    // table text as is.
                    sb.append(pinyinArray[k].toUpperCase());
                    if (k != pinyinArray.length - 1) {
                        sb.append(separator);
                    }
                }
                i += words.get(currentIndex).size();
                currentIndex++;
            }
            // This check keeps a separator from being added after the last unit.
            if (i != value.length()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
