/*
 * Binds contacts for batch selection, reading each row from the presenter by position. A group
 * header shows the contact's index on the first row and wherever the index differs from the row
 * before, so the presenter's list must be ordered by index for each group to get one header.
 * Tapping a row's content toggles its selection in the presenter. The check mark shows the
 * contact's selected flag as of the last bind.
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

import app.presenter.ContactSelectPresenter;

import app.helper.BirthdayUtils;

import app.glide.ImageLoader;

/**
 * 批量删除
 */
public class BatchManagerAdapter extends RecyclerView.Adapter<BatchManagerAdapter.BatchViewHolder> {
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public ContactSelectPresenter presenter;

    public BatchManagerAdapter(ContactSelectPresenter presenter, Context context) {
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.imageLoader = new ImageLoader();
    }

    @Override
    public BatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the root's layout_ attributes are
        // resolved and kept.
        View view = inflater.inflate(R.layout.item_batch_manager, viewGroup, false);
        return new BatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BatchViewHolder holder, final int position) {
        Contact contact = presenter.getContact(position);
        // Example: indexes A, A, B give headers at rows 0 and 2 only.
        if (position == 0) {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(contact.getIndex());
        } else {
            Contact preContact = presenter.getContact(position - 1);
            // Only the row directly above is compared, which is why headers depend on adjacent
            // ordering.
            if (preContact.getIndex().equals(contact.getIndex())) {
                holder.indexText.setVisibility(View.GONE);
            } else {
                holder.indexText.setVisibility(View.VISIBLE);
                holder.indexText.setText(contact.getIndex());
            }
        }
        holder.nameText.setText(contact.getName());
        holder.phoneText.setText(contact.getPhone());
        // The check mark changes only when this row is bound again after a toggle.
        holder.checkView.setSelected(contact.isSelected());
        // The icon for the contact's type is shown if the photo cannot be loaded.
        imageLoader.loadWithError(BirthdayUtils.toImageUrl(contact.getPhotoUri()), holder.avatarView, BirthdayUtils.getIconRes(contact.getType()));

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time to the presenter.
                presenter.toggleSelection(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getContacts().size();
    }

    public class BatchViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public TextView nameText;
        public TextView phoneText;
        public ImageView avatarView;
        public ImageView checkView;
        public RelativeLayout contentLayout;

        /**
         * All subviews are looked up once here, and each bind reuses them.
         */
        public BatchViewHolder(View itemView) {
            super(itemView);
            checkView = (ImageView) itemView.findViewById(R.id.check_view);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            indexText = (TextView) itemView.findViewById(R.id.index_text);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_image);
            nameText = (TextView) itemView.findViewById(R.id.name_value);
            phoneText = (TextView) itemView.findViewById(R.id.phone_value);
        }
    }
}
