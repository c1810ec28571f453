// Stand-in for ansen ShapeView (not served): a TextView whose background, text and text colour follow its Shape and selected state.
package com.ansen.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AnsenTextView extends AppCompatTextView {
    private final Shape shape;
    private boolean applying;
    /** The text colour list when no single colour is set (a layout's state list follows the selected state). */
    private ColorStateList textColors;

    public AnsenTextView(Context context) {
        this(context, null);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape = new Shape(context, attrs);
        textColors = getTextColors();
        shape.text = getText() == null ? null : getText().toString();
        resetBackground();
    }

    public Shape getShape() {
        return shape;
    }

    /** Applies the shape to the current state: background, and the selected or normal text and colour. */
    public void resetBackground() {
        if (shape == null) return;
        boolean selected = isSelected();
        setBackground(shape.createDrawable(selected));
        String text = selected && shape.selectedText != null ? shape.selectedText : shape.text;
        applying = true;
        if (selected && shape.selectedTextColor != Shape.UNSET) super.setTextColor(shape.selectedTextColor);
        else if (shape.textColor != Shape.UNSET) super.setTextColor(shape.textColor);
        else if (textColors != null) super.setTextColor(textColors);
        if (text != null && !text.contentEquals(getText())) super.setText(text, BufferType.NORMAL);
        applying = false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!applying && shape != null) shape.text = text == null ? null : text.toString();
        super.setText(text, type);
    }

    @Override
    public void setTextColor(int color) {
        if (!applying && shape != null) shape.textColor = color;
        super.setTextColor(color);
    }

    /** A colour list (as a layout gives it) is kept as a TextView keeps it, following the view's state. */
    @Override
    public void setTextColor(ColorStateList colors) {
        if (!applying) textColors = colors;
        super.setTextColor(colors);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        resetBackground();
    }

    /** Sets the selected state; the shape is applied again only when resetBackground is true. */
    public void setSelected(boolean selected, boolean resetBackground) {
        super.setSelected(selected);
        if (resetBackground) resetBackground();
    }

    public void setSolidColor(int color) {
        shape.solidColor = color;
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
