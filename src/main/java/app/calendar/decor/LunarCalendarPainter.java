/*
 * Draws each day of the current month or week, and today, as three layers. First comes a
 * background mark for days in the presenter's period list, then a large day number coloured by the
 * presenter's day state, then a small lunar label beneath it. The mark is chosen by looking at the
 * day before and after, so consecutive period days within one month merge into one band with
 * rounded ends. Days of other months, disabled days and the calendar background draw nothing.
 */
package app.calendar.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.entity.CalendarDate;
import com.necer.painter.CalendarPainter;
import com.necer.utils.CalendarUtil;
import com.necer.view.CalendarView;

import app.presenter.MenstruationPresenter;

import org.joda.time.LocalDate;

import java.util.List;
import cn.cyvelor.birthday.R;

public class LunarCalendarPainter implements CalendarPainter {

    /**
     * Shared by the day number and the lunar label, so each drawing method sets its own size and
     * colour before drawing.
     */
    public Paint lunarPaint;
    public Context context;
    public Paint backgroundPaint;
    public MenstruationPresenter holidayProvider;
    /**
     * Half the height of the background mark. At 20dp this is, for example, 60px at density 3,
     * giving a band or circle 120px tall.
     */
    public float circleRadius;


    public LunarCalendarPainter(Context context, MenstruationPresenter holidayProvider) {
        this.context = context;
        this.lunarPaint = createPaint();
        this.backgroundPaint = createPaint();
        this.holidayProvider = holidayProvider;
        circleRadius = CalendarUtil.dp2px(context, 20);

        backgroundPaint.setColor(Color.parseColor("#ff7575"));
    }

    @Override
    public void onDrawCalendarBackground(CalendarView view, Canvas canvas, RectF rectF,
                                         LocalDate localDate, int i, int i2) {

    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> list) {

    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> list) {
        // Today gets the same three layers as any other current day. The background goes first so
        // both texts are drawn over it.
        drawSelectionBackground(canvas, rectF, localDate, true, holidayProvider.getPeriodDates());
        drawDayText(canvas, rectF, localDate, holidayProvider.getPeriodDates().contains(localDate), true, holidayProvider.getPeriodDates());
        drawLunarText(canvas, rectF, localDate, holidayProvider.getPeriodDates().contains(localDate), true);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> list) {
        drawSelectionBackground(canvas, rectF, localDate, true, holidayProvider.getPeriodDates());
        drawDayText(canvas, rectF, localDate, holidayProvider.getPeriodDates().contains(localDate), true, list);
        drawLunarText(canvas, rectF, localDate, holidayProvider.getPeriodDates().contains(localDate), true);
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate) {

    }

    public final void drawLunarText(Canvas canvas, RectF rectF, LocalDate localDate, boolean isSelected, boolean enable) {
        // The label is 10dp against the day number's 18dp. Its baseline sits 12dp below the cell
        // centre, under the number whose baseline is the centre itself.
        lunarPaint.setTextSize(CalendarUtil.dp2px(context, 10));
        CalendarDate date = CalendarUtil.getCalendarDate(localDate);
        lunarPaint.setColor(isSelected ? Color.WHITE : Color.GRAY);
        lunarPaint.setAlpha(enable ? 255 : 100);

        String text = date.lunar.lunarOnDrawStr;
        canvas.drawText(text, rectF.centerX(), rectF.centerY() + CalendarUtil.dp2px(context, 12), lunarPaint);
    }

