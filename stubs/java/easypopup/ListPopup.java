// Stand-in for an unidentified popup library (obfuscated in the code, not served): a popup list of an adapter's rows that reports the row tapped.
package easypopup;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListPopup extends BasePopup {
    private final ListAdapter adapter;

    public ListPopup(Context context, int animationStyle, ListAdapter adapter) {
        super(context, animationStyle);
        this.adapter = adapter;
    }

    /** Shows the adapter's rows in a list of the given size (px). */
    public void setList(int width, int height, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        window.setWidth(width);
        window.setHeight(height);
        setContentView(listView);
    }
}
