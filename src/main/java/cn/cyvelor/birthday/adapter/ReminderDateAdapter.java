/*
 * Holds a caller-supplied list of reminder dates and lets the user pick several of them, or the
 * single entry whose value is -1, which the inline comments call permanent. Selection lives in
 * each ReminderDate's own flag. toggleSelect keeps -1 from being selected together with other
 * dates, then redraws the whole list. The separate unlimitedView passed in is deselected whenever
 * -1 becomes selected, and getSelectedDates collects the flagged entries for the caller.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.ReminderDate;

import com.ansen.shape.AnsenTextView;

import java.util.ArrayList;
import java.util.List;

public class ReminderDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ReminderDate> dates;
    private AnsenTextView unlimitedView;

    public ReminderDateAdapter(Context context, List<ReminderDate> dates, AnsenTextView unlimitedView){
        this.context = context;
        this.dates = dates;
        this.unlimitedView = unlimitedView;
    }

    /**
     * 取消所有日期选择状态
     */
    public void deselectAll(){
        for (ReminderDate date : dates){
            date.setSelect(false);
        }
    }

    /**
     * 取消永久选择
     */
    public void deselectUnlimited(){
        for (ReminderDate date : dates){
            if (date.getValue() == -1){
                date.setSelect(false);
            }
        }
    }

    /**
     * Returns a new list in the original order; it is empty when nothing is selected.
     */
    public List<ReminderDate> getSelectedDates(){
        List<ReminderDate> list = new ArrayList<>();
        for (ReminderDate date : dates){
            if (date.isSelect()){
                list.add(date);
            }
        }
        return list;
    }

    /**
     * Example: with 3 selected and -1 tapped, deselectAll clears 3 and unlimitedView is
     * deselected, then -1 becomes selected. Tapping 3 next clears -1 through deselectUnlimited and
     * selects 3. Tapping an already selected entry only clears that entry and leaves the others
     * alone.
     */
    public void toggleSelect(int position){
        ReminderDate reminderDate = dates.get(position);
        if (!reminderDate.isSelect()){//从未选中状态到选中状态
            if (reminderDate.getValue() == -1){//选中了永久
                //取消其它选择
                deselectAll();
                unlimitedView.setSelected(false);
            }else{//非永久
                //取消永久选择
                deselectUnlimited();
            }
        }
        reminderDate.setSelect(!reminderDate.isSelect());
        // A full refresh is needed because the clearing steps may have changed rows other than the
        // tapped one.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private ImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content_text);
            checkIcon = itemView.findViewById(R.id.check_icon);
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reminder_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ReminderDate reminderDate = dates.get(position);
        viewHolder.contentText.setText(reminderDate.getContent());
        if (reminderDate.isSelect()){
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space, so the text does not shift when the selection
            // changes.
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelect(position);
            }
        });
    }
}
