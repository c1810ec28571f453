/*
 * Shows the contacts of ContactPresenter in an indexed list, reading each row by position from the
 * presenter. A row's index header appears only when its index differs from the contact just before
 * it. Each row shows name and phone and loads the photo from its content URI when there is one. A
 * tap on the container layout calls selectContact with that row's position.
 */
package app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.Contact;

import app.glide.ImageLoader;
import app.presenter.ContactPresenter;

public class ContactAdapter2 extends RecyclerView.Adapter<ContactAdapter2.ContactViewHolder> {

    private ContactPresenter presenter;
    private ImageLoader imageLoader;

    public ContactAdapter2(ContactPresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImageLoader();
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, final int position) {
        final Contact contact = presenter.getContact(position);
        // The header shows only on the first row of each run of equal indexes: indexes A, A, B
        // show headers at positions 0 and 2 and hide it at 1. This relies on the presenter keeping
        // equal indexes adjacent, because an index that repeats after a different one gets a
        // header again.
        if (position != 0 && presenter.getContact(position - 1).getIndex().equals(contact.getIndex())) {
            holder.indexText.setVisibility(View.GONE);
        } else {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(contact.getIndex());
        }
        holder.nameText.setText(contact.getName());
        holder.phoneText.setText(contact.getPhone());

        if (!TextUtils.isEmpty(contact.getPhotoUri())) {
            imageLoader.loadUri(Uri.parse(contact.getPhotoUri()), holder.avatar);
        } else {
            // Clearing the drawable stops a recycled row from still showing the previous contact's
            // photo when this contact has none.
            holder.avatar.setImageDrawable(null);
        }
        ContactViewHolder.getContainerLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectContact(position);
            }
        });
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout_ attributes apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the same presenter list that getContact indexes into.
        return presenter.getContacts().size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView indexText;
        private TextView nameText;
        private TextView phoneText;

        private RelativeLayout containerLayout;


        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);

            containerLayout = itemView.findViewById(R.id.container_layout);

            indexText = itemView.findViewById(R.id.index_text);

            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name_text);
            phoneText = itemView.findViewById(R.id.phone_text);
        }

        public static RelativeLayout getContainerLayout(ContactViewHolder viewHolder) {
            return viewHolder.containerLayout;
        }
    }
}
