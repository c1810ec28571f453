/*
 * Shows albums as a grid of square photo tiles, optionally followed by one add-photo tile.
 * getItemCount decides how many tiles exist. onBindViewHolder treats position albums.size() as the
 * add tile and any lower position as an album, whose image is loaded through ImageLoader. Taps on
 * a tile or on its delete icon go by position to the OnAlbumActionListener, which is set through
 * setListener or the public field.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.BirthdayUtils;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.Album;

import java.util.List;

import app.glide.ImageLoader;
import app.util.DisplayUtils;
import app.util.Logger;

/**
 * 相册适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    public Context context;
    public ImageLoader imageLoader;
    /**
     * The caller's list itself is stored, not a copy, so the adapter must be notified after the
     * caller changes it.
     */
    public List<Album> albums;
    public OnAlbumActionListener listener;
    public boolean showAddButton = true;

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {

        // Every tile is sized as a square, a quarter of the screen width minus 19 dp. For example,
        // a 1080-px screen where dpToPx gives 57 px has a side of 1023/4 = 255 px.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(context,19))/4;
        layoutParams.height = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(context,19))/4;
        holder.itemView.setLayoutParams(layoutParams);

        // This branch is reached only when getItemCount counted the extra tile, that is when
        // showAddButton is on and fewer than 8 albums exist.
        if (position == albums.size()) {
            holder.photoView.setImageResource(R.mipmap.add_photo);
            holder.deleteView.setVisibility(View.GONE);
        }
        else {
            final Album album = albums.get(position);
            if(showAddButton)
                holder.deleteView.setVisibility(View.VISIBLE);
            else
                holder.deleteView.setVisibility(View.GONE);
            Logger.logInfo("相册url:"+ album.getImageUrl());
            imageLoader.loadAvatar(BirthdayUtils.toImageUrl(album.getImageUrl()),holder.photoView);
        }

        // Both handlers capture the position at bind time. A listener that receives an index equal
        // to albums.size() was tapped on the add tile.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onItemClick(position);
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onDeleteClick(position);
                }
            }
        });
    }

    public void setListener(OnAlbumActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With the add tile on, the grid holds at most 8 tiles. Five albums give 6 tiles, the last
        // being the add tile, while 8 or more albums give exactly 8 tiles and no add tile.
        if(showAddButton) {
            if (albums.size() >= 8) {
                return 8;
            }
            return albums.size() + 1;
        }
        return albums.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView deleteView;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.photo_view);
            deleteView = (ImageView) itemView.findViewById(R.id.ivClose);
        }
    }

    public AlbumAdapter(Context context, List<Album> albums) {
        this(context, albums, true);
    }

    public AlbumAdapter(Context context, List<Album> albums, boolean showAddButton) {
        this.context = context;
        this.albums=albums;
        this.imageLoader = new ImageLoader();
        this.showAddButton = showAddButton;
    }

    public interface OnAlbumActionListener{
        void onItemClick(int position);
        void onDeleteClick(int position);
    }
}
