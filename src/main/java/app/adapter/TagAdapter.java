/*
 * Lists tags from TagListPresenter with the number of birthdays carrying each one. A tap opens the
 * tag editor and a long press opens a popup with delete and rename actions. The action key of the
 * chosen popup item reaches handleTagAction together with the row position, so buildMenuItems and
 * the presenter must agree on those keys.
 */
package app.adapter;

import android.graphics.Point;
import android.view.View;

import app.presenter.TagListPresenter;
import app.ui.popup.ActionItem;
import app.ui.popup.ActionPopup;

import cn.cyvelor.birthday.R;

import com.app.dao.module.Tag;

import java.util.ArrayList;
import java.util.List;

import com.app.adapter.BaseQuickAdapter;
import com.app.adapter.BaseViewHolder;
import app.util.DisplayUtils;

public class TagAdapter extends BaseQuickAdapter<BaseViewHolder> {
    public TagListPresenter listener;

    public TagAdapter(TagListPresenter listener) {
        this.listener= listener;
    }


    @Override
    public void convert(BaseViewHolder holder, final int position){
        Tag tag=listener.getTag(position);

        // The divider is hidden on the last row only.
        holder.setVisible(R.id.lineView,!isLastItem(position));
        int count = listener.countBirthdaysWithTag(tag.getId());

        // The row text is the tag name followed by its count in parentheses, for example
        // "Family(3)".
        holder.setText(R.id.tvTag,tag.getName()+"("+count+")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openTagEdit(position);
            }
        });
        // Returning true consumes the long press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(v,position);
                return true;
            }
        });
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_tag;
    }

    @Override
    public int getItemCount() {
        return listener.getTags().size();
    }

    public List<ActionItem> buildMenuItems(){
        List<ActionItem> items=new ArrayList<>();
        // Popup indexes follow this order: 0 is delete and 1 is rename.
        ActionItem deleteItem = new ActionItem(getStringById(R.string.text_delete), "delete");
        items.add(deleteItem);
        ActionItem renameItem = new ActionItem(getStringById(R.string.text_rename), "edit");
        items.add(renameItem);
        return items;
    }

    public final void showPopupMenu(View view, final int position) {
        Tag tag=listener.getTag(position);
        // No popup is shown when the presenter returns no tag for the position.
        if(tag==null)
            return;
        final ActionPopup popupMenu = new ActionPopup(view.getContext(),view);
        final List<ActionItem> items=buildMenuItems();
        popupMenu.setItems(items);

        popupMenu.setOnItemClickListener2(new ActionPopup.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int index) {
                // Indexes outside the built item list are ignored.
                if(index>=items.size()) {
                    return;
                }
                ActionItem item=items.get(index);
                if(item==null)
                    return;
                listener.handleTagAction(item.getSubtitle(),position);
            }
        });
        int offset[] = new int[2];
        view.getLocationOnScreen(offset);
        Point point = new Point();
        // The popup is anchored at the view's centre, moved 70 dp to the left. A 1080-px-wide row
        // at x=0 gives 540 px minus dpToPx(70).
        point.x = offset[0] + view.getWidth()/2 - DisplayUtils.dpToPx(view.getContext(),70);
        point.y = offset[1] + view.getHeight()/2;
        popupMenu.showAt(point);
    }
}
