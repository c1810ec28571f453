/*
 * Lists the birthdays held by a BirthdayListPresenter with the next birthday date, weekday, name,
 * a countdown and a reminder switch. Dates come from a LunarCalendar built from
 * getNextBirthdayDate, and the presenter's festival type picks a lunar (1) or Gregorian (0) label.
 * The switch shows whether the record has a server id; its changes go to presenter.toggleBirthday
 * through a SwitchListener, while a row click opens the editor for that position.
 */
package app.adapter;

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
import app.util.LunarCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 生日数据
 */
public class BirthdaySwitchAdapter extends RecyclerView.Adapter<BirthdaySwitchAdapter.BirthdaySwitchHolder> {

    private Context context;
    private BirthdayListPresenter presenter;

    public BirthdaySwitchAdapter(Context context, BirthdayListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(@NonNull final BirthdaySwitchHolder holder, final int position) {
        // Marks the holder as not recyclable, so RecyclerView will not reuse it for another
        // position, and switch state and listener stay tied to this row.
        holder.setIsRecyclable(false);
        final BirthdayDM birthday = presenter.getBirthday(position);
        // getNextBirthdayDate is read as epoch milliseconds for java.util.Date.
        LunarCalendar date = new LunarCalendar(new Date(birthday.getNextBirthdayDate()));
        //返回日历类型0是阳历，1是农历
        if (presenter.getFestivalType() == 1) {
            String chineseDate = date.getFieldText(802)
                    + date.getFieldText(803);
            // A festival type other than 0 or 1 leaves the date text unchanged.
            holder.getDateText().setText(chineseDate);
        } else if (presenter.getFestivalType() == 0) {
            // Calendar.MONTH counts from zero, so one is added: month 4 with date 9 gives "5",
            // then month_tip, then "9".
            String gregorianDate = (date.get(Calendar.MONTH) + 1) + context.getString(R.string.month_tip) + date.get(Calendar.DATE);
            holder.getDateText().setText(gregorianDate);
        }
        String[] week = context.getResources().getStringArray(R.array.week_of_day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes week_of_day, which
        // must hold seven entries starting with Sunday.
        holder.getWeekText().setText(week[date.get(Calendar.DAY_OF_WEEK) - 1]);

        holder.getNameText().setText(birthday.getName());
        if (birthday.getSurplusDays() == 0) {
            // Html.fromHtml turns the font tag into coloured text; a zero count shows only
            // today_tip in that colour.
            holder.getCountdownText().setText(Html.fromHtml("<font color=\"#F1525A\">" +
                    context.getString(R.string.today_tip) + "</font>"));
        } else {
            // Otherwise the line reads detail_day_before, the coloured day count, then the day
            // string, for example a count of 12 shown between them.
            holder.getCountdownText().setText(Html.fromHtml(context.getResources()
                    .getString(R.string.detail_day_before) + " <font color=\"#F1525A\">" +
                    birthday.getSurplusDays() + "</font> " + context.getString(R.string.day)));
        }

        //有服务器id时开关为打开状态
        holder.getReminderSwitch().setCheckedImmediatelyNoEvent(!TextUtils.isEmpty(birthday.getServerId()));
        // The checked state is set with the no-event setter before this listener is attached, so
        // binding does not call toggleBirthday; only user changes do.
        holder.getReminderSwitch().setOnCheckedChangeListener(new SwitchListener(position, holder.getReminderSwitch()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking anywhere on the row opens the edit screen for the position captured at
                // this bind.
                presenter.openBirthdayEdit(position);
            }
        });
    }

    @Override
    @NonNull
    public BirthdaySwitchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.market_item_layout,
                parent, false);
        return new BirthdaySwitchHolder(view);
    }

    @Override
    public int getItemCount() {
        return presenter.getBirthdays().size();
    }

    public class BirthdaySwitchHolder extends RecyclerView.ViewHolder {

        private TextView nameText, dateText, countdownText, weekText;
        private SwitchButton reminderSwitch;

        public BirthdaySwitchHolder(@NonNull View view) {
            super(view);
            dateText = view.findViewById(R.id.birthday_date_text);
            weekText = view.findViewById(R.id.week_text);
            nameText = view.findViewById(R.id.name_text);
            countdownText = view.findViewById(R.id.count_text);
            reminderSwitch = view.findViewById(R.id.reminder_switch);
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getWeekText() {
            return weekText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getCountdownText() {
            return countdownText;
        }

        public SwitchButton getReminderSwitch() {
            return reminderSwitch;
        }
    }

    /**
     * Forwards each check change together with the row position and switch captured when the row
     * was bound.
     */
    public class SwitchListener implements CompoundButton.OnCheckedChangeListener {
        private int position;
        private SwitchButton switchButton;

        public SwitchListener(int position, SwitchButton button) {
            this.position = position;
            this.switchButton = button;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Passes the new checked state and the switch itself on, so the presenter can act on
            // that switch.
            presenter.toggleBirthday(position, isChecked, switchButton);
        }

    }

}
