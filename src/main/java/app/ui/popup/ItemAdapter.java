/*
 * Binds each ActionItem to a row of a configurable item layout. Each row shows the item's title
 * and hides its divider when it is the last row. Row taps are reported with their position to an
 * ItemClickListener; ActionPopup is the listener in this package.
 */
package app.ui.popup;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.app.adapter.BaseQuickAdapter;
import com.app.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends BaseQuickAdapter<BaseViewHolder> {

    public List<ActionItem> items = new ArrayList<>();
    public int itemLayout = R.layout.item_mask;
    public ItemClickListener listener;

    public ItemAdapter(@NonNull List<ActionItem> items, ItemClickListener listener) {
        // Keeps the caller's list reference in place of the default empty list.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, final int position) {
        final ActionItem item;
        try {
            // An out-of-range position leaves the row unbound instead of throwing.
            item = items.get(position);
        } catch (Exception e) {
            return;
        }
        holder.setVisible(R.id.view_line, !isLastItem(position));
        holder.setText(R.id.tv_title, item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getDefaultLayoutId() {
        return getItemLayout();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @LayoutRes
    public int getItemLayout() {
        return itemLayout;
    }

    /**
     * Read back through getDefaultLayoutId; ActionPopup sets it right after constructing the
     * adapter.
     */
    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
