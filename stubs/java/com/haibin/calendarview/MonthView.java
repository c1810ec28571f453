// Stand-in for haibin CalendarView (not served): a six-row month grid whose subclass draws each day (scheme, selection, text).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import org.joda.time.LocalDate;

/**
 * The stub builds its own 42 Sunday-first days in setup(), while the library's MonthView takes its
 * month, first weekday and row count from the CalendarView that hosts it.
 */
public abstract class MonthView extends BaseView {
    private LocalDate month = new LocalDate().withDayOfMonth(1);

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(month.getYear(), month.getMonthOfYear());
    }

    public void setup(int year, int monthOfYear) {
        month = new LocalDate(year, monthOfYear, 1);
        mItems.clear();
        LocalDate date = month.minusDays(month.getDayOfWeek() % 7);
        for (int i = 0; i < 42; i++, date = date.plusDays(1)) mItems.add(createDay(date, monthOfYear));
        invalidate();
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : mItemHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateItemSize(6);
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = c.hasScheme();
            boolean selected = isSelected(c);
            if (selected && onDrawSelected(canvas, c, x, y, hasScheme) && hasScheme) {
                onDrawScheme(canvas, c, x, y);
            } else if (!selected && hasScheme) {
                onDrawScheme(canvas, c, x, y);
            }
            onDrawText(canvas, c, x, y, hasScheme, selected);
        }
    }

    @Override
    protected Calendar indexOf(float x, float y) {
        if (mItemWidth == 0 || mItemHeight == 0) return null;
        int index = (int) (y / mItemHeight) * 7 + (int) (x / mItemWidth);
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }
}
