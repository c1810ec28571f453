/*
 * Shows the menu entries of a DiscoverPresenter as an icon and a name, loading each icon URL
 * through one ImageLoader kept for the adapter's life. The item count comes from getMenus and rows
 * from getMenu by position, and clicking an entry calls openMenu with that position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.ansen.shape.AnsenTextView;
import com.app.module.protocol.bean.Menu;

import app.glide.ImageLoader;
import app.presenter.DiscoverPresenter;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    private Context context;
    private DiscoverPresenter presenter;
    private ImageLoader imageLoader;

    public MenuAdapter(Context context, DiscoverPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.imageLoader = new ImageLoader();
    }


    @Override
    public void onBindViewHolder(MenuHolder holder, final int position) {
        Menu menu = presenter.getMenu(position);
        holder.getNameText().setText(menu.getName());
        // The menu icon is loaded with loadAvatar, the same call used for avatar images.
        imageLoader.loadAvatar(menu.getIconUrl(), holder.getIcon());
        // Replaced on each bind, so the click carries the position from the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openMenu(position);
            }
        });
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu_layout,
                parent, false);
        MenuHolder holder = new MenuHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Read from the presenter on each call, so the menu list lives only there.
        return presenter.getMenus().size();
    }

    /**
     * Keeps the name view and icon found once in the inflated row.
     */
    public class MenuHolder extends RecyclerView.ViewHolder {

        private AnsenTextView nameText;
        private ImageView icon;

        public MenuHolder(@NonNull View view) {
            super(view);
            // The name is an AnsenTextView found under the string_text id.
            nameText = view.findViewById(R.id.string_text);
            icon = view.findViewById(R.id.icon);
        }

        public AnsenTextView getNameText() {
            return nameText;
        }

        public ImageView getIcon() {
            return icon;
        }
    }
}
