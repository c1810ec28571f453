/*
 * Draws a row of five star outlines, filling the first star of them with the gold paint and the
 * rest with the grey paint. setStar clamps the count and calls invalidate so onDraw repaints.
 * onMeasure sizes the view from its height. onDraw rebuilds the one shared path through buildStar
 * for each star, drawing it before the next rebuild.
 */
package cn.cyvelor.birthday.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五角星评分条：显示 5 颗星，前 star 颗为实心
 */
public class RatingBar extends View {
    public static final int MAX_STAR = 5;

    /**
     * Number of filled stars; setStar keeps it within 0 to MAX_STAR, but a direct write to this
     * public field is not clamped.
     */
    public int star;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by every star: buildStar resets and refills it before each drawPath, so stars have to
     * be built and drawn one at a time.
     */
    public final Path path = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xFFFFB400);
        emptyPaint.setColor(0xFFDDDDDD);
    }

    public void setStar(int star) {
        // Clamps into 0..MAX_STAR, e.g. 7 becomes 5 and -2 becomes 0.
        this.star = Math.max(0, Math.min(MAX_STAR, star));
        invalidate();
    }

    public int getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no height limit, falls back to 20dp, e.g. 60 px at density 3.0.
            height = (int) (20 * getResources().getDisplayMetrics().density);
        }
        // Five square cells, one star each, with a little space between them.
        int width = resolveSize((int) (height * MAX_STAR * 1.2f), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        // Each star fills a square of the view's height, and cells are 1.2 heights apart, e.g.
        // height 60 gives star centres at x = 30, 102, 174, 246 and 318.
        float cell = size * 1.2f;
        for (int i = 0; i < MAX_STAR; i++) {
            buildStar(i * cell + size / 2, size / 2, size / 2);
            canvas.drawPath(path, i < star ? fillPaint : emptyPaint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        path.reset();
        float inner = radius * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up and alternating between the outer
            // radius and the inner 0.4 radius; y is subtracted because canvas y grows downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? radius : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
