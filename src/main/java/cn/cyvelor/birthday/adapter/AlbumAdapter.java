/*
 * Binds a photo grid of at most 8 cells. In editable mode an add cell follows the photos until 8
 * photos exist. The adapter also serves as the item-touch listener: a swipe removes an entry and a
 * drag reorders the list passed to the constructor, which it holds by reference, so the caller's
 * list changes too. Taps on a cell and on its delete button go to the optional listener with the
 * holder's current position.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.util.helper.MyItemTouchCallback;

import com.app.module.protocol.bean.Album;

import app.helper.BirthdayUtils;

import java.util.Collections;
import java.util.List;

import app.glide.ImageLoader;

import app.util.DisplayUtils;
import app.util.Logger;

/**
 * 相册适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> implements MyItemTouchCallback.ItemTouchListener {
    /**
     * The same list object the caller passed in. Removals and moves change it in place.
     */
    public List<Album> albums;
    public Context context;
    public ImageLoader imageLoader;
    public OnAlbumActionListener listener;
    /**
     * Decides both whether the add cell exists and whether delete buttons show.
     */
    public boolean editable = true;

    public AlbumAdapter(Context context, List<Album> list) {
        this(context, list, true);
    }

    public AlbumAdapter(Context context, List<Album> list, boolean editable) {
        this.context = context;
        this.albums = list;
        this.imageLoader = new ImageLoader();
        this.editable = editable;
    }

    public void setListener(OnAlbumActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // 最大图片个数8个
        if (editable) {
            // Example: editable with 5 photos gives 6 cells, where 5 is the add cell. With 8 or
            // more it gives exactly 8 and no add cell. When not editable, the count is the photo
            // count.
            if (albums.size() >= 8) {
                return 8;
            }
            return albums.size() + 1;
        } else {
            return albums.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_album_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Cells are square: the screen width less 19dp, divided by 4 for four columns. On a 1080px
        // screen where 19dp is 57px, that is 1023 / 4 = 255px after integer division.
        params.width = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(context, 19)) / 4;
        params.height = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(context, 19)) / 4;
        holder.itemView.setLayoutParams(params);
        // Position equal to the photo count is the add cell. It is only reached in editable mode
        // with fewer than 8 photos.
        if (position == albums.size()) {
            holder.image.setImageResource(R.drawable.ic_album_add);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            Album album = albums.get(position);
            // 显示删除按钮
            if (editable) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            Logger.logInfo("相册url:" + album.getImageUrl());
            imageLoader.loadAvatar(BirthdayUtils.toImageUrl(album.getImageUrl()), holder.image);
        }
        // Clicks report the holder's current position, which a swipe or move elsewhere may have
        // changed since the bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.delete(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void onItemDismissed(int position) {
        // Removes only the swiped entry and notifies that single position, so the cells after it
        // shift up by one.
        albums.remove(position);

        notifyItemRemoved(position);
    }

    /**
     * Swaps neighbours one step at a time rather than swapping the two ends. Moving 1 to 3 swaps
     * (1,2) and then (2,3), so the item ends at 3 and the items at 2 and 3 each move back one
     * place.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        // A move from or to the add cell after the last photo is ignored and the list stays
        // unchanged.
        if (fromPosition == albums.size() ||
                toPosition == albums.size()) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(albums, i, i + 1);//原理：直接把数据拿过来交换
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(albums, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Positions are adapter positions. In onItemClick, a position equal to the photo count means
     * the add cell was tapped.
     */
    public interface OnAlbumActionListener {
        void onItemClick(int position);

        void delete(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView deleteButton;

        public ViewHolder(View convertView) {
            super(convertView);
            image = (ImageView) convertView.findViewById(R.id.image);
            deleteButton = (ImageView) convertView.findViewById(R.id.delete_btn);
        }
    }
}
