// Stand-in for haibin CalendarView (not served): the paints, sizes, days and selection shared by the month and week views; a tap selects a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.necer.utils.CalendarUtil;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFE1E1E1);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xFF999999);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xFFE1E1E1);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSchemeLunarTextPaint = textPaint(0xFF999999);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.WHITE);
    protected Paint mCurDayTextPaint = textPaint(0xFFFE6971);
    protected Paint mCurDayLunarTextPaint = textPaint(0xFFFE6971);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    protected List<Calendar> mItems = new ArrayList<>();
    protected Calendar mSelectedCalendar;
    protected final Map<String, List<Calendar.Scheme>> mSchemeMap = new HashMap<>();

    public BaseView(Context context) {
        this(context, null);
    }

    /**
     * Colours, text sizes and item height are fixed in this stub; in CalendarView they come from
     * the widget's attributes through its delegate.
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            paint.setTextSize(16 * density);
        }
        for (Paint paint : new Paint[]{mCurMonthLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint, mSelectedLunarTextPaint, mCurDayLunarTextPaint}) {
            paint.setTextSize(10 * density);
        }
        mSelectedPaint.setColor(0xFFFE6971);
        mSchemePaint.setColor(0xFFEAEAEA);
        mItemHeight = (int) (56 * density);
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        return paint;
    }

    /** Marks for days, keyed yyyy-M-d. */
    public void setSchemeDate(Map<String, List<Calendar.Scheme>> schemes) {
        mSchemeMap.clear();
        mSchemeMap.putAll(schemes);
        for (Calendar c : mItems) c.setSchemes(mSchemeMap.get(c.getYear() + "-" + c.getMonth() + "-" + c.getDay()));
        invalidate();
    }

    protected Calendar createDay(LocalDate date, int shownMonth) {
        Calendar c = new Calendar();
        c.setYear(date.getYear());
        c.setMonth(date.getMonthOfYear());
        c.setDay(date.getDayOfMonth());
        c.setCurrentMonth(date.getMonthOfYear() == shownMonth);
        c.setCurrentDay(date.equals(new LocalDate()));
        c.setLunar(CalendarUtil.getCalendarDate(date).lunar.lunarOnDrawStr);
        c.setSchemes(mSchemeMap.get(c.getYear() + "-" + c.getMonth() + "-" + c.getDay()));
        return c;
    }

    /** Called before each drawing pass, after the item sizes are known. */
    protected void onPreviewHook() {
    }

    public boolean isSelected(Calendar calendar) {
        return calendar != null && calendar.isSameDay(mSelectedCalendar);
    }

    public Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    protected void updateItemSize(int rows) {
        mItemWidth = getWidth() / 7;
        mItemHeight = rows == 0 ? 0 : getHeight() / rows;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
    }

    protected abstract Calendar indexOf(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub selects a day on every ACTION_UP and consumes all events; CalendarView's month
        // and week views drop touches that moved too far and select in their click handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Calendar c = indexOf(event.getX(), event.getY());
            if (c != null) {
                mSelectedCalendar = c;
                invalidate();
                performClick();
            }
        }
        return true;
    }
}
