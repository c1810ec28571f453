/*
 * Shows discover menu entries from DiscoverPresenter. Each row has a title, an icon and an
 * optional description, and a tap calls openMenu with the row's position. The icon comes from a
 * local resource when the menu has no icon URL, and otherwise it is loaded from the URL through
 * the shared ImageLoader. The description view is hidden whenever the menu's description is empty.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenTextView;
import com.app.module.protocol.bean.Menu;

import cn.cyvelor.birthday.R;

import app.presenter.DiscoverPresenter;

import app.glide.ImageLoader;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.ViewHolder> {

    /**
     * Created once and used for every row whose menu has an icon URL.
     */
    public ImageLoader imageLoader;
    public Context context;
    public DiscoverPresenter discoverDataSource;


    public DiscoverAdapter(Context context, DiscoverPresenter discoverDataSource) {

        this.context = context;
        this.discoverDataSource = discoverDataSource;
        imageLoader = new ImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_discover, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Menu data = discoverDataSource.getMenu(position);

        holder.getTitleText().setText(data.getName());

        // TextUtils.isEmpty is true for both null and "", so either case falls back to getIconRes,
        // which must then return a valid drawable id.
        if (TextUtils.isEmpty(data.getIconUrl())) {
            holder.getIconView().setImageResource(data.getIconRes());
        } else {
            // The image is loaded through loadAvatar, the same call used for the row's remote icon
            // whenever a URL is present.
            imageLoader.loadAvatar(data.getIconUrl(), holder.getIconView());
        }

        // The description is shown only when it has text. Setting visibility in both branches
        // resets rows that previously showed a description.
        if (!TextUtils.isEmpty(data.getDesc())) {
            holder.getDescText().setVisibility(View.VISIBLE);
            holder.getDescText().setText(data.getDesc());
        } else {
            holder.getDescText().setVisibility(View.GONE);
        }


        //event handling
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position from the latest bind, since each bind installs a new
                // listener.
                discoverDataSource.openMenu(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        // The count comes from getMenus().size(), so getMenu must accept each index below it.
        return discoverDataSource.getMenus().size();
    }


    /**
     * Holds the title, description and icon views, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AnsenTextView titleText, descText;
        public ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleText = (AnsenTextView) itemView.findViewById(R.id.title_text);
            descText = (AnsenTextView) itemView.findViewById(R.id.desc_text);
            iconView = (ImageView) itemView.findViewById(R.id.icon_view);

        }

        public AnsenTextView getTitleText() {
            return titleText;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public AnsenTextView getDescText() {
            return descText;
        }
    }


}
