/*
 * Draws each day of the current month or week with InnerPainter's default rendering. When the
 * presenter holds a record for that date, it then adds a small mark bitmap near the cell's
 * top-left corner. Disabled dates and holidays draw nothing.
 */
package app.calendar.decor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.app.dao.module.BirthdayDM;
import com.necer.calendar.ICalendar;
import com.necer.painter.InnerPainter;
import com.necer.utils.CalendarUtil;

import app.presenter.CalendarPresenter;

import org.joda.time.LocalDate;

import java.util.List;
import cn.cyvelor.birthday.R;

public class BirthdayPainter extends InnerPainter {
    /**
     * Queried once for each drawn cell. The constructor fills it from its parameter named
     * holidays.
     */
    public CalendarPresenter birthdays;
    public Context context;

    public BirthdayPainter(Context context, ICalendar iCalendar, CalendarPresenter holidays) {
        super(iCalendar);
        this.context = context;
        this.birthdays = holidays;
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> list) {
        // The default drawing comes first, so the mark is painted over it.
        super.onDrawCurrentMonthOrWeek(canvas, rectF, localDate, list);
        drawBirthdayIcon(context, rectF, canvas, localDate);
    }


    public void drawBirthdayIcon(Context context, RectF rectF, Canvas canvas, LocalDate localDate) {
        // A null result means there is no record for that day, and the cell keeps only the default
        // drawing.
        BirthdayDM birthdayDM = birthdays.findBirthday(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth());
        if (birthdayDM != null) {
            // icon resource depends on the birthday type
            int iconRes = R.mipmap.birthday_reminder_birthday_mark;
            // Types 1 and 2 swap the mark. Every other type, 0 included, keeps the birthday mark.
            if (birthdayDM.getType() == 1) {
                iconRes = R.mipmap.birthday_reminder_wedding_day_mark;
            } else if (birthdayDM.getType() == 2) {
                iconRes = R.mipmap.birthday_reminder_other_mark;
            }
            // The bitmap is decoded again on every call, then drawn 5dp in from the cell's left
            // and top edges with the inherited mTextPaint.
            canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), iconRes),
                    rectF.left + CalendarUtil.dp2px(context, 5),
                    rectF.top + CalendarUtil.dp2px(context, 5), mTextPaint);
        }

    }

    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate) {
    }

    // holidays are not drawn
    @Override
    public void drawHolidays(Canvas canvas, RectF rectF, boolean isPointMode, int pointColor, LocalDate holiDay) {

    }
}
