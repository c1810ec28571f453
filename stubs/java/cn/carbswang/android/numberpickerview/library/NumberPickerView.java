// Stand-in for Carbs0126 NumberPickerView (not served): a vertical picker of the values min..max with optional display texts; dragging changes the value and reports it.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private int minValue = 0, maxValue = 0, value = 0;
    private String[] displayedValues;
    private String hintText;
    private int normalTextColor = Color.GRAY, selectedTextColor = Color.BLACK, dividerColor = Color.LTGRAY;
    private OnValueChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY, offset;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) { this.listener = listener; }
    public int getMinValue() { return minValue; }
    public int getMaxValue() { return maxValue; }
    public int getValue() { return value; }
    public void setNormalTextColor(int color) { normalTextColor = color; invalidate(); }
    public void setSelectedTextColor(int color) { selectedTextColor = color; invalidate(); }
    public void setDividerColor(int color) { dividerColor = color; invalidate(); }
    public void setHintText(String hint) { hintText = hint; invalidate(); }

    public void setMinValue(int min) {
        minValue = min;
        value = Math.max(value, min);
        invalidate();
    }

    public void setMaxValue(int max) {
        maxValue = max;
        value = Math.min(value, max);
        invalidate();
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    /** Sets the value without telling the listener. */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    /** Moves from fromValue to toValue; the listener hears it when needRespond is true. */
    public void smoothScrollToValue(int fromValue, int toValue, boolean needRespond) {
        // The value jumps straight to toValue, clamped to min..max, where the library's
        // NumberPickerView animates the scroll before it settles.
        int old = value;
        setValue(toValue);
        if (needRespond && listener != null && old != value) listener.onValueChange(this, fromValue, value);
    }

    public String getContentByCurrValue() {
        return text(value);
    }

    private String text(int v) {
        int index = v - minValue;
        return displayedValues != null && index >= 0 && index < displayedValues.length ? displayedValues[index] : String.valueOf(v);
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / 3f : paint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? (int) (paint.getTextSize() * 5) : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : (int) (paint.getTextSize() * 6.6f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cx = getWidth() / 2f;
        for (int i = -1; i <= 1; i++) {
            int v = value + i;
            if (v < minValue || v > maxValue) continue;
            paint.setColor(i == 0 ? selectedTextColor : normalTextColor);
            float y = getHeight() / 2f + i * h + offset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text(v), cx, y, paint);
        }
        paint.setColor(dividerColor);
        canvas.drawLine(0, getHeight() / 2f - h / 2, getWidth(), getHeight() / 2f - h / 2, paint);
        canvas.drawLine(0, getHeight() / 2f + h / 2, getWidth(), getHeight() / 2f + h / 2, paint);
        if (hintText != null) {
            paint.setColor(selectedTextColor);
            canvas.drawText(hintText, getWidth() - paint.measureText(hintText), getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps = Math.round(-offset / itemHeight());
                offset = 0;
                smoothScrollToValue(value, value + steps, true);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
