// Stand-in for NCalendar (not served): the default painter: day number, lunar text, a ring on today and a disc on selected days.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.calendar.ICalendar;
import com.necer.utils.CalendarUtil;
import com.necer.view.CalendarView;

import org.joda.time.LocalDate;

import java.util.List;

public class InnerPainter implements CalendarPainter {
    protected Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ICalendar mCalendar;
    protected int selectedColor = 0xFFFE6971;
    protected int holidayColor = 0xFFFE6971;

    public InnerPainter(ICalendar calendar) {
        this.mCalendar = calendar;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Nothing is drawn behind the days here, whereas the library's InnerPainter can draw the month
     * number as a faint background.
     */
    @Override
    public void onDrawCalendarBackground(CalendarView calendarView, Canvas canvas, RectF rectF, LocalDate localDate, int totalDistance, int currentDistance) {
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        drawDay(canvas, rectF, localDate, selectedDateList, true, 255);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        drawDay(canvas, rectF, localDate, selectedDateList, false, 255);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        drawDay(canvas, rectF, localDate, selectedDateList, false, 100);
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate) {
        drawDay(canvas, rectF, localDate, null, false, 60);
    }

    public void drawHolidays(Canvas canvas, RectF rectF, boolean isPointMode, int pointColor, LocalDate holiDay) {
        // No holiday table here: nothing is marked.
    }

    private void drawDay(Canvas canvas, RectF rectF, LocalDate date, List<LocalDate> selected, boolean today, int alpha) {
        boolean isSelected = selected != null && selected.contains(date);
        float radius = Math.min(rectF.width(), rectF.height()) / 2 - 4;
        if (isSelected || today) {
            mTextPaint.setColor(selectedColor);
            mTextPaint.setAlpha(alpha);
            mTextPaint.setStyle(isSelected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, mTextPaint);
        }
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(isSelected ? Color.WHITE : Color.BLACK);
        mTextPaint.setAlpha(alpha);
        mTextPaint.setTextSize(rectF.height() / 3);
        canvas.drawText(String.valueOf(date.getDayOfMonth()), rectF.centerX(), rectF.centerY(), mTextPaint);
        mTextPaint.setTextSize(rectF.height() / 5);
        mTextPaint.setColor(isSelected ? Color.WHITE : Color.GRAY);
        mTextPaint.setAlpha(alpha);
        // The stub always draws the lunar day or month name here, while the library's InnerPainter
        // shows a festival or solar term in this place when the day has one.
        canvas.drawText(CalendarUtil.getCalendarDate(date).lunar.lunarOnDrawStr, rectF.centerX(),
                rectF.centerY() + rectF.height() / 4, mTextPaint);
        drawHolidays(canvas, rectF, true, holidayColor, date);
    }
}
