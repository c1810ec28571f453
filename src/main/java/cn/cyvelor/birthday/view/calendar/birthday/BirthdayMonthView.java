/*
 * Draws each day cell of a month grid for the haibin CalendarView library: a grey disc behind
 * marked days that are not selected, up to three mark icons chosen by scheme type, the day number,
 * and the lunar line under it. The constructor sets up the extra paints and the icon offset from
 * font metrics. onPreviewHook then sizes the disc and the festival paint from the cell size and
 * the library's paints. onDrawSelected and onDrawText read those values for each cell, whose
 * top-left corner is (x, y).
 */
package cn.cyvelor.birthday.view.calendar.birthday;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.cyvelor.birthday.R;

import com.haibin.calendarview.MonthView;

import com.haibin.calendarview.Calendar;

import java.util.List;

import app.util.DisplayUtils;
import app.util.Logger;

public class BirthdayMonthView extends MonthView {

    /**
     * Only passed to drawBitmap for the mark icons, so its text size and bold flag have no visible
     * effect.
     */
    public Paint markPaint = new Paint();
    /**
     * Paints the lunar line of festival days that are not marked; its size is set in onPreviewHook
     * rather than here.
     */
    public Paint birthdayPaint = new Paint();
    public Paint selectedPaint = new Paint();
    /**
     * Never draws anything; its font metrics only feed textBaseline below.
     */
    public Paint markTextPaint = new Paint();
    /**
     * Together with textBaseline this places the icons: their top edge is y - iconMarginTop +
     * textBaseline.
     */
    public int iconMarginTop;
    public float textBaseline;
    /**
     * Stays 0 until onPreviewHook runs, and both disc drawings use it.
     */
    public int circleRadius;

