// Stand-in for lihangleo2 ShadowLayout (not served): a FrameLayout that draws a soft shadow around its content; each side can be turned off.
package com.lihang;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shadowLimit;
    private boolean leftShow = true, topShow = true, rightShow = true, bottomShow = true;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs are ignored and the shadow's colour, blur and corner radius are fixed here,
     * whereas the library reads them from XML attributes.
     */
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowLimit = (int) (5 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0x2A000000);
        paint.setMaskFilter(new BlurMaskFilter(shadowLimit, BlurMaskFilter.Blur.NORMAL));
        updatePadding();
    }

    public void setLeftShow(boolean show) { leftShow = show; updatePadding(); }
    public void setTopShow(boolean show) { topShow = show; updatePadding(); }
    public void setRightShow(boolean show) { rightShow = show; updatePadding(); }
    public void setBottomShow(boolean show) { bottomShow = show; updatePadding(); }

    private void updatePadding() {
        setPadding(leftShow ? shadowLimit : 0, topShow ? shadowLimit : 0, rightShow ? shadowLimit : 0, bottomShow ? shadowLimit : 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(rect, shadowLimit, shadowLimit, paint);
        super.dispatchDraw(canvas);
    }
}
