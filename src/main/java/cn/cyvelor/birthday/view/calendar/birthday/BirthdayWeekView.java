/*
 * Draws the cells of a single week row for the haibin CalendarView library with the same look as
 * the month view: a grey disc behind marked, unselected days, up to three type-based mark icons,
 * the day number, and the lunar line. The row has no y origin, so every vertical position is
 * measured from the row's top. The constructor prepares the paints and the icon offset, and
 * onPreviewHook sizes the disc and the festival paint before the drawing hooks read them.
 */
package cn.cyvelor.birthday.view.calendar.birthday;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.cyvelor.birthday.R;

import com.haibin.calendarview.WeekView;

import com.haibin.calendarview.Calendar;

import java.util.List;

public class BirthdayWeekView extends WeekView {

    /**
     * Only used as the paint for drawBitmap; its text settings do not change how the icons look.
     */
    public Paint dayPaint = new Paint();
    public Paint birthdayPaint = new Paint();
    public Paint selectedPaint = new Paint();
    public Paint markTextPaint = new Paint();
    public int iconMarginTop;
    /**
     * Pixel offset from markTextPaint's font metrics; the icons' top edge is textBaseline -
     * iconMarginTop from the row's top.
     */
    public float textBaseline;
    public int circleRadius;

    public BirthdayWeekView(Context context) {
        super(context);

        dayPaint.setTextSize(dp2px(context, 8));
        dayPaint.setColor(0xffffffff);
        dayPaint.setAntiAlias(true);
        dayPaint.setFakeBoldText(true);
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
        // Converted with this class's own dp2px, so 9 dp at density 2.75 gives (int)(24.75 + 0.5)
        // = 25 px.
        iconMarginTop = dp2px(getContext(), 9f);
        Paint.FontMetrics metrics = markTextPaint.getFontMetrics();
        textBaseline = metrics.descent + (metrics.bottom - metrics.top)/ 2 + dp2px(getContext(), 1f);

    }

    @Override
    public void onPreviewHook() {
        birthdayPaint.setTextSize(mCurDayLunarTextPaint.getTextSize());
        // Integer division first: a 120 x 66 cell gives 66 / 11 = 6, then 6 * 5 = 30.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }


    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // Vertical centre of the row itself, because a week view is one row high and has no y
        // origin.
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, circleRadius, this.mSelectedPaint);
        return true;
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        isSelected(calendar);
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx1 = x + mItemWidth / 2;
        // Matches the centre used by onDrawSelected, so the grey disc and the selection disc line
        // up.
        final int cy1 = mItemHeight / 2;
        // Negative offset: the number is drawn mItemHeight / 6 above mTextBaseLine, and the lunar text
        // mItemHeight / 10 below it.
        final int top = -mItemHeight / 6;
        // Selected marked days skip this disc and show only the selection disc from
        // onDrawSelected.
        if(calendar.hasScheme() && !isSelected) {
            //绘制标记的日期背景圆圈
            canvas.drawCircle(cx1, cy1, circleRadius, selectedPaint);
        }
        if (hasScheme) {
            List<Calendar.Scheme> schemeList = calendar.getSchemes();
            // 最多绘制三个标记图标，依次居中、靠左、靠右
            for(int i = 0; i < schemeList.size(); i++){
                // Caps the icons at three, for the centre, left and right slots.
                if(i > 2){
                    break;
                }
                Calendar.Scheme scheme = schemeList.get(i);
                // Types outside 0, 1 and 2 fall back to the birthday icon.
                int resId = R.mipmap.birthday_reminder_birthday_mark;
                if(scheme.getType() == 0){
                    resId = R.mipmap.birthday_reminder_birthday_mark;
                }else if(scheme.getType() == 1){
                    resId = R.mipmap.birthday_reminder_wedding_day_mark;
                }else if(scheme.getType() == 2){
                    resId = R.mipmap.birthday_reminder_other_mark;
                }
                // Decoded again on every draw of every icon.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                int baseX = cx1;
                if(i == 0){
                    baseX = cx1;
                }else if(i == 1){
                    baseX = cx1-bitmap.getWidth()-dp2px(getContext(), 2f);
                }else if(i == 2){
                    // Mirror of the left slot: one icon width plus a 2 dp gap to the right of the
                    // centre icon.
                    baseX = cx1+bitmap.getWidth()+dp2px(getContext(), 2f);
                }
                // The left edge centres the icon on baseX; the top does not depend on the row
                // height.
                canvas.drawBitmap(bitmap, baseX-bitmap.getWidth() / 2, textBaseline-iconMarginTop, dayPaint);
            }
        }
        if (isSelected) {
            String drawText = String.valueOf(calendar.getDay());
            canvas.drawText(drawText, cx1, mTextBaseLine+top, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx1,
                    mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);

        } else {
            String drawText = String.valueOf(calendar.getDay());
            canvas.drawText(drawText, cx1, mTextBaseLine+top, calendar.hasScheme() ? mSchemeTextPaint :calendar.isCurrentDay() ? mCurDayTextPaint :
                    mCurMonthTextPaint);
            // A day counts as a holiday if either festival field has text.
            boolean holiday = (!TextUtils.isEmpty(calendar.getGregorianFestival())||!TextUtils.isEmpty(calendar.getTraditionalFestival()));
            // The order here differs from the month view, but the result is the same: marked days
            // use the scheme paint, festival days birthdayPaint, then today's or the month's lunar
            // paint.
            canvas.drawText(calendar.getLunar(), cx1,
                    mTextBaseLine + mItemHeight / 10, calendar.hasScheme() ? mSchemeLunarTextPaint : (holiday ? this.birthdayPaint : calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            mCurMonthLunarTextPaint));

        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 2 dp at density 1.5 gives
     * (int)(3.5) = 3.
     */
    public static int dp2px(Context context, float dp){
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