    public BirthdayMonthView(Context context) {
        super(context);

        markPaint.setTextSize(dp2px(context, 8));
        markPaint.setColor(0xffffffff);
        markPaint.setAntiAlias(true);
        markPaint.setFakeBoldText(true);
        birthdayPaint.setColor(0xfff74949);
        birthdayPaint.setAntiAlias(true);
        birthdayPaint.setTextAlign(Paint.Align.CENTER);
        markTextPaint.setAntiAlias(true);
        markTextPaint.setStyle(Paint.Style.FILL);
        markTextPaint.setTextAlign(Paint.Align.CENTER);
        markTextPaint.setFakeBoldText(true);
        markTextPaint.setColor(0xffffffff);
        //标记的日期背景颜色
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0xffeaeaea);
        iconMarginTop = dp2px(getContext(), 9);
        Paint.FontMetrics metrics = markTextPaint.getFontMetrics();
        // Descent plus half the full line height plus 1 dp, taken from markTextPaint's default
        // text size; the value is in pixels and only offsets the icons vertically.
        textBaseline = metrics.descent + (metrics.bottom - metrics.top)/ 2 + dp2px(getContext(), 1);

    }

    @Override
    public void onPreviewHook() {
        // birthdayPaint copies mCurDayLunarTextPaint's text size each time this runs, so it follows
        // later changes to it.
        birthdayPaint.setTextSize(mCurDayLunarTextPaint.getTextSize());
        // Division happens before multiplication, so a 100 x 80 cell gives 80 / 11 = 7, then 7 * 5
        // = 35, not 36.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }


    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Same centre and radius as the grey disc in onDrawText.
        canvas.drawCircle(cx, cy, circleRadius, this.mSelectedPaint);
        return true;
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Cell centre; the disc, the icons and both text lines are centred on cx1.
        final int cx1 = x + mItemWidth / 2;
        final int cy1 = y + mItemHeight / 2;
        // The day number's baseline is mTextBaseLine + top and the lunar text's is mTextBaseLine + y +
        // mItemHeight / 10. With mItemHeight = 60 they are 10 + 6 = 16 px apart.
        final int top = y - mItemHeight / 6;
        // A selected marked day skips this grey disc, because onDrawSelected has already drawn the
        // selection disc at the same centre and radius.
        if(calendar.hasScheme() && !isSelected) {
            //绘制标记的日期背景圆圈
            canvas.drawCircle(cx1, cy1, circleRadius, selectedPaint);
        }
        if (hasScheme) {
            // Runs on every redraw of every marked cell.
            Logger.logInfo("onDrawText getScheme:"+calendar.getScheme()+" 年:"+calendar.getYear()+" 月:"+calendar.getMonth()+" 日:"+calendar.getDay());
            List<Calendar.Scheme> schemeList = calendar.getSchemes();
            // 最多绘制三个标记图标，依次居中、靠左、靠右
            for(int i = 0; i < schemeList.size(); i++){
                // Schemes past the third are ignored, so the three slots used below are always
                // centre, left and right.
                if(i > 2){
                    break;
                }
                Calendar.Scheme scheme = schemeList.get(i);
                // A type other than 0, 1 or 2 keeps this birthday icon.
                int resId = R.mipmap.birthday_reminder_birthday_mark;
                if(scheme.getType() == 0){
                    resId = R.mipmap.birthday_reminder_birthday_mark;
                }else if(scheme.getType() == 1){
                    resId = R.mipmap.birthday_reminder_wedding_day_mark;
                }else if(scheme.getType() == 2){
                    resId = R.mipmap.birthday_reminder_other_mark;
                }
                // The bitmap is decoded again for each icon on each draw; nothing is cached
                // between calls.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                int baseX = cx1;
                if(i == 0){
                    baseX = cx1;
                }else if(i == 1){
                    // Steps one icon width plus a 2 dp gap to the left. With cx1 = 50, width 20
                    // and 2 dp = 4 px, baseX = 26, so the icon spans 16..36 and the centre icon
                    // spans 40..60, leaving a 4 px gap.
                    baseX = cx1-bitmap.getWidth()-dp2px(getContext(), 2);
                }else if(i == 2){
                    baseX = cx1+bitmap.getWidth()+ dp2px(getContext(), 2);
                }
                // baseX is the icon's horizontal centre, so half the width is subtracted to get
                // its left edge.
                canvas.drawBitmap(bitmap, baseX-bitmap.getWidth() / 2, y-iconMarginTop+textBaseline, markPaint);
            }
        }
        if (isSelected) {
            String drawText = String.valueOf(calendar.getDay());
            canvas.drawText(drawText, cx1, mTextBaseLine+top, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx1,
                    mTextBaseLine + y + mItemHeight / 10, mSelectedLunarTextPaint);
        } else {
            String drawText = String.valueOf(calendar.getDay());
            // For the number, a marked day uses mSchemeTextPaint, today mCurDayTextPaint, and any other day
            // mCurMonthTextPaint.
            canvas.drawText(drawText, cx1, mTextBaseLine+top, calendar.hasScheme() ? mSchemeTextPaint :calendar.isCurrentDay() ? mCurDayTextPaint :
                    mCurMonthTextPaint);
            // Either a Gregorian or a traditional festival name is enough to count the day as a
            // holiday.
            boolean holiday = (!TextUtils.isEmpty(calendar.getGregorianFestival())||!TextUtils.isEmpty(calendar.getTraditionalFestival()));
            // For the lunar line, a marked day uses mSchemeLunarTextPaint. Otherwise a festival
            // day uses birthdayPaint, and a day without a festival uses today's or the month's
            // lunar paint.
            canvas.drawText(calendar.getLunar(), cx1,
                    mTextBaseLine + y + mItemHeight / 10, calendar.hasScheme() ? mSchemeLunarTextPaint : calendar.isCurrentDay() ? (holiday ? birthdayPaint : mCurDayLunarTextPaint) :
                            (holiday ? birthdayPaint : mCurMonthLunarTextPaint));
        }
    }

    /**
     * Delegates to DisplayUtils, unlike the week view, which computes its own rounding.
     */
    public static int dp2px(Context context, int dp){
        return DisplayUtils.dpToPx(context, dp);
    }
}
