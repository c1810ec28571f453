/*
 * Holds a list of items that can be read with wrap-around indexes and turned into display text,
 * optionally through a formatter.
 */
package app.util.cycle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CyclicList<T> {
    public List<T> items;

    public CyclicList() {
        items = new ArrayList<>();
    }

    public List<T> getItems() {
        return this.items;
    }

    public T getCyclicItem(int index) {
        int size = getSize();
        if (size == 0) {
            return null;
        }
        // The index wraps by the list size: with 5 items, -1 maps to 4 and 7 maps to 2. The index
        // must be at least -size, because -6 stays negative after wrapping.
        index = (index + size) % size;
        T item = items.get(index);
        return item;
    }

    public int getSize() {
        return items.size();
    }

    public int indexOf(T item) {
        return (items != null) ? items.indexOf(item) : -1;
    }

    /**
     * Returns an empty string for an empty list or a null element. The formatter receives the
     * caller's unwrapped index.
     */
    public String getItemText(int index, CyclicList.ItemFormatter formatter) {
        T item = getCyclicItem(index);

        if (item == null) {
            return "";
        }

        if (formatter != null) {
            return formatter.format(index, item);
        } else {
            return item.toString();
        }
    }

    /**
     * Items are copied into the existing list, so a list returned earlier by getItems sees the
     * change.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public interface ItemFormatter {
        String format(int index, @NonNull Object item);
    }
}
