/*
 * Binds the list of all tags. Each row shows the tag's name with the number of birthdays carrying
 * it, and the divider is hidden on the last row. A tap opens the tag editor for that position. A
 * long press opens a popup with delete and edit entries, and the chosen entry's key is passed to
 * presenter.handleTagAction together with the row position.
 */
package cn.cyvelor.birthday.adapter;

import android.graphics.Point;
import android.view.View;

import com.app.adapter.BaseQuickAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.dao.module.Tag;

import cn.cyvelor.birthday.R;
import app.ui.popup.ActionPopup;

import app.presenter.TagListPresenter;

import java.util.ArrayList;
import java.util.List;

import app.ui.popup.ActionItem;

import app.util.DisplayUtils;

/**
 * 所有标签
 */
public class AllTagAdapter extends BaseQuickAdapter<BaseViewHolder> {
    public TagListPresenter presenter;

    public AllTagAdapter(TagListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_all_tag;
    }

    @Override
    public void convert(BaseViewHolder holder, final int position) {
        final Tag item = presenter.getTag(position);
        // The last row has no divider below it.
        holder.setVisible(R.id.spline, !isLastItem(position));
        // Counted on every bind, so the number stays current when a row is rebound.
        int count = presenter.countBirthdaysWithTag(item.getId());
        holder.setText(R.id.name_value, item.getName() + "(" + count + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openTagEdit(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopupMenu(view, position);
                // Returning true marks the long press as handled, so releasing the finger does not
                // also trigger the tap that opens the editor.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getTags().size();
    }

    public final void showPopupMenu(View v, final int position) {
        final Tag item = presenter.getTag(position);
        // A position with no tag shows no popup.
        if (item == null) return;
        final ActionPopup popuWindow = new ActionPopup(v.getContext(), v);
        final List<ActionItem> menuItems = createMenuItems();
        popuWindow.setItems(menuItems);
        popuWindow.setOnItemClickListener2(new ActionPopup.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // An index past the menu items is ignored rather than read.
                if (pos >= menuItems.size()) {
                    return;
                }
                ActionItem menuItem = menuItems.get(pos);
                if (menuItem == null) {
                    return;
                }
                // The subtitle is the fixed action key, "delete" or "edit", not the visible
                // localized label.
                presenter.handleTagAction(menuItem.getSubtitle(), position);
            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Point point = new Point();
        // The popup is centred on the row, then moved left by 70dp. Example: a row at x=100 that
        // is 600px wide, where 70dp is 210px, gives x = 100 + 300 - 210 = 190.
        point.x = location[0] + v.getWidth() / 2 - DisplayUtils.dpToPx(v.getContext(), 70);
        point.y = location[1] + v.getHeight() / 2;
        popuWindow.showAt(point);
    }

    public List<ActionItem> createMenuItems() {
        List<ActionItem> menuItems = new ArrayList<>();
        // The label is localized. The second argument is the key the presenter branches on.
        menuItems.add(new ActionItem(getStringById(R.string.delete), "delete"));
        menuItems.add(new ActionItem(getStringById(R.string.edit), "edit"));
        return menuItems;
    }
}
