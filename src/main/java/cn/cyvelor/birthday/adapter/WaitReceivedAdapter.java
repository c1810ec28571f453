/*
 * Lists birthdays from the presenter, with name, phone, avatar and a check icon for selection, and
 * passes row taps back by position. getBirthday(position) supplies each row and
 * getBirthdayList().size() the count. The check state comes from the birthday object at every
 * bind, so the adapter only reflects whatever selection the presenter changes in onItemClick.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.Birthday;

import h.WaitReceivedPresenter;

import app.helper.BirthdayUtils;

import app.glide.ImageLoader;

public class WaitReceivedAdapter extends RecyclerView.Adapter<WaitReceivedAdapter.WaitReceivedViewHolder> {

    public LayoutInflater inflater;

    public WaitReceivedPresenter presenter;

    public ImageLoader imageLoader;

    public WaitReceivedAdapter(WaitReceivedPresenter presenter, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        imageLoader = new ImageLoader();
    }

    @Override
    public WaitReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_wait_received, parent, false);
        return new WaitReceivedViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(WaitReceivedViewHolder holder, final int position) {
        WaitReceivedViewHolder itemHolder = holder;
        // The position must be below getBirthdayList().size(), the count reported to the
        // RecyclerView.
        final Birthday birthday = presenter.getBirthday(position);

        itemHolder.nameView.setText(birthday.getDisplayName());
        itemHolder.phoneView.setText(birthday.getPhone());
        // The selected state is set on every bind, so recycled holders never keep an earlier row's
        // check.
        itemHolder.checkIcon.setSelected(birthday.isSelected());

        // Passes the avatar URL, the avatar view and an icon resource picked from the birthday's
        // type to the loader.
        imageLoader.loadWithError(
                BirthdayUtils.toImageUrl(birthday.getAvatarUrl()),
                itemHolder.avatarView,
                BirthdayUtils.getIconRes(birthday.getType()));

        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter hands over only the tapped position and leaves any selection change
                // to the presenter.
                presenter.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return presenter.getBirthdayList().size();
    }

    public class WaitReceivedViewHolder extends RecyclerView.ViewHolder {

        public TextView indexView, nameView, phoneView;

        public ImageView avatarView;

        public ImageView checkIcon;

        public RelativeLayout itemLayout;

        public WaitReceivedViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_icon);
            itemLayout = itemView.findViewById(R.id.item_layout);
            indexView = itemView.findViewById(R.id.index_view);
            avatarView = itemView.findViewById(R.id.avatar_view);
            nameView = itemView.findViewById(R.id.name_view);
            phoneView = itemView.findViewById(R.id.phone_view);
        }
    }
}
