// Stand-in for ansen ShapeView (not served): the shape settings a view draws its background, text and selected state from.
package com.ansen.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * Reads a view's shape settings from its layout attributes and turns them into a GradientDrawable
 * for the normal or selected state; a field left at UNSET falls back to the normal value or is
 * skipped.
 */
public class Shape {
    public static final int UNSET = Integer.MIN_VALUE;
    /** Attribute names read from layouts (app namespace); each must be declared in the app's attrs. */
    static final String[] ATTRS = {"shapeSolidColor", "shapeStrokeColor", "shapeStrokeWidth", "shapeCornersRadius",
            "shapeTopLeftRadius", "shapeTopRightRadius", "shapeBottomLeftRadius", "shapeBottomRightRadius",
            "shapeDashWidth", "shapeDashGap", "shapeStartColor", "shapeEndColor", "shapeOrientation",
            "shapeSelectedSolidColor", "shapeSelectedStrokeColor", "shapeSelectedStrokeWidth",
            "shapeSelectedTextColor", "shapeSelectedText", "shapeSelectedStartColor", "shapeSelectedEndColor"};

    public int solidColor = UNSET, strokeColor = UNSET, strokeWidth, cornersRadius;
    public int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    public int dashWidth, dashGap;
    public int startColor = UNSET, endColor = UNSET, orientation;
    public int selectedSolidColor = UNSET, selectedStrokeColor = UNSET, selectedStrokeWidth = UNSET;
    public int selectedStartColor = UNSET, selectedEndColor = UNSET;
    public int textColor = UNSET, selectedTextColor = UNSET;
    public String text, selectedText;

    public Shape(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
        }
        // obtainStyledAttributes needs the ids in ascending order, so each attribute's index is
        // found again by binary search; an attribute missing from the app's resources has id 0 and
        // is skipped.
        int[] sorted = ids.clone();
        java.util.Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        try {
            for (int i = 0; i < ATTRS.length; i++) {
                int index = java.util.Arrays.binarySearch(sorted, ids[i]);
                if (ids[i] == 0 || index < 0 || !a.hasValue(index)) continue;
                set(ATTRS[i], a, index);
            }
        } finally {
            a.recycle();
        }
    }

    private void set(String name, TypedArray a, int i) {
        switch (name) {
            case "shapeSolidColor": solidColor = a.getColor(i, 0); break;
            case "shapeStrokeColor": strokeColor = a.getColor(i, 0); break;
            case "shapeStrokeWidth": strokeWidth = a.getDimensionPixelSize(i, 0); break;
            case "shapeCornersRadius": cornersRadius = a.getDimensionPixelSize(i, 0); break;
            case "shapeTopLeftRadius": topLeftRadius = a.getDimensionPixelSize(i, 0); break;
            case "shapeTopRightRadius": topRightRadius = a.getDimensionPixelSize(i, 0); break;
            case "shapeBottomLeftRadius": bottomLeftRadius = a.getDimensionPixelSize(i, 0); break;
            case "shapeBottomRightRadius": bottomRightRadius = a.getDimensionPixelSize(i, 0); break;
            case "shapeDashWidth": dashWidth = a.getDimensionPixelSize(i, 0); break;
            case "shapeDashGap": dashGap = a.getDimensionPixelSize(i, 0); break;
            case "shapeStartColor": startColor = a.getColor(i, 0); break;
            case "shapeEndColor": endColor = a.getColor(i, 0); break;
            case "shapeOrientation": orientation = a.getInt(i, 0); break;
            case "shapeSelectedSolidColor": selectedSolidColor = a.getColor(i, 0); break;
            case "shapeSelectedStrokeColor": selectedStrokeColor = a.getColor(i, 0); break;
            case "shapeSelectedStrokeWidth": selectedStrokeWidth = a.getDimensionPixelSize(i, 0); break;
            case "shapeSelectedTextColor": selectedTextColor = a.getColor(i, 0); break;
            case "shapeSelectedText": selectedText = a.getString(i); break;
            case "shapeSelectedStartColor": selectedStartColor = a.getColor(i, 0); break;
            case "shapeSelectedEndColor": selectedEndColor = a.getColor(i, 0); break;
            default: break;
        }
    }

    private static int pick(boolean selected, int selectedValue, int value) {
        return selected && selectedValue != UNSET ? selectedValue : value;
    }

    /** The background for the given state, or null when nothing is set. */
    public GradientDrawable createDrawable(boolean selected) {
        int start = pick(selected, selectedStartColor, startColor);
        int end = pick(selected, selectedEndColor, endColor);
        int solid = pick(selected, selectedSolidColor, solidColor);
        int stroke = pick(selected, selectedStrokeColor, strokeColor);
        int width = pick(selected, selectedStrokeWidth, strokeWidth);
        if (start == UNSET && solid == UNSET && stroke == UNSET) return null;
        GradientDrawable drawable = new GradientDrawable();
        if (start != UNSET && end != UNSET) {
            drawable.setOrientation(orientation == 1 ? GradientDrawable.Orientation.TOP_BOTTOM
                    : GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{start, end});
        } else if (solid != UNSET) {
            drawable.setColor(solid);
        }
        if (stroke != UNSET && width > 0) {
            drawable.setStroke(width, stroke, dashWidth, dashGap);
        }
        // Per-corner radii win over cornersRadius once any is above zero; for example, only
        // topLeftRadius 8 gives radii 8,8,0,0,0,0,0,0.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        } else {
            drawable.setCornerRadius(cornersRadius);
        }
        return drawable;
    }
}
