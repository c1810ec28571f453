/*
 * Lists history-day entries in a RecyclerView, taking the count and each entry from
 * HistoryDayPresenter on every call. Each row shows the entry's date and title as supplied, and a
 * tap hands the row position back to the presenter's onItemClick.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.HistoryDay;

import h.HistoryDayPresenter;

import o1.ImageLoader;

public class HistoryDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private HistoryDayPresenter presenter;
    private ImageLoader helper;

    public HistoryDayAdapter(Context context, HistoryDayPresenter presenter){
        this.context = context;
        this.presenter = presenter;
        this.helper = new ImageLoader();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date_text);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read live from the presenter, so it reflects whatever list the presenter
        // holds at the moment the RecyclerView asks.
        return presenter.getHistoryDays().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HistoryDay day = presenter.getHistoryDay(position);
        // The date is shown as the stored string, with no formatting done here.
        viewHolder.dateText.setText(day.getDate());
        viewHolder.titleText.setText(day.getTitle());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time, and the presenter resolves which entry it
                // refers to.
                presenter.onItemClick(position);
            }
        });
    }
}
