/*
 * Shows a history of draw-lots results in a RecyclerView, reading every row from
 * DrawLotsListPresenter rather than holding its own list. The item count and each bound item both
 * come from the presenter, so the presenter's list must be updated before the adapter is told to
 * refresh. Each row shows the creation date, the drawn number, the luck text, the name and a type
 * label, gets a shadowed background, and sends taps back to the presenter with the row position.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.DrawLots;

import app.presenter.DrawLotsListPresenter;

import app.helper.BirthdayUtils;
import app.helper.DateUtils;

import app.calendar.decor.ShadowBackgroundDrawable;

import app.util.DisplayUtils;

public class DrawLotsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private DrawLotsListPresenter presenter;

    public DrawLotsHistoryAdapter(Context context, DrawLotsListPresenter presenter){
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Looks up the row's views once, when the holder is created, so that binding only has to set
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView numberText;
        private TextView luckText;
        private TextView nameText;
        private TextView typeText;
        private RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.type_text);
            dateText = itemView.findViewById(R.id.date_text);
            numberText = itemView.findViewById(R.id.number_text);
            luckText = itemView.findViewById(R.id.luck_text);
            nameText = itemView.findViewById(R.id.name_text);
            container = itemView.findViewById(R.id.container);
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getDrawLotsList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // row still gets the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_draw_lots_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DrawLots drawLots = presenter.getDrawLots(position);
        // The creation time is rendered with a year-month-day pattern whose unit characters are
        // part of the pattern text itself.
        String date = DateUtils.format("yyyy年MM月dd", drawLots.getCreateTime());
        viewHolder.dateText.setText(date);
        // The number is inserted into a string resource format, so the wording around it lives in
        // resources.
        viewHolder.numberText.setText(context.getString(R.string.draw_lots_number, drawLots.getNumber()));
        viewHolder.luckText.setText(drawLots.getLuckBad());
        viewHolder.nameText.setText(drawLots.getName());
        viewHolder.typeText.setText(BirthdayUtils.getDefaultRes(drawLots.getType()));
        //色块
        ShadowBackgroundDrawable.applyShadow(viewHolder.container,
                context.getResources().getColor(R.color.tips_background_color),
                DisplayUtils.dpToPx(context, 6),
                context.getResources().getColor(R.color.birthday_item_shadow),
                DisplayUtils.dpToPx(context, 6),0,0);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openDrawLot(position);
            }
        });
    }
}
