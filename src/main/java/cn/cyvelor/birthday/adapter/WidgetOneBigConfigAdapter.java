/*
 * Shows a list of contacts taken from a ContactPresenter, one row each with name, phone and photo,
 * under letter-style index headers. Item count and each row's data are read from the presenter at
 * bind time. Tapping a row hands its position back to the presenter through selectContact. Rows
 * are inflated from a single layout and held in ContactViewHolder.
 */
package cn.cyvelor.birthday.adapter;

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

import presenter.ContactPresenter;

import app.helper.BirthdayUtils;

import app.glide.ImageLoader;

public class WidgetOneBigConfigAdapter extends RecyclerView.Adapter<WidgetOneBigConfigAdapter.ContactViewHolder> {
    public ContactPresenter dataSource;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;

    public WidgetOneBigConfigAdapter(ContactPresenter dataSource, Context context){
        inflater = LayoutInflater.from(context);
        this.dataSource = dataSource;
        imageLoader = new ImageLoader();
    }

    @Override
    public int getItemCount() {
        return dataSource.getContacts().size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ContactViewHolder holder, final int position) {
        Contact item = dataSource.getContact(position);
        // 判断索引是否可见
        if(position != 0 && dataSource.getContact(position-1).getIndex().equals(item.getIndex())){
            // Visibility is set in both branches because holders are recycled, so a header hidden
            // for one row would otherwise stay hidden on reuse.
            holder.indexView.setVisibility(View.GONE);
         }else{
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexView.setText(item.getIndex());
        }

        holder.nameView.setText(item.getName());
        holder.phoneView.setText(item.getPhone());

        // The contact type's icon is given as the error image, so a row whose photo fails to load
        // still shows an icon.
        imageLoader.loadWithError(BirthdayUtils.toImageUrl(item.getPhotoUri()), holder.photoView, BirthdayUtils.getIconRes(item.getType()));
        // The position captured at bind time is the one reported to selectContact.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击Item项
                dataSource.selectContact(position);
            }
        });
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View root = inflater.inflate(R.layout.item_widget_one_big_config, parent, false);
        ContactViewHolder holder = new ContactViewHolder(root);
        return holder;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder{
        public TextView indexView;
        public TextView nameView;
        public TextView phoneView;
        public ImageView photoView;
        public RelativeLayout itemLayout;
        public ContactViewHolder(@NonNull View root) {
            super(root);
            itemLayout = root.findViewById(R.id.layout_item);
            indexView = root.findViewById(R.id.index_txt);
            photoView = (ImageView)root.findViewById(R.id.photo_img);
            nameView = (TextView) root.findViewById(R.id.name_txt);
            phoneView = (TextView) root.findViewById(R.id.phone_txt);
        }
    }
}
