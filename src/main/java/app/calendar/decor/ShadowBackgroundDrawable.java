/*
 * A Drawable that paints a rounded rectangle or circle, filled with one colour or a horizontal
 * gradient, and casts a drop shadow through Paint's shadow layer. setBounds insets and shifts the
 * drawing rectangle so the offset, blurred shadow stays inside the drawable's bounds, and draw
 * relies on that rectangle. The nested Builder gathers the settings, and applyShadow uses it to
 * install the result as a view's background with software rendering.
 */
package app.calendar.decor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ShadowBackgroundDrawable extends Drawable {

    public int[] colors;
    public Paint shadowPaint;
    public Paint fillPaint;
    public int shadowDy;
    public int shadowDx;
    public int shadowRadius;
    /**
     * A value of 1 draws a rounded rectangle and any other value a circle. Builder keeps the
     * default 1, so its drawables are rounded rectangles.
     */
    public int shape;
    /**
     * Assigned only in setBounds and read by draw, so the bounds must be set before the first
     * draw.
     */
    public RectF bounds;
    public int radius;

    public ShadowBackgroundDrawable(int shape, int[] colors, int radius, int
            shadowColor, int shadowRadius, int dx, int dy) {
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        shadowPaint = new Paint();
        // The shadowPaint pass is there for its shadow layer. fillPaint then paints the visible
        // shape over it.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    public static class Builder {
        public int shadowDx = 0;
        public int shadowDy = 0;
        public int shape = 1;
        /**
         * Builder passes this one-element array on, so its drawables are solid-coloured. The
         * gradient in draw needs two or more colours given to the constructor directly. The array
         * is shared rather than copied, so calling setColor2 after build also changes that
         * drawable.
         */
        public int[] colors = new int[1];
        public int radius = 12;
        public int shadowColor = Color.parseColor("#4d000000");
        public int shadowRadius = 18;

        public Builder() {
            this.shadowDx = 0;
            this.shadowDy = 0;
            this.colors[0] = 0;
        }

        public ShadowBackgroundDrawable build() {
            return new ShadowBackgroundDrawable(this.shape, this.colors, this.radius, this.shadowColor, this.shadowRadius, this.shadowDx, this.shadowDy);
        }

        public Builder setColor2(int color) {
            this.colors[0] = color;
            return this;
        }

        public Builder setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public Builder setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }
    }

    public static void applyShadow(View view, int color, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowBackgroundDrawable build = new Builder()
                .setColor2(color).setRadius(radius)
                .setShadowColor(shadowColor).setShadowRadius(shadowRadius).setShadowDx(dx).setShadowDy(dy).build();
        // 1 is View.LAYER_TYPE_SOFTWARE. On older Android releases, shadow layers on shapes are
        // not drawn under hardware acceleration.
        view.setLayerType(1, null);
        ViewCompat.setBackground(view, build);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colors != null) {
            // One colour fills solidly. More colours become a left-to-right gradient across
            // bounds, with both end points at the same height.
            if (colors.length == 1)
                fillPaint.setColor(colors[0]);
            else
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right,
                        bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));

        }

        // shape 1 is a rounded rectangle, anything else a circle
        if (shape == 1) {
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else {
            // The diameter is the shorter side: bounds of 164 × 64 give a radius of 32 at the
            // centre.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, fillPaint);
        }
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and the colour filter reach only the shadow; the fill keeps its colour.
        shadowPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Insets each side by shadowRadius and shifts against the offset, so the shape, offset and
        // blur fit inside the bounds. For example, bounds 0,0,200,100 with shadowRadius 18, dx 0
        // and dy 6 give 18,12,182,76. The shadow then sits at 18,18,182,82, and with 18 of blur it
        // reaches 0,0,200,100.
        bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy,
                right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }
}
