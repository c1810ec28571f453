// Stand-in for ansen ShapeView (not served): an EditText with a Shape background (solid, stroke, dashes, corners).
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The setters change only the Shape; the background changes on the next resetBackground call.
 */
public class AnsenEditText extends AppCompatEditText {
    private final Shape shape;

    public AnsenEditText(Context context) {
        this(context, null);
    }

    public AnsenEditText(Context context, AttributeSet attrs) {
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

    public void setStrokeColor(int color) {
        shape.strokeColor = color;
    }

    public void setStrokeWidth(int width) {
        shape.strokeWidth = width;
    }

    public void setCornersRadius(int radius) {
        shape.cornersRadius = radius;
    }
}
