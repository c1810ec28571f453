/*
 * Shows a birthday's tags from TagPresenter as avatar tiles, with an add tile and a choose tile
 * after them outside adding mode. getItemCount and convert share one layout rule: tags fill
 * positions 0 to size-1, the add tile sits at size, and the choose tile sits at size+1 when any
 * tag exists. Each tag row looks up its birthday through the presenter to show the avatar and
 * name. Every tap is passed back to the presenter by position.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import app.helper.BirthdayUtils;
import app.presenter.TagPresenter;

import cn.cyvelor.birthday.R;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayTag;

import com.app.adapter.BaseQuickAdapter;
import com.app.adapter.BaseViewHolder;

public class BirthdayTagAdapter extends BaseQuickAdapter<BaseViewHolder> {
    public TagPresenter listener;

    public BirthdayTagAdapter(TagPresenter listener) {
        this.listener= listener;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        // Example outside adding mode with 3 tags: positions 0 to 2 are tags, 3 is the add tile
        // and 4 the choose tile. In adding mode the count equals the tag count, so neither extra
        // branch is reached.
        int index=listener.getBirthdayTags().size();
        ImageView avatarImg = holder.getImageView(R.id.imgHead);
        if (position == index) {
            avatarImg.setImageResource(R.mipmap.add_birthday_tag);
            holder.setVisibility(R.id.tvName, View.GONE);
            holder.setVisibility(R.id.ivClose, View.GONE);
        } else if(position== ++index){
            avatarImg.setImageResource(R.mipmap.choose_birthday_tag);
            holder.setVisibility(R.id.tvName, View.GONE);
            holder.setVisibility(R.id.ivClose, View.GONE);
        }else{
            // On tag rows the close icon is visible only in adding mode.
            if(listener.isAddingMode())
                holder.setVisibility(R.id.ivClose, View.VISIBLE);
            else
                holder.setVisibility(R.id.ivClose, View.GONE);
            holder.setVisibility(R.id.tvName, View.VISIBLE);

            BirthdayTag tag=listener.getBirthdayTag(position);
            BirthdayDM dm=listener.getBirthdayDM(tag.getBirthdayId());
            // A tag whose birthday no longer exists is deleted, and the bind clears the row's name,
            // image and click listener before it stops.
            if(dm==null){
                holder.setVisibility(R.id.tvName, View.GONE);
                avatarImg.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
                listener.deleteBirthdayTag(position);
                return;
            }
            holder.loadImage(R.id.imgHead, BirthdayUtils.toImageUrl(dm.getAvatarUrl()), BirthdayUtils.getIconRes(dm.getType()));
            holder.setText(R.id.tvName, dm.getDisplayName());
        }
        // This handler is set on tag rows and on both extra tiles, so the presenter tells them
        // apart by position alone.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_birthday_tag;
    }

    @Override
    public int getItemCount() {
        // Outside adding mode with no tags, only the add tile is counted: 0 tags give 1 item, 3
        // tags give 5.
        if(listener.isAddingMode())
            return listener.getBirthdayTags().size();
        else {
            int count = listener.getBirthdayTags().size() + 1;
            if (listener.getBirthdayTags().size() > 0)
                count += 1;
            return count;
        }
    }
}
