// Stand-in for AndroidPicker's wheel (not served): a vertical list of items, dragged to choose one; reports the item it settles on.
package cn.qqtheme.framework.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.qqtheme.framework.wheelview.contract.OnWheelSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final List<Object> data = new ArrayList<>();
    private int position;
    private float dragOffset;
    private float lastY;
    private OnWheelSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) data.addAll(items);
        position = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setWheelSelectedListener(OnWheelSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItemPosition() {
        return position;
    }

    public Object getCurrentItem() {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Selects the item without telling the listener. */
    public void setDefaultItemPosition(int position) {
        if (position >= 0 && position < data.size()) {
            this.position = position;
            invalidate();
        }
    }

    /** Selects the item equal to the given one, without telling the listener. */
    public void setDefaultItem(Object item) {
        setDefaultItemPosition(data.indexOf(item));
    }

    /** Moves to the item and tells the listener when the position changed. */
    public void scrollTo(int position) {
        position = Math.max(0, Math.min(position, data.size() - 1));
        if (position == this.position || data.isEmpty()) return;
        this.position = position;
        invalidate();
        if (listener != null) listener.onItemSelected(this, position, data.get(position));
    }

    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h > 0 ? h / (float) VISIBLE_ITEMS : paint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (paint.getTextSize() * 5) : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (paint.getTextSize() * 2.2f * VISIBLE_ITEMS);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f + dragOffset;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - position) * h;
            if (y < -h || y > getHeight() + h) continue;
            paint.setColor(i == position ? selectedTextColor : textColor);
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps by rounding the drag to whole items, with no fling: at an item
                // height of 40 px, a drag up of 90 px gives round(90 / 40) = 2, so the wheel moves
                // two items on, unlike the library's wheel, which keeps scrolling with the
                // finger's speed.
                int steps = Math.round(-dragOffset / itemHeight());
                dragOffset = 0;
                if (steps == 0) {
                    invalidate();
                } else {
                    scrollTo(position + steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
