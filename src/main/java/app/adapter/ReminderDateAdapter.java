/*
 * Multiple-choice list of reminder dates with one special option, value -1, that excludes every
 * other choice, plus an outside allOption view that is unselected when the special option is
 * picked. The list passed in is kept as is, so selection flags set by toggleDate are visible to
 * the caller, and getSelectedDates reads them back. Each click flips one entry, applies the
 * exclusion rule, then redraws all rows.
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
import cn.cyvelor.birthday.module.ReminderDate;

import com.ansen.shape.AnsenTextView;

import java.util.ArrayList;
import java.util.List;

public class ReminderDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shares its list with the caller; the flags on these entries are the only selection state.
     */
    private List<ReminderDate> dates;
    /**
     * A view outside the list whose selected state is cleared when the -1 option is chosen.
     */
    private AnsenTextView allOption;

    public ReminderDateAdapter(Context context, List<ReminderDate> items,
                               AnsenTextView allOption) {
        this.context = context;
        dates = items;
        this.allOption = allOption;
    }

    /**
     * Clears every entry's flag without redrawing; the caller or toggleDate must notify the
     * adapter afterwards.
     */
    public void clearSelection() {
        for (ReminderDate date : dates) {
            date.setSelect(false);
        }
    }

    /**
     * Unselects only entries whose value is -1, leaving all other choices as they are.
     */
    public void clearDefaultOption() {
        for (ReminderDate date : dates) {
            if (date.getValue() == -1) {
                date.setSelect(false);
            }
        }
    }


    /**
     * Returns a new list in list order, empty when nothing is selected.
     */
    @NonNull
    public List<ReminderDate> getSelectedDates() {
        List<ReminderDate> selectedDates = new ArrayList<>();
        for (ReminderDate date : dates) {
            if (date.isSelect())
                selectedDates.add(date);
        }
        return selectedDates;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    /**
     * Example: with A (value 1) selected, choosing D (value -1) clears A and allOption, then
     * selects D; choosing B (value 2) next unselects D and selects B. Unselecting an entry never
     * clears any other.
     */
    public void toggleDate(final int position) {
        final ReminderDate date = dates.get(position);
        if (!date.isSelect()) {
            if (date.getValue() == -1) {
                clearSelection();
                allOption.setSelected(false);
            } else {
                clearDefaultOption();
            }
        }
        date.setSelect(!date.isSelect());
        // Other rows may have changed too, so every row is redrawn rather than only this one.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ReminderDateHolder dateHolder = (ReminderDateHolder) holder;
        ReminderDate date = dates.get(position);
        dateHolder.getContentText().setText(date.getContent());
        if (date.isSelect()) {
            dateHolder.getCheckIcon().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the row layout does not shift when selection
            // changes.
            dateHolder.getCheckIcon().setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDate(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reminder_layout,
                parent, false);
        ReminderDateHolder holder = new ReminderDateHolder(view);
        return holder;
    }

    public class ReminderDateHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private ImageView checkIcon;

        public ReminderDateHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.string_text);
            checkIcon = itemView.findViewById(R.id.check_icon);
        }

        public TextView getContentText() {
            return contentText;
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }
    }
}