    // Joins the marks of neighbouring selected days of the same month into one band.
    public final void drawSelectionBackground(Canvas canvas, RectF rectF, LocalDate localDate, boolean isSelected,
                                         List<LocalDate> selectedPeriod) {
        backgroundPaint.setAlpha(isSelected ? 255 : 100);

        LocalDate nextDate = localDate.plusDays(1);
        LocalDate lastDate = localDate.minusDays(1);

        // Days outside selectedPeriod get no background. Each branch sets anti-aliasing and style
        // afresh because backgroundPaint is shared by every cell and branch. Example with a period
        // from the 10th to the 12th of one month: the 10th takes the left-cap branch, the 11th the
        // full bar, the 12th the right cap, and a lone 5th gets a circle.
        if (selectedPeriod.contains(localDate)) {
            // When both neighbours are in the period and share a month, the day lies mid-run and
            // gets a bar as wide as the cell and 2 × circleRadius tall. If the next and previous
            // days share a month, the day between them does too.
            if (selectedPeriod.contains(nextDate) && selectedPeriod.contains(lastDate) && CalendarUtil.isEqualsMonth(nextDate, lastDate)) {
                RectF newRectF = new RectF(rectF.left, rectF.centerY() - circleRadius, rectF.right, rectF.centerY() + circleRadius);
                backgroundPaint.setAntiAlias(false);
                backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawRect(newRectF, backgroundPaint);
            } else if (selectedPeriod.contains(nextDate) && (!selectedPeriod.contains(lastDate) || !CalendarUtil.isEqualsMonth(lastDate, localDate))
                    && CalendarUtil.isEqualsMonth(nextDate, localDate)) {

                // Only the nextDate side continues: right half as a rectangle, closed by the half
                // circle swept clockwise from the bottom (90°).
                RectF newRectF = new RectF(rectF.centerX(), rectF.centerY() - circleRadius, rectF.right, rectF.centerY() + circleRadius);
                backgroundPaint.setAntiAlias(false);
                backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawRect(newRectF, backgroundPaint);

                // The half disc is filled without anti-aliasing, like the rectangle it adjoins,
                // and the same arc is then stroked with anti-aliasing to soften the curve. With
                // useCenter false and a 180° sweep, the filled chord runs through the centre,
                // giving exactly half a disc.
                backgroundPaint.setAntiAlias(false);
                backgroundPaint.setStyle(Paint.Style.FILL);
                RectF rectF2 = new RectF(rectF.centerX() - circleRadius, rectF.centerY() - circleRadius, rectF.centerX() + circleRadius,
                        rectF.centerY() + circleRadius);
                canvas.drawArc(rectF2, 90, 180, false, backgroundPaint);

                backgroundPaint.setAntiAlias(true);
                backgroundPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rectF2, 90, 180, false, backgroundPaint);

            } else if (selectedPeriod.contains(nextDate) && CalendarUtil.isEqualsMonth(nextDate, localDate)
                    || !selectedPeriod.contains(lastDate) || !CalendarUtil.isEqualsMonth(lastDate, localDate)) {
                // Reached when neither neighbour continues the run within this month. With 30 Apr
                // to 2 May in the period, 30 Apr has no previous period day and its next day is in
                // another month, so it gets a full circle, while 1 May starts a new band with a
                // left cap.
                backgroundPaint.setAntiAlias(true);
                backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), circleRadius, backgroundPaint);
            } else {

                // Only the lastDate side continues: left half as a rectangle, closed by the half
                // circle swept clockwise from the top (-90°).
                RectF newRectF = new RectF(rectF.left, rectF.centerY() - circleRadius, rectF.centerX(), rectF.centerY() + circleRadius);
                // Reached only when the previous day is in the period and the same month, but the
                // next day is not in the period or falls in the next month. This is the right end
                // of a band, such as the 12th in a run from the 10th to the 12th.
                backgroundPaint.setAntiAlias(false);
                backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawRect(newRectF, backgroundPaint);

                backgroundPaint.setAntiAlias(false);
                backgroundPaint.setStyle(Paint.Style.FILL);
                RectF rectF2 = new RectF(rectF.centerX() - circleRadius, rectF.centerY() - circleRadius, rectF.centerX() + circleRadius,
                        rectF.centerY() + circleRadius);
                canvas.drawArc(rectF2, -90, 180, false, backgroundPaint);

                backgroundPaint.setAntiAlias(true);
                backgroundPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rectF2, -90, 180, false, backgroundPaint);

            }
        }
    }

    public final void drawDayText(Canvas canvas, RectF rectF, LocalDate localDate, boolean
            isSelected, boolean enable, List<LocalDate> selectedPeriod) {
        // Set on every call because drawLunarText shrinks the shared paint to 10dp.
        lunarPaint.setTextSize(CalendarUtil.dp2px(context, 18));

        int sDate = holidayProvider.getDayState(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth());

        // state 0 is a plain day; the other states each get their own colour
        if (sDate == 0) {
            // For state 0 the number is white on a period mark and black elsewhere. States 1 to 4
            // keep their colour either way, and any other state sets none, leaving whatever colour
            // lunarPaint last held.
            lunarPaint.setColor(isSelected ? Color.WHITE : Color.BLACK);
        } else if (sDate == 1) {
            lunarPaint.setColor(context.getResources().getColor(R.color.aunt_safe_color));
        } else if (sDate == 2) {
            lunarPaint.setColor(context.getResources().getColor(R.color.aunt_ovulation_color));
        } else  if (sDate == 3) {
            lunarPaint.setColor(context.getResources().getColor(R.color.aunt_period_color));
        } else  if (sDate == 4) {
            lunarPaint.setColor(context.getResources().getColor(R.color.aunt_ovulation_day_color));
        }

        String text = localDate.getDayOfMonth() + "";
        canvas.drawText(text, rectF.centerX(), rectF.centerY(), lunarPaint);
    }

    public final Paint createPaint() {
        // Centre alignment makes drawText's x argument the middle of the text, which is why both
        // texts are drawn at centerX.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }
}
