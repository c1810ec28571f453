/*
 * Lists contacts from ContactPresenter with an index letter header, a photo, the name and the
 * phone number. A tap on the row container calls selectContact with the row position. The header
 * is decided per row by comparing with the previous contact, so grouping only works when contacts
 * sharing an index sit next to each other in the presenter's list.
 */
package cn.cyvelor.birthday.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.Contact;

import app.presenter.ContactPresenter;

import app.glide.ImageLoader;

public class SelectContactAdapter extends RecyclerView.Adapter<SelectContactAdapter.ContactViewHolder> {
    private ContactPresenter presenter;
    private ImageLoader helper;

    public SelectContactAdapter(ContactPresenter presenter){
        this.presenter = presenter;
        this.helper = new ImageLoader();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView indexText;//索引字母
        private ImageView photo;
        private TextView nameText;
        private TextView phoneText;

        public ContactViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.contact_container);
            indexText = itemView.findViewById(R.id.item_index);
            photo = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name_text);
            phoneText = itemView.findViewById(R.id.phone_text);
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getContacts().size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context because this adapter keeps no Context of
        // its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Contact contact = presenter.getContact(position);

        //索引字母只在同组的第一个联系人上显示
        if (position != 0 && presenter.getContact(position - 1).getIndex().equals(contact.getIndex())) {
            holder.indexText.setVisibility(View.GONE);
        } else {
            holder.indexText.setVisibility(View.VISIBLE);
            //设置内容
            holder.indexText.setText(contact.getIndex());
        }

        //设置内容
        holder.nameText.setText(contact.getName());
        holder.phoneText.setText(contact.getPhone());

        // Without a photo URI the image is cleared, so a reused row does not keep the previous
        // contact's photo.
        if (!TextUtils.isEmpty(contact.getPhotoUri())){
            helper.loadUri(Uri.parse(contact.getPhotoUri()), holder.photo);
        } else {
            holder.photo.setImageDrawable(null);
        }

        // Only the contact container gets the click listener, not the whole item view.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.selectContact(position);
            }
        });
    }
}
