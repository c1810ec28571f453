/*
 * Lists the presenter's contacts under index headers, each with an avatar and a check icon that
 * shows whether the contact is selected, and toggles a contact when its row is tapped. All data
 * comes from the presenter by position: getContact for each row and getContacts().size() for the
 * count. The adapter only reads selection state and asks the presenter to change it, and the row
 * changes when it is bound again.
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
import cn.cyvelor.birthday.module.Contact;

import app.presenter.ContactPresenter2;

import app.helper.BirthdayUtils;

import app.glide.ImageLoader;

/**
 * 通讯录联系人
 */
public class SmsGroupSendAdapter extends RecyclerView.Adapter<SmsGroupSendAdapter.SmsGroupSendViewHolder> {

    public LayoutInflater inflater;

    public ContactPresenter2 presenter;

    public ImageLoader imageLoader;

    public SmsGroupSendAdapter(ContactPresenter2 presenter, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        imageLoader = new ImageLoader();
    }

    @Override
    public SmsGroupSendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_sms_group_send, parent, false);
        return new SmsGroupSendViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(SmsGroupSendViewHolder holder, final int position) {
        SmsGroupSendViewHolder itemHolder = holder;
        final Contact contact = presenter.getContact(position);
        // A header shows only on a group's first row. Row 0 always has it, and any later row hides
        // it when its index equals the previous contact's. With indexes A, B, B, rows 0 and 1 show
        // headers and row 2 does not. Equal indexes must be adjacent for this grouping to read
        // right.
        if (position != 0 && presenter.getContact(position - 1).getIndex().equals(contact.getIndex())) {
            itemHolder.indexView.setVisibility(View.GONE);
        } else {
            itemHolder.indexView.setVisibility(View.VISIBLE);
            itemHolder.indexView.setText(contact.getIndex());
        }

        itemHolder.nameView.setText(contact.getName());
        itemHolder.phoneView.setText(contact.getPhone());
        // The selected state is set on every bind, so a recycled holder never keeps a previous
        // contact's check.
        itemHolder.checkIcon.setSelected(contact.isSelected());

        // Passes the photo URL, the avatar view and an icon resource picked from the contact's
        // type to the loader.
        imageLoader.loadWithError(
                BirthdayUtils.toImageUrl(contact.getPhotoUri()),
                itemHolder.avatarView,
                BirthdayUtils.getIconRes(contact.getType()));

        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every contact in this list can be toggled. The adapter applies no tagged check
                // here.
                presenter.toggleContact(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return presenter.getContacts().size();
    }

    public class SmsGroupSendViewHolder extends RecyclerView.ViewHolder {

        public TextView indexView, nameView, phoneView;

        public ImageView avatarView;

        public ImageView checkIcon;

        public RelativeLayout itemLayout;

        public SmsGroupSendViewHolder(View itemView) {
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
