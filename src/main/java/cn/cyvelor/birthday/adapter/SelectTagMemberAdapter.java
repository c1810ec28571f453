/*
 * Lists the presenter's contacts under index headers, each with an avatar and a check icon, and
 * lets the user toggle any contact that is not already tagged. The adapter holds no data of its
 * own. Each row comes from getContact(position), the count comes from getContacts().size(), and
 * isTagged(serverId) decides both the icon and whether a tap does anything. Each holder keeps its
 * check icon's inflated drawable, so a recycled row that showed a tagged contact can be restored.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.Contact;

import app.presenter.ContactSelectPresenter2;

import app.helper.BirthdayUtils;

import app.glide.ImageLoader;

/**
 * 通讯录联系人
 */
public class SelectTagMemberAdapter extends RecyclerView.Adapter<SelectTagMemberAdapter.SelectTagMemberViewHolder> {

    public LayoutInflater inflater;

    public ContactSelectPresenter2 presenter;

    public ImageLoader imageLoader;

    public SelectTagMemberAdapter(ContactSelectPresenter2 presenter, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        imageLoader = new ImageLoader();
    }

    @Override
    public SelectTagMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_select_tag_member, parent, false);
        return new SelectTagMemberViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(SelectTagMemberViewHolder holder, final int position) {
        SelectTagMemberViewHolder itemHolder = holder;
        final Contact contact = presenter.getContact(position);
        // A header shows only on the first row of each index group. Row 0 always shows it, and any
        // later row hides it when the previous contact has an equal index. With indexes A, A, B,
        // rows 0 and 2 show headers and row 1 does not. Grouping reads correctly only when equal
        // indexes sit next to each other in the presenter's list.
        if (position != 0 && presenter.getContact(position - 1).getIndex().equals(contact.getIndex())) {
            itemHolder.indexView.setVisibility(View.GONE);
        } else {
            itemHolder.indexView.setVisibility(View.VISIBLE);
            itemHolder.indexView.setText(contact.getIndex());
        }
        itemHolder.nameView.setText(contact.getName());
        itemHolder.phoneView.setText(contact.getPhone());

        // A tagged contact gets the fixed tagged icon. Any other contact gets the inflated
        // drawable back, because a recycled holder may still carry the tagged icon, and its
        // selected state then follows the contact.
        if (presenter.isTagged(contact.getServerId())) {
            itemHolder.checkIcon.setImageResource(R.mipmap.ic_member_tagged);
        } else {
            itemHolder.checkIcon.setImageDrawable(itemHolder.defaultCheckIcon);
            itemHolder.checkIcon.setSelected(contact.isSelected());
        }
        // Passes the photo URL, the avatar view and an icon resource chosen from the contact's
        // type to the loader.
        imageLoader.loadWithError(
                BirthdayUtils.toImageUrl(contact.getPhotoUri()),
                itemHolder.avatarView,
                BirthdayUtils.getIconRes(contact.getType()));

        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag check runs again when the tap happens, not at bind time, so a contact
                // tagged since the row was bound is no longer toggled.
                if (!presenter.isTagged(contact.getServerId())) {
                    presenter.toggleContact(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return presenter.getContacts().size();
    }

    public class SelectTagMemberViewHolder extends RecyclerView.ViewHolder {

        public TextView indexView, nameView, phoneView;

        public ImageView avatarView;

        public ImageView checkIcon;

        /**
         * The check icon's drawable exactly as inflated, captured in the constructor before any
         * bind replaces it.
         */
        private Drawable defaultCheckIcon;

        public RelativeLayout itemLayout;

        public SelectTagMemberViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_icon);
            defaultCheckIcon = checkIcon.getDrawable();
            itemLayout = itemView.findViewById(R.id.item_layout);
            indexView = itemView.findViewById(R.id.index_view);
            avatarView = itemView.findViewById(R.id.avatar_view);
            nameView = itemView.findViewById(R.id.name_view);
            phoneView = itemView.findViewById(R.id.phone_view);
        }
    }
}
