package app.adapter;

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

/**
 * Shows share targets from a list and listener supplied by the caller. Each row displays the
 * item's image and text resources. A tap passes the ShareItem itself, not its position, to the
 * listener, so the callback always gets the item bound to that row.
 */
public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept as the passed reference. The row count and each bind read it directly, so changes to
     * the list only show after a notify call.
     */
    private List<ShareItem> items;
    private OnShareItemClickListener listener;

    public ShareAdapter(Context context, List<ShareItem> items, OnShareItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_list, parent, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShareViewHolder viewHolder = (ShareViewHolder) holder;
        // Taken from the list by position; getItemCount keeps the position within range.
        final ShareItem shareItem = items.get(position);

        ShareViewHolder.getIconView(viewHolder).setImageResource(shareItem.getImageRes());
        ShareViewHolder.getLabelText(viewHolder).setText(shareItem.getTextRes());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareItemClick(shareItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implemented by the caller to react to a chosen share target. It is invoked from the row's
     * click listener with the bound item.
     */
    public interface OnShareItemClickListener {
        void onShareItemClick(ShareItem item);
    }

    /**
     * Caches the icon and label views, found once in the inflated row.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView labelText;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon_view);
            labelText = itemView.findViewById(R.id.label_text);
        }

        public static ImageView getIconView(ShareViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        public static TextView getLabelText(ShareViewHolder viewHolder) {
            return viewHolder.labelText;
        }
    }
}
