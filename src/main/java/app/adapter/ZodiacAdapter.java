/*
 * Shows the entries of a ZodiacPresenter2, each with a drawable from a fixed local icon table and
 * the entry's name, and clicking one calls selectZodiac with its position. The icon is picked by
 * row position, not from the zodiac data, so the presenter's order has to match the table's order.
 */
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

import com.app.module.protocol.bean.Zodiac;

import app.glide.ImageLoader;
import app.presenter.ZodiacPresenter2;

/**
 * 选择星座
 */
public class ZodiacAdapter extends RecyclerView.Adapter<ZodiacAdapter.ZodiacHolder> {

    private Context context;
    private ZodiacPresenter2 presenter;
    /**
     * Twelve drawables indexed by row position; getZodiacs must hold no more than twelve entries,
     * since position 12 would be outside this array.
     */
    private int[] zodiacIcons = new int[]{R.drawable.bg_sheshou, R.drawable.bg_tianxie, R.drawable.bg_shuiping,
            R.drawable.bg_juxie, R.drawable.bg_jinniu, R.drawable.bg_shuangyu, R.drawable.bg_shizi,
            R.drawable.bg_baiyang, R.drawable.bg_mojie, R.drawable.bg_shuangzi, R.drawable.bg_chunv, R.drawable.bg_tiancheng};

    public ZodiacAdapter(Context context, ZodiacPresenter2 presenter) {
        this.context = context;
        this.presenter = presenter;
        new ImageLoader();
    }

    @Override
    public void onBindViewHolder(@NonNull ZodiacHolder holder, final int position) {
        // Position must be below the size of getZodiacs, which getItemCount reports.
        Zodiac zodiac = presenter.getZodiac(position);
        // The icon comes from the local table at the row index, while the name comes from the
        // presenter's entry at the same index.
        holder.getIcon().setImageResource(zodiacIcons[position]);
        holder.getNameText().setText(zodiac.getName());
        // Replaced on each bind, so the click selects the entry at the position from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectZodiac(position);
            }
        });
    }

    @NonNull
    @Override
    public ZodiacHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zodiac_layout, parent, false);
        ZodiacHolder holder = new ZodiacHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        return presenter.getZodiacs().size();
    }

    /**
     * Keeps the icon and name views found once in the inflated row.
     */
    public class ZodiacHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView icon;

        public ZodiacHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name_text);
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getNameText() {
            return nameText;
        }
    }
}
