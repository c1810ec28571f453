/*
 * Lists the HistoryDay entries of a HistoryPresenter, each row showing its date and title. The
 * adapter holds no data of its own: getItemCount reads getHistoryItems each time, and clicking a
 * row passes its position to the presenter's deleteHistory.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.HistoryDay;

import app.glide.ImageLoader;
import app.presenter.HistoryPresenter;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private HistoryPresenter presenter;

    public HistoryAdapter(Context context, HistoryPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        new ImageLoader();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns a HistoryHolder, so this cast always matches.
        HistoryHolder historyHolder = (HistoryHolder) holder;
        // Position must be below the size of getHistoryItems, which getItemCount reports.
        HistoryDay historyDay = presenter.getHistoryDay(position);
        historyHolder.getDateText().setText(historyDay.getDate());
        historyHolder.getTitleText().setText(historyDay.getTitle());
        // Replaced on each bind, so a click deletes the entry at the position from the latest
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteHistory(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_layout,
                parent, false);
        HistoryHolder holder = new HistoryHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Reads the presenter's list on every call, so removals there must come before the adapter
        // is notified.
        return presenter.getHistoryItems().size();
    }

    /**
     * Keeps the two text views found in the row so binding avoids repeated lookups.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {

        private TextView dateText,titleText;

        public HistoryHolder(@NonNull View view) {
            super(view);
            dateText = view.findViewById(R.id.date_text);
            titleText = view.findViewById(R.id.title_text);
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getTitleText() {
            return titleText;
        }
    }
}
