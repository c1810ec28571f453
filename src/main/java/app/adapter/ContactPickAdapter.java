/*
 * Shows a contact picker backed by ContactSelectPresenter2, in which contacts already tagged by
 * server id cannot be toggled. Each row is read by position and grouped under an index header. For
 * a tagged contact, the check icon shows a fixed checked image. Otherwise it shows the layout's
 * default drawable, with a selected state that follows the contact's flag. Taps toggle only
 * untagged contacts through the presenter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import app.presenter.ContactSelectPresenter2;

public class ContactPickAdapter extends RecyclerView.Adapter<ContactPickAdapter.ContactPickViewHolder> {


    private ImageLoader imageLoader;

    private ContactSelectPresenter2 presenter;
    private LayoutInflater inflater;

    public ContactPickAdapter(ContactSelectPresenter2 presenter, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.imageLoader = new ImageLoader();
    }

    @Override
    public void onBindViewHolder(@NonNull ContactPickViewHolder holder, final int position) {
        final Contact contact = presenter.getContact(position);
        // The header appears on the first row of each run of equal indexes, so indexes A, B, B
        // show headers at 0 and 1 only.
        if (position != 0 && presenter.getContact(position - 1).getIndex().equals(contact.getIndex())) {
            holder.indexText.setVisibility(View.GONE);
        } else {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(contact.getIndex());
        }
        holder.nameText.setText(contact.getName());
        holder.phoneText.setText(contact.getPhone());

        // Tagged contacts get a fixed checked image. Otherwise the drawable saved when the holder
        // was created is put back, because a recycled row may still carry the checked image from a
        // tagged contact.
        if (presenter.isTagged(contact.getServerId())) {
            ContactPickViewHolder.getCheckIcon(holder).setImageResource(R.drawable.ic_contact_checked);
        } else {
            ContactPickViewHolder.getCheckIcon(holder).setImageDrawable(holder.defaultCheckDrawable);
            // Only untagged rows show the contact's selected flag, through the view's selected
            // state.
            ContactPickViewHolder.getCheckIcon(holder).setSelected(contact.isSelected());
        }
        imageLoader.loadWithError(BirthdayUtils.toImageUrl(contact.getPhotoUri()), holder.avatar, BirthdayUtils.getIconRes(contact.getType()));
        ContactPickViewHolder.getContainerLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tagged status is checked again when the tap happens, so a contact tagged after
                // this bind is still not toggled.
                if (!presenter.isTagged(contact.getServerId())) {
                    presenter.toggleContact(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ContactPickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_contact_pick_2, null);
        return new ContactPickViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return presenter.getContacts().size();
    }

    public class ContactPickViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private ImageView checkIcon;
        /**
         * The check icon's drawable as inflated, kept so binding can restore it after
         * setImageResource has replaced it.
         */
        private Drawable defaultCheckDrawable;
        private TextView indexText;
        private TextView nameText;
        private TextView phoneText;

        private RelativeLayout containerLayout;

        public ContactPickViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_icon);
            // Read right after the lookup, before any bind has changed the icon.
            defaultCheckDrawable = checkIcon.getDrawable();
            containerLayout = itemView.findViewById(R.id.container_layout);
            indexText = itemView.findViewById(R.id.index_text);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name_text);
            phoneText = itemView.findViewById(R.id.phone_text);
        }

        public static ImageView getCheckIcon(ContactPickViewHolder viewHolder) {
            return viewHolder.checkIcon;
        }

        public static RelativeLayout getContainerLayout(ContactPickViewHolder viewHolder) {
            return viewHolder.containerLayout;
        }
    }
}
