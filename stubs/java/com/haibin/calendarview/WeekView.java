// Stand-in for haibin CalendarView (not served): a one-row week strip whose subclass draws each day (scheme, selection, text).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import org.joda.time.LocalDate;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(new LocalDate());
    }

    /** Shows the week (Sunday first) that holds the given day. */
    public void setup(LocalDate day) {
        mItems.clear();
        // The week always starts on Sunday here, while the library lets the hosting CalendarView
        // choose Sunday, Monday or Saturday as the first day.
        LocalDate date = day.minusDays(day.getDayOfWeek() % 7);
        for (int i = 0; i < 7; i++, date = date.plusDays(1)) mItems.add(createDay(date, day.getMonthOfYear()));
        invalidate();
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateItemSize(1);
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = c.hasScheme();
            boolean selected = isSelected(c);
            if (selected && onDrawSelected(canvas, c, x, hasScheme) && hasScheme) {
                onDrawScheme(canvas, c, x);
            } else if (!selected && hasScheme) {
                onDrawScheme(canvas, c, x);
            }
            onDrawText(canvas, c, x, hasScheme, selected);
        }
    }

    @Override
    protected Calendar indexOf(float x, float y) {
        if (mItemWidth == 0) return null;
        int index = (int) (x / mItemWidth);
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }
}
