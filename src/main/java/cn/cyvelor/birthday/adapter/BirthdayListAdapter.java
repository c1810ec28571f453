/*
 * Shows a contact picker list from ContactDataSource. Each row has a name, a phone number, an
 * avatar and a check icon, plus an index header on the first row of each run of equal indexes. The
 * adapter keeps no selection state itself: the check icon reflects contact.isSelected() only when
 * the row is bound. Row taps report the position to the data source, so the data source has to
 * update the flag and get the row rebound.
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

import presenter.ContactDataSource;

import app.helper.BirthdayUtils;

import app.glide.ImageLoader;

public class BirthdayListAdapter extends RecyclerView.Adapter<BirthdayListAdapter.ContactViewHolder> {

    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public ContactDataSource contactDataSource;

    public BirthdayListAdapter(ContactDataSource contactDataSource, Context context) {
        // The inflater is built once from the constructor's context and reused for each new row.
        inflater = LayoutInflater.from(context);
        this.contactDataSource = contactDataSource;
        imageLoader = new ImageLoader();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_birthday_select, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {

        Contact contact = contactDataSource.getContact(position);

        // A header appears at position 0 and wherever the index differs from the previous
        // contact's. For example, the indexes A, A, B show headers at positions 0 and 2 only. For
        // this to work, contacts must be grouped by index, and getIndex must not return null for
        // the previous contact, because equals is called on it.
        if (position == 0 || (!contactDataSource.getContact(position - 1).getIndex().equals(contact.getIndex()))) {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(contact.getIndex());
        } else {
            // Hiding the header explicitly matters because a recycled row may have shown one.
            holder.indexText.setVisibility(View.GONE);
        }

        holder.nameText.setText(contact.getName());
        holder.phoneText.setText(contact.getPhone());

        // Selection is shown through the icon's selected state rather than by swapping images.
        holder.getCheckIcon().setSelected(contact.isSelected());
        String uri = BirthdayUtils.toImageUrl(contact.getPhotoUri());
        // The placeholder icon is chosen from the contact's type, and it is also shown if the
        // photo load does not succeed.
        imageLoader.loadWithPlaceholder(uri, holder.avatar, BirthdayUtils.getIconRes(contact.getType()));


        // The listener is set on the row layout inside the item, not on itemView, so taps reach it
        // only within that layout.
        holder.getRowLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactDataSource.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count must match what getContact accepts, because onBindViewHolder also reads
        // position - 1.
        return contactDataSource.getContacts().size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public RelativeLayout rowLayout;
        public TextView indexText;
        public ImageView avatar;
        public TextView nameText, phoneText;

        public ContactViewHolder(View itemView) {
            super(itemView);

            checkIcon = itemView.findViewById(R.id.check_icon);
            rowLayout = itemView.findViewById(R.id.row_layout);
            indexText = itemView.findViewById(R.id.index_text);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name_text);
            phoneText = itemView.findViewById(R.id.phone_text);
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public RelativeLayout getRowLayout() {
            return rowLayout;
        }
    }
}
