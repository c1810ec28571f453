/*
 * Lists contacts from ContactSelectPresenter as selectable rows grouped under index headers. The
 * presenter owns the contact list and each contact's selected flag. The adapter reads both on
 * every bind and forwards row taps to toggleSelection, so the presenter must refresh the adapter
 * before the checkmark changes.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.BirthdayUtils;
import app.presenter.ContactSelectPresenter;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.Contact;

import app.glide.ImageLoader;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    public LayoutInflater inflater;
    public ContactSelectPresenter listener;
    public ImageLoader imageLoader;

    public ContactAdapter(ContactSelectPresenter listener, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.imageLoader = new ImageLoader();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout_ attributes apply.
        View view = inflater.inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        Contact contact = listener.getContact(position);

        // The first row always shows its header, and later rows show one only when their index
        // differs from the previous row's. Contacts with the same index must therefore be adjacent
        // to share one header; indexes A, A, B put headers on rows 0 and 2.
        if (position == 0) {
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexView.setText(contact.getIndex());
        }else {
            Contact preContact = listener.getContact(position - 1);
            if (preContact.getIndex().equals(contact.getIndex())) {
                holder.indexView.setVisibility(View.GONE);
            }else {
                holder.indexView.setVisibility(View.VISIBLE);
                holder.indexView.setText(contact.getIndex());
            }
        }

        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getPhone());
        // The checkmark's selected state is set from the contact on every bind, so a recycled row
        // does not keep the previous contact's state.
        holder.selectedView.setSelected(contact.isSelected());
        // The icon for the contact's type is passed as the error image for the photo load.
        imageLoader.loadWithError(BirthdayUtils.toImageUrl(contact.getPhotoUri()), holder.avatarView, BirthdayUtils.getIconRes(contact.getType()));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toggleSelection(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the presenter's list, which getContact indexes with the same
        // positions.
        return listener.getContacts().size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public ImageView selectedView;
        public TextView nameView;
        public TextView phoneView;
        public RelativeLayout container;
        public TextView indexView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            selectedView = (ImageView) itemView.findViewById(R.id.imgSelect);
            container=(RelativeLayout)itemView.findViewById(R.id.rlContent);
            indexView = (TextView) itemView.findViewById(R.id.tvIndexBar);
            avatarView = (ImageView) itemView.findViewById(R.id.imgHead);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            phoneView = (TextView) itemView.findViewById(R.id.tvPhone);

        }
    }
}
