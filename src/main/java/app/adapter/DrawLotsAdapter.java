/*
 * Shows the draw-lots records of a DrawLotsListPresenter as shadowed cards with creation date,
 * number, luck text, name and a type label. Count and rows are read from the presenter by position
 * on every call, and clicking a card asks the presenter to open that record.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.DrawLots;

import app.calendar.decor.ShadowBackgroundDrawable;
import app.helper.BirthdayUtils;
import app.helper.DateUtils;
import app.presenter.DrawLotsListPresenter;
import app.util.DisplayUtils;

/**
 * 抽签列表
 */
public class DrawLotsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private DrawLotsListPresenter presenter;

    public DrawLotsAdapter(Context context, DrawLotsListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same layout and holder class.
        View view = LayoutInflater.from(context).inflate(R.layout.item_draw_lots_layout, parent, false);
        DrawLotsHolder holder = new DrawLotsHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Read from the presenter each time, so the list must be changed there before the adapter
        // is notified.
        return presenter.getDrawLotsList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder builds a DrawLotsHolder for every view type, so this cast always
        // matches.
        DrawLotsHolder draw = (DrawLotsHolder) holder;
        DrawLots drawLots = presenter.getDrawLots(position);
        // createTime is formatted by DateUtils with the pattern "yyyy年MM月dd".
        draw.getDateText().setText(DateUtils.formatDate("yyyy年MM月dd", drawLots.getCreateTime()));
        // The record number is the format argument of draw_lots_number.
        draw.getNumberText().setText(context.getString(R.string.draw_lots_number, drawLots.getNumber()));
        draw.getLuckText().setText(drawLots.getLuckBad());
        draw.getNameText().setText(drawLots.getName());
        // The label comes from BirthdayUtils.getDefaultRes for the record's type.
        draw.getTypeText().setText(BirthdayUtils.getDefaultRes(drawLots.getType()));
        // Same shadow colours and 6dp sizes as the birthday cards, converted to pixels for this
        // display.
        ShadowBackgroundDrawable.applyShadow(draw.getContainer(),
                context.getResources().getColor(R.color.drawable_start_color),
                DisplayUtils.dpToPx(context, 6),
                context.getResources().getColor(R.color.drawable_end_color),
                DisplayUtils.dpToPx(context, 6), 0, 0);
        // The listener is replaced on each bind and opens the record at the position from that
        // bind.
        draw.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openDrawLot(position);
            }
        });
    }

    /**
     * Looks up the card's views once when the holder is made, so binding only sets content.
     */
    public class DrawLotsHolder extends RecyclerView.ViewHolder {

        private TextView typeText, dateText, numberText, luckText, nameText;
        private RelativeLayout container;

        public DrawLotsHolder(@NonNull View view) {
            super(view);
            typeText = view.findViewById(R.id.type_text);
            dateText = view.findViewById(R.id.date_text);
            numberText = view.findViewById(R.id.number_text);
            luckText = view.findViewById(R.id.luck_text);
            nameText = view.findViewById(R.id.name_text);
            container = view.findViewById(R.id.container);
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getNumberText() {
            return numberText;
        }

        public TextView getLuckText() {
            return luckText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getTypeText() {
            return typeText;
        }

        public RelativeLayout getContainer() {
            return container;
        }
    }
}
