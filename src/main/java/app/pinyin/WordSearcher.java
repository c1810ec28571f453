package app.pinyin;

import java.util.Collection;
import java.util.List;

/**
 * Picks the words to use from the trie's matches. Pinyin sorts the returned list in place.
 */
public interface WordSearcher {
    List<i.a.b.a> search(Collection<i.a.b.a> words);
}
