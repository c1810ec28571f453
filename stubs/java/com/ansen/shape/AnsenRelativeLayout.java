// Stand-in for ansen ShapeView (not served): a RelativeLayout whose background (solid or start/end gradient) follows its Shape and selected state.
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnsenRelativeLayout extends RelativeLayout {
    private final Shape shape;

    public AnsenRelativeLayout(Context context) {
        this(context, null);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs) {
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
