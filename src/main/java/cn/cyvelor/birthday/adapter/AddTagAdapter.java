/*
 * Binds a tag grid that may end in two action cells. getItemCount and convert must agree on the
 * layout. In delete mode only the tags are shown. Otherwise an add cell follows the tags, and when
 * there is at least one tag a delete-tag cell follows that. Every cell's click, action cells
 * included, goes to presenter.clickItem with its position, so the presenter tells the cells apart
 * by comparing the position to the tag count.
 */
package cn.cyvelor.birthday.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.cyvelor.birthday.R;

import com.app.adapter.BaseQuickAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayTag;

import h.AddTagPresenter;

import j.CommonUtils;

/**
 * 自定义标签
 */
public class AddTagAdapter extends BaseQuickAdapter<BaseViewHolder> {
    public AddTagPresenter presenter;

    public AddTagAdapter(AddTagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_add_tag;
    }

    @Override
    public void convert(BaseViewHolder holder, final int position) {
        int count = presenter.getTags().size();
        ImageView avatarImage = holder.getImageView(R.id.avatar_image);
        // With 3 tags outside delete mode there are 5 cells: 0 to 2 are tags, 3 is the add cell
        // and 4 is the delete-tag cell.
        if (position == count) {
            avatarImage.setImageResource(R.drawable.ic_add);
            holder.setVisibility(R.id.name_value, View.GONE);
            holder.setVisibility(R.id.delete_btn, View.GONE);
        } else if (position == count + 1) {
            avatarImage.setImageResource(R.drawable.ic_delete_tag);
            holder.setVisibility(R.id.name_value, View.GONE);
            holder.setVisibility(R.id.delete_btn, View.GONE);
        } else {
            // A bound cell shows its delete button only while the presenter is in delete mode, so
            // switching modes needs a rebind.
            if (presenter.isDeleteMode()) {
                holder.setVisibility(R.id.delete_btn, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.delete_btn, View.GONE);
            }
            holder.setVisibility(R.id.name_value, View.VISIBLE);
            BirthdayTag item = presenter.getTag(position);
            BirthdayDM birthday = presenter.getBirthday(item.getBirthdayId());
            // A tag whose birthday no longer exists is removed while binding. The view's click
            // listener is cleared and the method returns without attaching a new one.
            if (birthday == null) {
                holder.itemView.setOnClickListener(null);
                presenter.removeTag(position);
                return;
            }
            holder.loadImage(R.id.avatar_image, CommonUtils.formatImageUrl(birthday.getAvatarUrl()), CommonUtils.getDefaultAvatar(birthday.getType()));
            holder.setText(R.id.name_value, birthday.getDisplayName());
        }
        // The position captured at bind time is what the presenter receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.clickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 0 tags outside delete mode gives 1 cell, the add cell alone. 2 tags gives 4
        // cells. 2 tags in delete mode gives 2 cells.
        if (presenter.isDeleteMode()) {
            return presenter.getTags().size();
        } else {
            if (presenter.getTags().size() > 0) {
                return presenter.getTags().size() + 2;
            } else {
                return presenter.getTags().size() + 1;
            }
        }
    }
}
