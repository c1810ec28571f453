/*
 * Shows a list of share targets, each built from a ShareItem's image and text resources, and hands
 * the tapped item to the listener given at construction. The caller supplies the list and the
 * listener, and the adapter keeps both by reference. Rendering reads the list by position, and the
 * only outgoing call is onShareItemClick.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.ShareItem;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public List<ShareItem> shareItems;

    public OnShareItemListener listener;

    /**
     * The list is stored, not copied, so the caller's later changes to it are what getItemCount
     * and binding see.
     */
    public ShareAdapter(Context context, List<ShareItem> shareItems, OnShareItemListener listener) {
        this.context = context;
        this.shareItems = shareItems;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position must be below shareItems.size(), which getItemCount reports to the
        // RecyclerView.
        final ShareItem shareItem = shareItems.get(position);
        viewHolder.iconView.setImageResource(shareItem.getImageRes());
        viewHolder.titleView.setText(shareItem.getTextRes());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the ShareItem object captured at bind time rather than a
                // position, so the callback names the item that was drawn in this row.
                listener.onShareItemClick(shareItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shareItems.size();
    }

    /**
     * Implemented by whoever creates the adapter, to act on the share target the user picked.
     */
    public interface OnShareItemListener {

        void onShareItemClick(ShareItem item);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_share_icon);
            titleView = itemView.findViewById(R.id.tv_share_title);
        }
    }
}
