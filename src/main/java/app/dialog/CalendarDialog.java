/*
 * Bottom-sheet dialog for choosing a date on a GregorianLunarCalendarView. A two-tab bar switches
 * the view between Gregorian (tab 0) and lunar (tab 1), and a year toggle hides the year picker.
 * The constructor fixes the date mode, builds the tabs and wires the listeners. On confirm, the
 * view's calendar, the calendar kind and the toggle state go to CalendarCallback, and the dialog
 * dismisses. selectDate lets callers preset both the tab and the shown date.
 */
package app.dialog;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.glide.AppDialog;
import app.util.Logger;
import app.util.LunarCalendar;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.TabEntity;
import cn.cyvelor.birthday.view.GregorianLunarCalendarView;

import com.ansen.shape.AnsenTextView;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历弹窗，支持公历、农历切换
 */
public class CalendarDialog extends AppDialog {

    public CalendarCallback callback;

    public GregorianLunarCalendarView calendarView;
    public CommonTabLayout tabLayout;
    public AnsenTextView yearToggle;

    public interface CalendarCallback {
        // 日期已确认选择
        void onDateConfirmed(LunarCalendar ts, boolean isGregorian, boolean onlyShowMonthAndDay);
    }

    public CalendarDialog(Context context, CalendarCallback callback) {
        // Defaults the date mode to 1, the only mode in which the year toggle is visible.
        this(context, 1, callback);
    }

    public CalendarDialog(Context context, int mode, CalendarCallback callback) {
        this(context, mode, false, callback);
    }

    /**
     * mode goes straight to calendarView.setDateMode. onlyShowMonthAndDay seeds the toggle's
     * selected state and, in mode 1, hides the year picker from the start.
     */
    public CalendarDialog(Context context, int mode, boolean onlyShowMonthAndDay, CalendarCallback callback) {
        super(context, R.style.BottomDialog);
        this.callback = callback;
        setContentView(R.layout.dialog_calendar);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置点击外部取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        calendarView = findViewById(R.id.calendarView);
        calendarView.setDateMode(mode);
        ArrayList<CustomTabEntity> infos = new ArrayList<>();
        infos.add(new TabEntity(getContext().getString(R.string.string_gregorian), R.mipmap.tab_select, R.mipmap.tab_unselect));
        infos.add(new TabEntity(getContext().getString(R.string.string_lunar), R.mipmap.tab_select, R.mipmap.tab_unselect));
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabData(infos);
        // tabSelectListener and clickListener are field initialisers, which Java runs before this
        // constructor body, so they are already non-null when registered here.
        tabLayout.setOnTabSelectListener(tabSelectListener);

        yearToggle = findViewById(R.id.yearToggle);
        yearToggle.setSelected(onlyShowMonthAndDay);
        if (mode == 1) {
            yearToggle.setVisibility(View.VISIBLE);
            if (onlyShowMonthAndDay) {
                calendarView.setNumberPickerYearVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the toggle's space in the layout. In any mode other
            // than 1 the toggle still holds the selected state from onlyShowMonthAndDay, and
            // confirm reports that state.
            yearToggle.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.cancelBtn).setOnClickListener(clickListener);
        findViewById(R.id.confirmBtn).setOnClickListener(clickListener);
        yearToggle.setOnClickListener(clickListener);
    }

    public OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            Logger.logInfo("当前位置:" + position);
            // Positions follow the order the tabs were added: 0 is Gregorian and 1 is lunar. Any
            // other position is ignored.
            if (position == 0) {
                calendarView.toGregorian();
            } else if (position == 1) {
                calendarView.toLunar();
            }
        }

        @Override
        public void onTabReselect(int position) {
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancelBtn) {
                dismiss();
            } else if (v.getId() == R.id.confirmBtn) {

                if (callback != null) {
                    // The calendar is cast to LunarCalendar, so the view must return that type
                    // here or the cast throws ClassCastException.
                    Calendar ts = calendarView.getCalendarData().getCalendar();
                    callback.onDateConfirmed((LunarCalendar) ts, calendarView.getIsGregorian(), yearToggle.isSelected());
                }

                dismiss();

            } else if (v.getId() == R.id.yearToggle) {
                // Flips the state the constructor seeded. Selected means the year picker is hidden
                // and the callback receives onlyShowMonthAndDay as true.
                yearToggle.setSelected(!yearToggle.isSelected());

                if (yearToggle.isSelected()) {
                    calendarView.setNumberPickerYearVisibility(View.GONE);
                } else {
                    calendarView.setNumberPickerYearVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Moves the tab bar to match the calendar kind, then passes the same flag to setDate so the
     * view shows ts as a Gregorian or lunar date.
     */
    public void selectDate(Calendar ts, boolean isGregorian) {
        if (isGregorian) {
            tabLayout.setCurrentTab(0);
        } else {
            tabLayout.setCurrentTab(1);
        }

        calendarView.setDate(ts, isGregorian);
    }
}
