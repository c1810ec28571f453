/*
 * Builds a three-column year, month and day picker that shows either Gregorian or lunar values.
 * setDate, setDateMode and switchCalendarType all go through updateCalendar, which clamps the date
 * into minYear..maxYear and then calls refreshPickers to fill the display arrays and reset the
 * year, month and day pickers in that order. Scrolling a picker calls onValueChange, which sends
 * year changes to onYearChanged and month changes to onMonthChanged; these rebuild the day range
 * (and, for lunar years, the month list) and report a CalendarData to dateListener. The gregorian
 * field is the mode shared by all these paths, and initView must have run first because every
 * method uses the three pickers.
 */
package cn.cyvelor.birthday.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.cyvelor.birthday.R;

import app.helper.DateUtils;
import app.util.LunarCalendar;
import app.util.Logger;

import java.util.Calendar;

/**
 * <p/>
 * 新历农历 Calendar View
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPickerView.OnValueChangeListener {

    /**
     * 年份范围 1901~2100
     */
    public int minYear = 1901;
    public int maxYear = 2100;
    /**
     * Computed once from the initial bounds: 2100 - 1901 + 1 = 200. Later changes to maxYear, such
     * as in setDateMode, leave it and the year display arrays at 200 entries.
     */
    public final int yearCount = maxYear - minYear + 1;

    /**
     * Read by getCalendarData and the change handlers; updateCalendar writes it, and
     * switchCalendarType compares against it to skip work.
     */
    public boolean gregorian = true;//公历/阳历

    /**
     * Set from styled attribute index 3; setupPicker animates only when this and its smoothScroll
     * argument are both true.
     */
    public boolean animated = true;

    public NumberPickerView yearPicker;//年份
    public NumberPickerView monthPicker;//月份
    public NumberPickerView dayPicker;//日
    /**
     * Holds the month labels from DateUtils.i for the year last chosen in lunar mode by
     * onYearChanged.
     */
    public String[] curMonthStrs;//当前年份月份
    public String[] gregorianYears;//公历年
    public String[] lunarYears;//阴历年
    public String[] lunarMonths;//阴历月
    public String[] gregorianMonths;//阳历月
    public String[] lunarDays;//阴历日
    public String[] gregorianDays;//阳历日
    public OnDateChangedListener dateListener; //日期改变监听器

    @SuppressWarnings("unused")
    public void toGregorian() {
        switchCalendarType(true, true);
    }

    @SuppressWarnings("unused")
    public void toLunar() {
        switchCalendarType(false, true);
    }


    /**
     * 设置选择的是公历/农历 是否有动画切换
     *
     * @param gregorian 公历/农历
     * @param animate   动画切换
     */
    public void switchCalendarType(boolean gregorian, boolean animate) {
        // Switching to the mode already shown returns at once, so no picker is rebuilt or
        // animated.
        if (this.gregorian == gregorian) return;

        // The picker values are read in the old mode. The cast holds because buildCalendar stores
        // only LunarCalendar instances.
        CalendarData data = getCalendarData();
        LunarCalendar cal = (LunarCalendar) data.getCalendar();

        // The range is tested for the target mode. clampCalendar returns either the same object or
        // a new LunarCalendar, so the second cast also holds.
        if (!isInRange(cal, minYear, maxYear, gregorian)) {
            cal = (LunarCalendar) clampCalendar(cal, minYear, maxYear, gregorian);
        }
        this.gregorian = gregorian;
        updateCalendar(cal, gregorian, animate);
    }

    /**
     * The year column is hidden by giving it zero weight at width 0 and full height (-1), not by
     * setVisibility. Any value other than VISIBLE, INVISIBLE included, collapses it.
     */
    public void setNumberPickerYearVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(0, -1, 1.0f);
            yearPicker.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(0, -1, 0f);
            yearPicker.setLayoutParams(layoutParams);
        }
    }

    public void setNumberPickerMonthVisibility(int visibility) {
        setPickerVisibility(monthPicker, visibility);
    }

    public void setNumberPickerDayVisibility(int visibility) {
        setPickerVisibility(dayPicker, visibility);
    }

    /**
     * Unchanged visibility returns early, and values other than GONE, VISIBLE and INVISIBLE are
     * ignored.
     */
    public void setPickerVisibility(NumberPickerView picker, int visibility) {
        if (picker.getVisibility() == visibility) return;

        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            picker.setVisibility(visibility);
        }
    }

    public View getNumberPickerYear() {
        return yearPicker;
    }

    public View getNumberPickerMonth() {
        return monthPicker;
    }

    public View getNumberPickerDay() {
        return dayPicker;
    }

    public boolean getIsGregorian() {
        return gregorian;
    }

    /**
     * Returns the raw picker values in the current mode. In a lunar year with 13 month slots the
     * month value is the slot position, which CalendarData resolves through DateUtils.c.
     */
    public CalendarData getCalendarData() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();

        Logger.logInfo("getCalendarData 年:" + year + " 月:" + month + " 日:" + day
                        + " getContentByCurrValue:"
                        + yearPicker.getContentByCurrValue()
        );
        CalendarData data = createCalendarData(year, month, day, gregorian);

        return data;
    }

    public final CalendarData createCalendarData(int year, int month, int day, boolean gregorian) {
        return new CalendarData(year, month, day, gregorian);
    }

    /**
     * Inner class holding the picker values as given plus a LunarCalendar that the constructor
     * builds from them once.
     */
    public class CalendarData {
        public LunarCalendar calendar;//convert to -> Calendar

        public boolean gregorian = false;//公历/阳历
        public int year;
        public int month;
        public int day;

        public CalendarData(int year, int month, int day, boolean gregorian) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.gregorian = gregorian;
            buildCalendar();
        }

        //公历/阳历	农历/阴历 的Calendar
        public Calendar getCalendar() {
            // Returns the calendar built in the constructor; changing year, month or day
            // afterwards does not update it unless buildCalendar runs again.
            return calendar;
        }

        public final void buildCalendar() {
            // Picker months are 1 to 12, while updateMonthPicker reads Calendar.MONTH as 0 to 11
            // and adds 1; subtracting 1 here reverses that, so picker month 3 becomes 2.
            if (gregorian) {
                calendar = new LunarCalendar(year, month - 1, day);
            } else {
                // Lunar values pass the month and year through DateUtils.c and then use the
                // four-argument constructor with the true flag.
                int leapMonth = DateUtils.c(month, year);
                calendar = new LunarCalendar(true, year, leapMonth, day);
            }
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(CalendarData data);
    }

    /**
     * This constructor skips initAttributes, so animated keeps its default of true.
     */
    public GregorianLunarCalendarView(Context context) {
        super(context);
        initView(context);
    }

    @SuppressWarnings("unused")
    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView(context);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView(context);
    }

    /**
     * Only attributes present in attrs appear among the indices, so a missing index 3 leaves
     * animated unchanged.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GregorianLunarCalendarView);
        for (int i = 0, size = a.getIndexCount(); i < size; i++) {
            int index = a.getIndex(i);
            if (index == 3) {
                animated = a.getBoolean(index, true);
            } else if (index == 0) {
                a.getColor(index, 0xff3388ff);
            }
            if (index == 1) {
                a.getColor(index, 0xffee5544);
            }
            if (index == 2) {
                a.getColor(index, 0xff555555);
            }
        }
        // Frees the TypedArray; it must come after every read from it.
        a.recycle();
    }

    /**
     * Colors come from colour resources rather than from styled attributes, and are applied to all
     * three pickers.
     */
    public void applyPickerColors() {
        yearPicker.setSelectedTextColor(getResources().getColor(R.color.colorNumberPicker));
        monthPicker.setSelectedTextColor(getResources().getColor(R.color.colorNumberPicker));
        dayPicker.setSelectedTextColor(getResources().getColor(R.color.colorNumberPicker));

        yearPicker.setNormalTextColor(getResources().getColor(R.color.colorNumberPickerNormal));
        monthPicker.setNormalTextColor(getResources().getColor(R.color.colorNumberPickerNormal));
        dayPicker.setNormalTextColor(getResources().getColor(R.color.colorNumberPickerNormal));

        yearPicker.setDividerColor(getResources().getColor(R.color.colorNumberPickerDivider));
        monthPicker.setDividerColor(getResources().getColor(R.color.colorNumberPickerDivider));
        dayPicker.setDividerColor(getResources().getColor(R.color.colorNumberPickerDivider));
    }

    /**
     * Modes 1 and 3 cap maxYear at the current year; every mode except 2 moves the year to a fixed
     * default while keeping today's month and day. The result is always shown as Gregorian without
     * animation.
     */
    public void setDateMode(int dateMode) {
        applyPickerColors();

        Calendar calendar = Calendar.getInstance();

        if (dateMode == 1 || dateMode == 3) {
            // 最大年份限制为今年
            maxYear = calendar.get(Calendar.YEAR);
        }

        if (dateMode != 2) {
            calendar.set(Calendar.YEAR, 1993);  //默认年份
        }

        // Goes through updateCalendar, so a default year outside minYear..maxYear is clamped
        // before the pickers are filled.
        updateCalendar(calendar, true, false);
    }

    /**
     * 公历日历视图中设置日期
     *
     * @param calendar  日期
     * @param gregorian 是否是公历/农历
     * @return void
     */
    public void setDate(Calendar calendar, boolean gregorian) {
        // Shows the date without animation; a null calendar falls back to the current time in
        // updateCalendar.
        applyPickerColors();

        updateCalendar(calendar, gregorian, false);
    }

    /**
     * 将超出范围的日期调整到最近的边界日期
     *
     * @param cal       日期
     * @param min       最小年份
     * @param max       最大年份
     * @param gregorian 公历/农历
     * @return 调整后的Calendar
     */
    public final Calendar clampCalendar(Calendar cal, int min, int max, boolean gregorian) {
        // Both branches read Calendar.YEAR. The Gregorian branch edits the given calendar in place
        // and returns it, while the lunar branch returns a new LunarCalendar.
        int year = cal.get(Calendar.YEAR);
        // A year below min becomes 1 February of min; a year above max becomes December of max
        // with the day from DateUtils.p(max, 12).
        if (gregorian) {
            if (year < min) {
                cal.set(Calendar.YEAR, min);
                cal.set(Calendar.MONTH, Calendar.FEBRUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
            }
            if (year > max) {
                cal.set(Calendar.YEAR, max);
                cal.set(Calendar.MONTH, Calendar.DECEMBER);
                cal.set(Calendar.DAY_OF_MONTH, DateUtils.p(max, 12));
            }
        } else {// for lunar date
            // The nearer bound wins and a tie goes to max: with bounds 1901 and 2100, year 1890
            // gives offsets 11 and 210, so the result is lunar 1901, month 1, day 1.
            int offsetLeft = Math.abs(year - min);
            int offsetRight = Math.abs(year - max);
            if (offsetLeft < offsetRight) {
                cal = new LunarCalendar(true, min, 1, 1);
            } else {
                int day = DateUtils.q(max, 12);
                cal = new LunarCalendar(true, max, 12, day);
            }
        }

        return cal;
    }

    /**
     * 更新日历中对应的数据
     *
     * @param cal       更新数据
     * @param gregorian 新旧历
     * @return void
     */
    public final void updateCalendar(Calendar cal, boolean gregorian, boolean animate) {
        // A null date falls back to the current time.
        if (cal == null) {
            cal = Calendar.getInstance();
        }

        // The range test uses the requested mode, not the one shown now.
        if (!isInRange(cal, minYear, maxYear, gregorian)) {
            cal = clampCalendar(cal, minYear, maxYear, gregorian);
        }

        this.gregorian = gregorian;
        // refreshPickers needs a LunarCalendar, so any other Calendar is passed to the
        // LunarCalendar constructor.
        refreshPickers(cal instanceof LunarCalendar ? (LunarCalendar) cal : new LunarCalendar(cal), this.gregorian, animate);
    }

    /**
     * 判断年份是否在范围内
     *
     * @param cal       the calendar
     * @param min       the min year
     * @param max       the max year
     * @param gregorian gregorian or lunar
     * @return true - 在范围内
     */
    public final boolean isInRange(Calendar cal, int min, int max, boolean gregorian) {
        // Both bounds are inclusive: with 1901..2100, years 1901 and 2100 pass and 1900 fails. The
        // Gregorian test reads Calendar.YEAR, the lunar test reads field 801.
        int year;
        if (gregorian) {
            year = cal.get(Calendar.YEAR);
        } else {
            // 农历年
            year = cal.get(801);
        }

        return min <= year && year <= max;
    }

    /**
     * 公历和阴历切换时设置相应的年
     *
     * @param gregorian 新旧历标志
     * @return void
     */
    public final void updateYearPicker(LunarCalendar cal, boolean gregorian, boolean animate) {
        // Both branches use the range minYear..maxYear, and the display arrays start at minYear,
        // so entry 0 is minYear's label.
        if (gregorian) {
            int year = cal.get(Calendar.YEAR);
            setupPicker(yearPicker, year, minYear, maxYear, gregorianYears, false, animate);
        } else {
            int lunarYear = cal.get(801);
            setupPicker(yearPicker, lunarYear, minYear, maxYear, lunarYears, false, animate);
        }
    }

    /**
     * 公历和阴历切换时设置相应的月份
     *
     * @param cal       the calendar
     * @param gregorian 是否切换了公历/阳历
     * @return void
     */
    public final void updateMonthPicker(LunarCalendar cal, boolean gregorian, boolean animate) {
        // The defaults give a 12-slot Gregorian month range; only the lunar branch can widen it.
        int newVal = 1;
        int newMinVal = 1;
        int newMaxVal = 12;
        String[] newDispVals = gregorianMonths;
        // Calendar.MONTH counts from 0, so January (0) is shown as month 1.
        if (gregorian) {
            newVal = cal.get(Calendar.MONTH) + 1;
            newDispVals = gregorianMonths;
        } else {
            // A nonzero result from DateUtils.m widens the range to 13 slots, with labels from
            // DateUtils.i and a slot position from DateUtils.a; zero keeps 12 slots with
            // lunarMonths.
            int leapMonth = DateUtils.m(cal.get(801));
            if (leapMonth != 0) {
                newVal = DateUtils.a(cal.get(802), leapMonth);

                newMaxVal = 13;
                newDispVals = DateUtils.i(leapMonth);

            } else {
                newVal = cal.get(802);
                newDispVals = lunarMonths;
            }
        }
        setupPicker(monthPicker, newVal, newMinVal, newMaxVal, newDispVals, false, animate);
    }

    /**
     * 公历和阴历切换时设置相应的日
     *
     * @param cal       当前日历
     * @param gregorian 是否切换了公历和阴历
     * @return void
     */
    public final void updateDayPicker(LunarCalendar cal, boolean gregorian, boolean animate) {
        // 总天数
        int define_max = 0;
        int newVal = 1;
        String[] newDisDays;
        // The Gregorian day range ends at DateUtils.p for the year and the 1-based month, and the
        // hint shows the day string. That value may not exceed 31, the length of gregorianDays, or
        // setupPicker throws.
        if (gregorian) {
            define_max = DateUtils.p(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
            newVal = cal.get(Calendar.DAY_OF_MONTH);
            newDisDays = gregorianDays;

            dayPicker.setHintText(this.getContext().getResources().getString(R.string.day));

            setupPicker(dayPicker, newVal, 1, define_max, newDisDays, false, animate);

        } else {
            // The lunar day range ends at DateUtils.q for fields 801 and 802, and the hint is
            // cleared; a result above 30, the length of lunarDays, would make setupPicker throw.
            define_max = DateUtils.q(
                    cal.get(801),
                    cal.get(802)
            );
            newVal = cal.get(803);
            newDisDays = lunarDays;

            dayPicker.setHintText("");

            setupPicker(dayPicker, newVal, 1, define_max, newDisDays, false, animate);
        }
    }

    /**
     * 刷新年月日选择器
     *
     * @param calendar  新旧历VO
     * @param gregorian 是否当前为公历
     * @param animate   切换时候是否开启动画
     * @return void
     */
    public final void refreshPickers(LunarCalendar calendar, boolean gregorian, boolean animate) {
        // setDisplayData must run first because setupPicker throws on a null label array. Month
        // and day follow the year so each is rebuilt from the same calendar.
        setDisplayData(gregorian);
        updateYearPicker(calendar, gregorian, animate);
        updateMonthPicker(calendar, gregorian, animate);
        updateDayPicker(calendar, gregorian, animate);
    }


    /**
     * 选择  年月日 第1次初始化 或者改变
     *
     * @param picker            Picker对象
     * @param newValue          新值
     * @param newMinValue       最小值
     * @param newMaxValue       最大值
     * @param newDisplayedVales 值关联显示 列表
     */
    public final void setupPicker(
            NumberPickerView picker,
            int newValue,
            int newMinValue,
            int newMaxValue,
            String newDisplayedVales[],
            boolean forceDisplay,
            boolean smoothScroll) {

        // Preconditions: the labels must be non-null, non-empty and at least as long as the range.
        // For example, the 30 lunar day labels allow a maximum of 30, while 31 would throw.
        if (newDisplayedVales == null) throw new IllegalArgumentException("newDisplayedVales should not be null.");
        if (newDisplayedVales.length == 0) throw new IllegalArgumentException("newDisplayedVales\'s length should not be 0.");

        int newSpan = newMaxValue - newMinValue + 1;
        if (newDisplayedVales.length < newSpan) throw new IllegalArgumentException("newDisplayedVales's length should not be less than newSpan.");

        // The old range and value are captured before the picker is changed, for the span
        // comparison and the animation start point.
        int curMinValue = picker.getMinValue();
        int curMaxValue = picker.getMaxValue();
        int curSpan = curMaxValue - curMinValue + 1;
        int curIndex = picker.getValue();
        int idx = 0;

        // Growing sets the longer label array before raising the maximum; shrinking lowers the
        // maximum before setting the shorter array. Either way the labels cover the range at each
        // step.
        picker.setMinValue(newMinValue);
        if (newSpan > curSpan) {
            picker.setDisplayedValues(newDisplayedVales);
            picker.setMaxValue(newMaxValue);
        } else {
            // On a shrink, a maximum of 0 or less leaves the old maximum and labels in place.
            if (newMaxValue > 0) {
                picker.setMaxValue(newMaxValue);
                picker.setDisplayedValues(newDisplayedVales);
            }
        }

        // The animation starts from the old value raised to the new minimum: an old value of 0
        // with minimum 1 scrolls from 1 to newValue. Without animation the value jumps.
        if (animated && smoothScroll) {
            if (curIndex < newMinValue) {
                curIndex = newMinValue;
            }
            idx = curIndex;
            picker.smoothScrollToValue(idx, newValue, forceDisplay);
        } else {
            picker.setValue(newValue);
        }
    }

    /**
     * Each label array is built once, on first use in its mode, and reused afterwards. The year
     * arrays always hold yearCount labels starting at minYear.
     */
    private void setDisplayData(boolean gregorian) {

        if (gregorian) {
            // Gregorian labels are plain numbers: years minYear onward, months 1 to 12, days 1 to
            // 31.
            if (null == gregorianYears) {
                gregorianYears = new String[yearCount];
                for (int i = 0; i < yearCount; i++) {
                    gregorianYears[i] = String.valueOf(minYear + i);
                }
            }
            if (null == gregorianMonths) {
                gregorianMonths = new String[12];
                for (int i = 0; i < 12; i++) {
                    gregorianMonths[i] = String.valueOf(i + 1);
                }
            }
            if (null == gregorianDays) {
                gregorianDays = new String[31];
                for (int i = 0; i < 31; i++) {
                    gregorianDays[i] = String.valueOf(i + 1);
                }
            }
        } else {
            if (null == lunarYears) {
                lunarYears = new String[yearCount];
                for (int i = 0; i < yearCount; i++) {
                    lunarYears[i] = DateUtils.l(minYear + i);
                }
            }
            if (null == lunarMonths) {
                lunarMonths = new String[12];
                for (int i = 0; i < 12; i++) {
                    lunarMonths[i] = DateUtils.k(i + 1);
                }
            }
            if (null == lunarDays) {
                lunarDays = new String[30];
                for (int i = 0; i < 30; i++) {
                    lunarDays[i] = DateUtils.j(i + 1);
                }
            }

        }
    }

    /**
     * 初始化界面
     *
     * @param context Context
     * @return void
     */
    public final void initView(Context context) {
        // Inflating with this view as root attaches the layout here, so the returned view is
        // searched for the three pickers.
        View layout = LinearLayout.inflate(context, R.layout.gregorian_lunar_calendar, this);
        yearPicker = (NumberPickerView) layout.findViewById(R.id.year_picker);
        monthPicker = (NumberPickerView) layout.findViewById(R.id.month_picker);
        dayPicker = (NumberPickerView) layout.findViewById(R.id.day_picker);

        // This view listens to all three pickers, and onValueChange tells them apart by reference.
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (picker == null) return;

        // A day change reports getCalendarData directly, while year and month changes first
        // rebuild dependent pickers in their handlers.
        if (picker == yearPicker) {
            onYearChanged(oldVal, newVal, gregorian);
        } else if (picker == monthPicker) {
            // Both year arguments are the year picker's current value.
            int oldYear = yearPicker.getValue();
            int newYear = yearPicker.getValue();
            onMonthChanged(oldYear, newYear, oldVal, newVal, gregorian);
        } else if (picker == dayPicker) {
            // Day changes are reported only when a listener is set.
            if (dateListener != null) {
                dateListener.onDateChanged(getCalendarData());
            }
        }
    }

    /**
     * 月份改变时会改变的日
     */
    public final void onMonthChanged(int oldYear, int newYear, int oldMonth, int newMonth, boolean gregorian) {
        // 选择日
        int oldDay = dayPicker.getValue();
        // Equal DateUtils.o results mean the day range stays, so only the listener is told;
        // otherwise the day range is rebuilt.
        int oldDaySum = DateUtils.o(oldYear, oldMonth, gregorian);
        int newDaySum = DateUtils.o(newYear, newMonth, gregorian);
        if (oldDaySum == newDaySum) {
            if (dateListener != null) {
                dateListener.onDateChanged(createCalendarData(newYear, newMonth, oldDay, gregorian));
            }
            return;
        }
        // The day is clamped into the new range: a day of 31 with newDaySum 30 becomes 30.
        if (oldDay > newDaySum) {
            oldDay = newDaySum;
        }
        // forceDisplay and smoothScroll are both true here, unlike the refreshPickers path.
        setupPicker(dayPicker, oldDay, 1, newDaySum, gregorian ? gregorianDays : lunarDays, true, true);
        if (dateListener != null) {
            dateListener.onDateChanged(createCalendarData(newYear, newMonth, oldDay, gregorian));
        }

    }

    /**
     * 年份改变时会改变的月份和日
     */
    public final void onYearChanged(int oldYear, int newYear, boolean gregorian) {
        // The current month and day are read first so they can be kept or clamped for the new
        // year.
        int oldMonth = monthPicker.getValue();
        int oldDay = dayPicker.getValue();
        int newMonth = 1;
        int oldDaySum = 1;
        int newDaySum = 1;
        int leapMonth;
        // Gregorian years keep the month value and compare day counts from DateUtils.o; a
        // different count clamps and rebuilds the day picker as in onMonthChanged.
        if (gregorian) {
            oldDaySum = DateUtils.o(oldYear, oldMonth, gregorian);
            newDaySum = DateUtils.o(newYear, oldMonth, gregorian);
            if (oldDaySum == newDaySum) {
                if (dateListener != null) {
                    dateListener.onDateChanged(createCalendarData(newYear, oldMonth, oldDay, gregorian));
                }
                return;
            }
            if (oldDay > newDaySum) {
                oldDay = newDaySum;
            }
            setupPicker(dayPicker, oldDay, 1, newDaySum, gregorianDays, true, true);
            if (dateListener != null) {
                dateListener.onDateChanged(createCalendarData(newYear, oldMonth, oldDay, gregorian));
            }

            return;
        } else {
            // In lunar mode, equal DateUtils.m results for both years keep the month list, so only
            // the day count, from DateUtils.b and then DateUtils.q, is compared.
            int leapMonthNew = DateUtils.m(newYear);
            leapMonth = DateUtils.m(oldYear);
            // With matching values, the month slot is reused as is and only the day picker may
            // change.
            if (leapMonthNew == leapMonth) {
                int oldRealMonth = DateUtils.b(oldMonth, leapMonth);
                int newRealMonth = DateUtils.b(oldMonth, leapMonthNew);

                oldDaySum = DateUtils.q(oldYear, oldRealMonth);

                newDaySum = DateUtils.q(newYear, newRealMonth);

                if (oldDaySum == newDaySum) {
                    if (dateListener != null) {
                        dateListener.onDateChanged(createCalendarData(newYear, oldMonth, oldDay, gregorian));
                    }
                    return;
                }
                if (oldDay > newDaySum) {
                    oldDay = newDaySum;
                }

                setupPicker(dayPicker, oldDay, 1, newDaySum, lunarDays, true, true);
                if (dateListener != null) {
                    dateListener.onDateChanged(createCalendarData(newYear, oldMonth, oldDay, gregorian));
                }

                return;
            }

            // Otherwise the month list is replaced with labels for the new year, and the range
            // becomes 12 or 13 slots to match.
            curMonthStrs = DateUtils.i(leapMonthNew);

            // The old slot passes through DateUtils.b, whose result is made non-negative, and then
            // through DateUtils.a for the new year; the month picker is rebuilt without forcing
            // display.
            int tempOldMonth = DateUtils.b(oldMonth, leapMonth);
            tempOldMonth = Math.abs(tempOldMonth);
            newMonth = DateUtils.a(tempOldMonth, leapMonthNew);
            setupPicker(monthPicker, newMonth, 1, leapMonthNew == 0 ? 12 : 13, curMonthStrs, false, true);

            // Day counts here come from DateUtils.o in lunar form, using the old and the new month
            // slot, and the listener receives the new slot.
            oldDaySum = DateUtils.o(oldYear, oldMonth, false);
            newDaySum = DateUtils.o(newYear, newMonth, false);
            if (oldDaySum == newDaySum) {
                if (dateListener != null) {
                    dateListener.onDateChanged(createCalendarData(newYear, newMonth, oldDay, gregorian));
                }
                return;
            }
            if (oldDay > newDaySum) {
                oldDay = newDaySum;
            }

            setupPicker(dayPicker, oldDay, 1, newDaySum, lunarDays, true, true);
            if (dateListener != null) {
                dateListener.onDateChanged(createCalendarData(newYear, newMonth, oldDay, gregorian));
            }

        }

    }

    /**
     * Replaces any earlier listener; null stops callbacks, since every caller checks for null.
     */
    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.dateListener = listener;
    }
}
