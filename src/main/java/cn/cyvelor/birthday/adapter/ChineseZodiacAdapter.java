/*
 * Shows the zodiac list from ZodiacPresenter2: each row has an icon and the zodiac's name, and a
 * tap calls selectZodiac with the row's position. The name comes from the Zodiac object, but the
 * icon comes from a fixed local array indexed by position. So the presenter's order must line up
 * with that array, and the list can have at most as many entries as the array.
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

import com.app.module.protocol.bean.Zodiac;

import cn.cyvelor.birthday.R;

import app.presenter.ZodiacPresenter2;

import app.glide.ImageLoader;

public class ChineseZodiacAdapter extends RecyclerView.Adapter<ChineseZodiacAdapter.ViewHolder> {

    public ImageLoader imageLoader;
    public Context context;
    public ZodiacPresenter2 zodiacDataSource;

    /**
     * Twelve icons, read by list position in onBindViewHolder. Reordering this array changes which
     * icon appears beside each name.
     */
    public int[] zodiacIconIds = {
            R.mipmap.zodiac_snake,
            R.mipmap.zodiac_list_ox,
            R.mipmap.zodiac_ox,
            R.mipmap.zodiac_rat,
            R.mipmap.zodiac_monkey,
            R.mipmap.zodiac_tiger,
            R.mipmap.zodiac_rooster,
            R.mipmap.zodiac_dragon,
            R.mipmap.zodiac_horse,
            R.mipmap.zodiac_pig,
            R.mipmap.zodiac_rabbit,
            R.mipmap.zodiac_list_pig,
    };

    public ChineseZodiacAdapter(Context context, ZodiacPresenter2 zodiacDataSource) {

        this.context = context;
        this.zodiacDataSource = zodiacDataSource;
        imageLoader = new ImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_chinese_zodiac, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        Zodiac zodiac = zodiacDataSource.getZodiac(position);

        // The icon is picked by position, not from the Zodiac. A thirteenth row (position 12)
        // would throw ArrayIndexOutOfBoundsException.
        holder.getIconView().setImageResource(zodiacIconIds[position]);
        holder.getNameText().setText(zodiac.getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound. Rebinding replaces the listener.
                zodiacDataSource.selectZodiac(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size of getZodiacs() sets the row count, and it has to stay within the length of
        // zodiacIconIds.
        return zodiacDataSource.getZodiacs().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon_view);
            nameText = itemView.findViewById(R.id.name_text);
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getNameText() {
            return nameText;
        }
    }


}
