// Stand-in for AndroidPicker's wheel (not served): year/month/day and hour/minute wheels side by side, kept within a range, read back as the selected values.
package cn.qqtheme.framework.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.wheelview.contract.DateFormatter;
import cn.qqtheme.framework.wheelview.contract.OnWheelSelectedListener;
import cn.qqtheme.framework.wheelview.contract.TimeFormatter;
import cn.qqtheme.framework.wheelview.entity.DatimeEntity;
import cn.qqtheme.framework.wheelview.entity.TimeEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimeWheelLayout extends LinearLayout implements OnWheelSelectedListener {
    /** Date mode: no date wheels. */
    public static final int DATE_MODE_NONE = -1;
    /** Time mode: no time wheels. */
    public static final int TIME_MODE_NONE = -1;

    /**
     * Only hour and minute wheels exist for the time, and formatSecond is never called.
     * AndroidPicker's layout can also show a seconds wheel.
     */
    private final WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private DateFormatter dateFormatter;
    private TimeFormatter timeFormatter;
    private DatimeEntity start = new Value(1900, 1, 1, 0, 0);
    private DatimeEntity end = new Value(2099, 12, 31, 23, 59);
    private int year, month, day, hour, minute;
    private int style;

    public DateTimeWheelLayout(Context context) {
        this(context, null);
    }

    public DateTimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        hourWheel = addWheel(context);
        minuteWheel = addWheel(context);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        refresh();
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        wheel.setWheelSelectedListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public WheelView getYearWheelView() { return yearWheel; }
    public WheelView getMonthWheelView() { return monthWheel; }
    public WheelView getDayWheelView() { return dayWheel; }
    public WheelView getHourWheelView() { return hourWheel; }
    public WheelView getMinuteWheelView() { return minuteWheel; }

    /** A style resource for the wheels' look; kept for the caller, the wheels use their own colours. */
    public void setStyle(int style) {
        this.style = style;
    }

    /** dateMode: -1 hides the date wheels, otherwise year, month and day; timeMode: -1 hides the time wheels, otherwise hour and minute. */
    public void setMode(int dateMode, int timeMode) {
        int date = dateMode == DATE_MODE_NONE ? View.GONE : View.VISIBLE;
        int time = timeMode == TIME_MODE_NONE ? View.GONE : View.VISIBLE;
        yearWheel.setVisibility(date);
        monthWheel.setVisibility(date);
        dayWheel.setVisibility(date);
        hourWheel.setVisibility(time);
        minuteWheel.setVisibility(time);
    }

    public void setDateFormatter(DateFormatter formatter) {
        this.dateFormatter = formatter;
        refresh();
    }

    public void setTimeFormatter(TimeFormatter formatter) {
        this.timeFormatter = formatter;
        refresh();
    }

    /** Limits the date wheels to [start, end] and selects defaultValue (or start when null). */
    public void setRange(DatimeEntity start, DatimeEntity end, DatimeEntity defaultValue) {
        this.start = start != null ? start : this.start;
        this.end = end != null ? end : this.end;
        DatimeEntity value = defaultValue != null ? defaultValue : this.start;
        year = value.getYear();
        month = value.getMonth();
        day = value.getDay();
        hour = value.getHour();
        minute = value.getMinute();
        refresh();
    }

    /** Limits the date wheels to [start, end] and selects the given time. */
    public void setRange(DatimeEntity start, DatimeEntity end, TimeEntity defaultTime) {
        setRange(start, end, (DatimeEntity) null);
        setDefaultValue(defaultTime);
    }

    public void setDefaultValue(TimeEntity time) {
        if (time == null) return;
        hour = time.getHour();
        minute = time.getMinute();
        refresh();
    }

    public int getSelectedYear() { return year; }
    public int getSelectedMonth() { return month; }
    public int getSelectedDay() { return day; }
    public int getSelectedHour() { return hour; }
    public int getSelectedMinute() { return minute; }

    @Override
    public void onItemSelected(WheelView view, int position, Object item) {
        if (view == yearWheel) {
            year = start.getYear() + position;
        } else if (view == monthWheel) {
            month = minMonth() + position;
        } else if (view == dayWheel) {
            day = minDay() + position;
        } else if (view == hourWheel) {
            hour = position;
        } else if (view == minuteWheel) {
            minute = position;
        }
        refresh();
    }

    private int minMonth() {
        return year == start.getYear() ? start.getMonth() : 1;
    }

    private int maxMonth() {
        return year == end.getYear() ? end.getMonth() : 12;
    }

    private int minDay() {
        return year == start.getYear() && month == start.getMonth() ? start.getDay() : 1;
    }

    private int maxDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return year == end.getYear() && month == end.getMonth() ? Math.min(last, end.getDay()) : last;
    }

    /** Clamps the selection to the range and rebuilds each wheel's items. */
    private void refresh() {
        if (dayWheel == null || minuteWheel == null) return;
        year = Math.max(start.getYear(), Math.min(end.getYear(), year));
        month = Math.max(minMonth(), Math.min(maxMonth(), month));
        day = Math.max(minDay(), Math.min(maxDay(), day));
        fill(yearWheel, start.getYear(), end.getYear(), year, 0);
        fill(monthWheel, minMonth(), maxMonth(), month, 1);
        fill(dayWheel, minDay(), maxDay(), day, 2);
        fill(hourWheel, 0, 23, hour, 3);
        fill(minuteWheel, 0, 59, minute, 4);
    }

    private void fill(WheelView wheel, int min, int max, int value, int field) {
        List<String> items = new ArrayList<>();
        for (int v = min; v <= max; v++) items.add(text(field, v));
        wheel.setData(items);
        wheel.setDefaultItemPosition(value - min);
    }

    private String text(int field, int value) {
        switch (field) {
            case 0: return dateFormatter != null ? dateFormatter.formatYear(value) : String.valueOf(value);
            case 1: return dateFormatter != null ? dateFormatter.formatMonth(value) : String.valueOf(value);
            case 2: return dateFormatter != null ? dateFormatter.formatDay(value) : String.valueOf(value);
            case 3: return timeFormatter != null ? timeFormatter.formatHour(value) : String.valueOf(value);
            default: return timeFormatter != null ? timeFormatter.formatMinute(value) : String.valueOf(value);
        }
    }

    private static final class Value implements DatimeEntity {
        private final int year, month, day, hour, minute;

        Value(int year, int month, int day, int hour, int minute) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
        }

        @Override public int getYear() { return year; }
        @Override public int getMonth() { return month; }
        @Override public int getDay() { return day; }
        @Override public int getHour() { return hour; }
        @Override public int getMinute() { return minute; }
    }
}
