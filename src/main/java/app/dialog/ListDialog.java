/*
 * Bottom-sheet list of strings for picking one entry. The strings go into a StringListPresenter,
 * which backs a StringListAdapter in a vertical RecyclerView with light dividers. The dialog acts
 * as MessageCountView and receives the chosen position through showMessage. It then reports the
 * position and string to ItemSelectListener and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StringListAdapter;
import app.glide.AppDialog;
import app.glide.ProtocolHandler;
import app.mvp.view.MessageCountView;
import app.presenter.StringListPresenter;
import app.util.DisplayUtils;
import app.util.Logger;

import cn.cyvelor.birthday.R;

import java.util.List;

public class ListDialog extends AppDialog implements MessageCountView {

    public ItemSelectListener itemListener;
    public RecyclerView recyclerView;
    public StringListPresenter presenter;

    public interface ItemSelectListener {

        // 点击选择item
        void onItemSelected(int position, String item);

    }

    public ListDialog(Context context, ItemSelectListener itemListener, List<String> items) {
        super(context, R.style.BottomDialog);
        this.itemListener = itemListener;
        setContentView(R.layout.dialog_list);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Eight or more items fix the height at 400dp, so a list of 10 scrolls inside that height.
        // With 7 or fewer items the sheet wraps its content.
        if (items.size() >= 8) {
            lp.height = DisplayUtils.dpToPx(getContext(), 400);
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
        //设置点击外部取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // presenter must already be non-null here. Its only assignment in this class is in
        // initPresenter, which creates it lazily and returns the same instance on later calls.
        presenter.setItems(items);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter reads items through the presenter, so it shows the list set just above.
        StringListAdapter adapter = new StringListAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

        // 设置间隔线
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.bg_f5f5f5)));
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Creates the presenter once, with this dialog as its view, and returns it. Repeat calls
     * return the same object.
     */
    @Override
    public ProtocolHandler initPresenter() {
        if (presenter == null) {
            presenter = new StringListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showMessage(int position) {
        // Looks up the string at position once for the log and once for the listener. The dialog
        // closes even when no listener is set.
        Logger.logInfo("点击:" + presenter.getItem(position));
        if (itemListener != null) {
            itemListener.onItemSelected(position, presenter.getItem(position));
        }
        dismiss();
    }
}
