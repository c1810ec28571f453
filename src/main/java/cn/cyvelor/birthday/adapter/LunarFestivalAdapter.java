/*
 * Binds the birthday list kept by BirthdayListPresenter to rows showing the next occurrence date,
 * its weekday, the name, the days remaining and a reminder switch. For each row the next birthday
 * timestamp is wrapped in a LunarCalendar, which supplies either a lunar date text or a month-day
 * text, plus the weekday. Switch changes and row taps both go back to the presenter with the row
 * position. The switch's shown state comes from whether the birthday has a server id.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.dao.module.BirthdayDM;
import com.kyleduo.switchbutton.SwitchButton;

import app.presenter.BirthdayListPresenter;

import java.util.Calendar;
import java.util.Date;

import app.util.LunarCalendar;

public class LunarFestivalAdapter extends RecyclerView.Adapter<LunarFestivalAdapter.ViewHolder> {
    private Context context;
    private BirthdayListPresenter presenter;

    public LunarFestivalAdapter(Context context, BirthdayListPresenter presenter){
        this.context = context;
        this.presenter = presenter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SwitchButton switchButton;
        private TextView dateText;
        private TextView weekText;
        private TextView nameText;
        private TextView surplusText;

        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.lunar_date_text);
            weekText = itemView.findViewById(R.id.week_text);
            nameText = itemView.findViewById(R.id.name_text);
            surplusText = itemView.findViewById(R.id.days_text);
            switchButton = itemView.findViewById(R.id.switch_button);
        }
    }

    /**
     * switch button 选择状态改变监听器
     */
    public class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
        private int position;
        private SwitchButton switchButton;

        public SwitchCheckListener(int position, SwitchButton switchButton){
            this.position = position;
            this.switchButton = switchButton;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
            presenter.toggleBirthday(position, checked, switchButton);
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getBirthdays().size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lunar_festival, parent, false);
        return new LunarFestivalAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Marking the holder as not recyclable keeps RecyclerView from reusing this row for other
        // positions, so its switch listener and state stay tied to one birthday.
        holder.setIsRecyclable(false);
        BirthdayDM birthday = presenter.getBirthday(position);
        LunarCalendar lunar = new LunarCalendar(new Date(birthday.getNextBirthdayDate()));

        // Calendar type 1 takes the date text from two LunarCalendar fields; type 0 builds a
        // month-day string; any other type leaves the date text unchanged.
        if (birthday.getCalenderType() == 1){
            String lunarDateText = lunar.getFieldText(802) + lunar.getFieldText(803);
            holder.dateText.setText(lunarDateText);
        }else if (birthday.getCalenderType() == 0){
            // The expression is evaluated left to right, so month+1 is added as numbers before the
            // strings are joined: a zero-based month of 4 becomes 5, followed by the month label
            // and then the day.
            String correspondingDate = lunar.get(Calendar.MONTH) + 1 + context.getString(R.string.text_month) + lunar.get(Calendar.DAY_OF_MONTH);
            holder.dateText.setText(correspondingDate);
        }

        String[] weeks = context.getResources().getStringArray(R.array.weeks);
        // Subtracting 1 turns the 1-based day-of-week value into a 0-based index into the weeks
        // array.
        holder.weekText.setText(weeks[lunar.get(Calendar.DAY_OF_WEEK) - 1]);
        holder.nameText.setText(birthday.getName());

        // Zero remaining days shows only the today notice. Otherwise the count is wrapped in a
        // font-color tag between the remaining and day labels, and the result is parsed as HTML.
        if (birthday.getSurplusDays() == 0){
            holder.surplusText.setText(Html.fromHtml("<font color=\"#F1525A\">"
                    + context.getString(R.string.notice_today) + "</font>"));
        }else{
            holder.surplusText.setText(Html.fromHtml(context.getResources().getString(R.string.text_remaining) + " <font color=\"#F1525A\">"
                    + birthday.getSurplusDays() + "</font> " + context.getString(R.string.text_day)));
        }

        // The checked state is set without firing events, and before the new listener is attached,
        // so restoring the switch does not call toggleBirthday.
        holder.switchButton.setCheckedImmediatelyNoEvent(!TextUtils.isEmpty(birthday.getServerId()));
        holder.switchButton.setOnCheckedChangeListener(new LunarFestivalAdapter.SwitchCheckListener(
                        position, holder.switchButton)
        );

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openBirthdayEdit(position);
            }
        });
    }
}
