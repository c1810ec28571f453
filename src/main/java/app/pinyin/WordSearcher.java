/*
 * Picks which trie matches convertToPinyin replaces with dictionary pinyin.
 */
package app.pinyin;

import org.ahocorasick.trie.Emit;
import java.util.Collection;
import java.util.List;

public interface WordSearcher {
    List<Emit> search(Collection<Emit> words);
}
