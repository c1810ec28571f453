// Stand-in for NCalendar (not served): a month page drawn day by day through a CalendarPainter; taps select days, swipes turn the month, and listeners hear the month and selection.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarMultipleChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;
import com.necer.view.CalendarView;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Here one View draws a single month page, and a horizontal fling jumps straight to the next or
 * previous month with no drag or animation. The library's BaseCalendar is a ViewPager that swipes
 * between pages.
 */
public class BaseCalendar extends View implements ICalendar, CalendarView {
    private static final int COLUMNS = 7;

    private CalendarPainter painter;
    private CalendarState calendarState = CalendarState.MONTH;
    private SelectedModel selectedModel = SelectedModel.SINGLE_SELECTED;
    private final List<LocalDate> selectDateList = new ArrayList<>();
    private LocalDate pivotDate = new LocalDate().withDayOfMonth(1);
    private LocalDate startDate = new LocalDate(1901, 2, 1);
    private LocalDate endDate = new LocalDate(2099, 12, 31);
    private boolean defaultSelectFirst = true;
    private boolean monthStretch;
    private boolean singleTapUp = true;
    private OnCalendarChangedListener changedListener;
    private OnCalendarMultipleChangedListener multipleChangedListener;
    private final GestureDetector gestureDetector;

    public BaseCalendar(Context context) {
        this(context, null);
    }

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        painter = new InnerPainter(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate date = dateAt(e.getX(), e.getY());
                if (date != null) onClickDate(date);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) return false;
                if (e2.getX() < e1.getX()) toNextPager(); else toLastPager();
                return true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                notifyChanged();
            }
        });
    }

    public void setCalendarPainter(CalendarPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public CalendarPainter getCalendarPainter() {
        return painter;
    }

    public void setCalendarState(CalendarState state) {
        this.calendarState = state;
        requestLayout();
    }

    public CalendarState getCalendarState() {
        return calendarState;
    }

    public void setSelectedMode(SelectedModel model) {
        this.selectedModel = model;
        selectDateList.clear();
        invalidate();
    }

    public void setDefaultSelectFitst(boolean defaultSelectFirst) {
        this.defaultSelectFirst = defaultSelectFirst;
    }

    public void setMonthStretchEnable(boolean enable) {
        this.monthStretch = enable;
        requestLayout();
    }

    public void setOnSingleTapUp(boolean enable) {
        this.singleTapUp = enable;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.changedListener = listener;
    }

    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener listener) {
        this.multipleChangedListener = listener;
    }

    /** Limits the days that can be shown and selected (yyyy-MM-dd) and shows the month of initDate. */
    public void setDateInterval(String startFormatDate, String endFormatDate, String initFormatDate) {
        startDate = new LocalDate(startFormatDate);
        endDate = new LocalDate(endFormatDate);
        jumpDate(initFormatDate);
    }

    /** Shows the month of the given day (yyyy-MM-dd); in single mode the day becomes the selection. */
    public void jumpDate(String formatDate) {
        LocalDate date = new LocalDate(formatDate);
        if (selectedModel == SelectedModel.SINGLE_SELECTED && isAvailable(date)) {
            selectDateList.clear();
            selectDateList.add(date);
        }
        showMonth(date);
    }

    public void toNextPager() {
        showMonth(pivotDate.plusMonths(1));
    }

    public void toLastPager() {
        showMonth(pivotDate.minusMonths(1));
    }

    @Override
    public List<LocalDate> getAllSelectDateList() {
        return selectDateList;
    }

    @Override
    public LocalDate getPivotDate() {
        return pivotDate;
    }

    private boolean isAvailable(LocalDate date) {
        return !date.isBefore(startDate) && !date.isAfter(endDate);
    }

    private void showMonth(LocalDate date) {
        LocalDate first = date.withDayOfMonth(1);
        if (first.isAfter(endDate) || first.plusMonths(1).minusDays(1).isBefore(startDate)) return;
        pivotDate = first;
        if (selectedModel == SelectedModel.SINGLE_SELECTED && defaultSelectFirst && selectedInMonth().isEmpty()) {
            selectDateList.clear();
            selectDateList.add(isAvailable(first) ? first : startDate);
        }
        requestLayout();
        invalidate();
        notifyChanged();
    }

    private List<LocalDate> selectedInMonth() {
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate date : selectDateList) {
            if (date.getYear() == pivotDate.getYear() && date.getMonthOfYear() == pivotDate.getMonthOfYear()) list.add(date);
        }
        return list;
    }

    private void notifyChanged() {
        int year = pivotDate.getYear();
        int month = pivotDate.getMonthOfYear();
        List<LocalDate> inMonth = selectedInMonth();
        if (changedListener != null) {
            changedListener.onCalendarChange(this, year, month, inMonth.isEmpty() ? null : inMonth.get(0));
        }
        if (multipleChangedListener != null) {
            multipleChangedListener.onCalendarChange(this, year, month, inMonth, new ArrayList<>(selectDateList));
        }
    }

    private void onClickDate(LocalDate date) {
        if (!singleTapUp || !isAvailable(date)) return;
        if (selectedModel == SelectedModel.MULTIPLE) {
            if (!selectDateList.remove(date)) selectDateList.add(date);
        } else {
            selectDateList.clear();
            selectDateList.add(date);
        }
        if (date.getMonthOfYear() != pivotDate.getMonthOfYear() || date.getYear() != pivotDate.getYear()) {
            showMonth(date);
        } else {
            invalidate();
            notifyChanged();
        }
    }

    /** First day drawn: the Sunday on or before the 1st. */
    private LocalDate firstCellDate() {
        return pivotDate.minusDays(pivotDate.getDayOfWeek() % 7);
    }

    private int rows() {
        if (calendarState == CalendarState.WEEK) return 1;
        if (!monthStretch) return 6;
        int cells = pivotDate.getDayOfWeek() % 7 + pivotDate.dayOfMonth().getMaximumValue();
        return (cells + COLUMNS - 1) / COLUMNS;
    }

    private LocalDate dateAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) return null;
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) rows()));
        if (column < 0 || column >= COLUMNS || row < 0 || row >= rows()) return null;
        return firstCellDate().plusDays(row * COLUMNS + column);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (rows() * 50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rows = rows();
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) rows;
        painter.onDrawCalendarBackground(this, canvas, new RectF(0, 0, getWidth(), getHeight()), pivotDate, getHeight(), getHeight());
        LocalDate today = new LocalDate();
        LocalDate date = firstCellDate();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < COLUMNS; column++, date = date.plusDays(1)) {
                RectF rect = new RectF(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight);
                if (!isAvailable(date)) {
                    painter.onDrawDisableDate(canvas, rect, date);
                } else if (date.getMonthOfYear() != pivotDate.getMonthOfYear()) {
                    painter.onDrawLastOrNextMonth(canvas, rect, date, selectDateList);
                } else if (date.equals(today)) {
                    painter.onDrawToday(canvas, rect, date, selectDateList);
                } else {
                    painter.onDrawCurrentMonthOrWeek(canvas, rect, date, selectDateList);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
