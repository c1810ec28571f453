/*
 * Shows a multi-select contact list backed by ContactPresenter2. Each row is read by position and
 * grouped under an index header, and its check icon is marked with the contact's selected flag.
 * Tapping a row calls toggleContact, and the new state appears when the row is bound again. The
 * LayoutInflater is taken from the constructor's Context once and reused for every row.
 */
package app.adapter;

import android.content.Context;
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
import app.helper.BirthdayUtils;
import app.presenter.ContactPresenter2;

public class ContactCheckAdapter extends RecyclerView.Adapter<ContactCheckAdapter.ContactCheckViewHolder> {


    private ImageLoader imageLoader;

    private ContactPresenter2 presenter;
    private LayoutInflater inflater;

    public ContactCheckAdapter(ContactPresenter2 presenter, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.imageLoader = new ImageLoader();
    }

    @NonNull
    @Override
    public ContactCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_contact_check_2, null);
        return new ContactCheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactCheckViewHolder holder, final int position) {
        final Contact contact = presenter.getContact(position);
        // The index header shows only where the index changes from the previous row; indexes B, B,
        // C give headers at 0 and 2.
        if (position != 0 && presenter.getContact(position - 1).getIndex().equals(contact.getIndex())) {
            holder.indexText.setVisibility(View.GONE);
        } else {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(contact.getIndex());
        }
        holder.nameText.setText(contact.getName());
        holder.phoneText.setText(contact.getPhone());
        // Selection is shown through the check icon's selected state. It is set on every bind so a
        // recycled row never keeps another contact's mark.
        ContactCheckViewHolder.getCheckIcon(holder).setSelected(contact.isSelected());

        // The avatar comes from the converted photo URI. If the load fails, a type-based icon is
        // shown instead.
        imageLoader.loadWithError(BirthdayUtils.toImageUrl(contact.getPhotoUri()), holder.avatar, BirthdayUtils.getIconRes(contact.getType()));
        ContactCheckViewHolder.getContainerLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position goes to the presenter; nothing in the row is changed here.
                presenter.toggleContact(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is taken from the presenter's current list on each call.
        return presenter.getContacts().size();
    }

    public class ContactCheckViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private ImageView checkIcon;
        private TextView indexText;
        private TextView nameText;
        private TextView phoneText;

        private RelativeLayout containerLayout;

        public ContactCheckViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_icon);
            containerLayout = itemView.findViewById(R.id.container_layout);
            indexText = itemView.findViewById(R.id.index_text);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name_text);
            phoneText = itemView.findViewById(R.id.phone_text);
        }

        public static ImageView getCheckIcon(ContactCheckViewHolder viewHolder) {
            return viewHolder.checkIcon;
        }

        public static RelativeLayout getContainerLayout(ContactCheckViewHolder viewHolder) {
            return viewHolder.containerLayout;
        }
    }
}
