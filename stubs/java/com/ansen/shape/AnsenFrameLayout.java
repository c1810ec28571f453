// Stand-in for ansen ShapeView (not served): a FrameLayout whose background (solid or start/end gradient) follows its Shape and selected state.
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AnsenFrameLayout extends FrameLayout {
    private final Shape shape;

    public AnsenFrameLayout(Context context) {
        this(context, null);
    }

    public AnsenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape = new Shape(context, attrs);
        resetBackground();
    }

    public Shape getShape() {
        return shape;
    }

    public void resetBackground() {
        if (shape != null) setBackground(shape.createDrawable(isSelected()));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        resetBackground();
    }

    public void setStartColor(int color) {
        shape.startColor = color;
    }

    public void setEndColor(int color) {
        shape.endColor = color;
    }
}
