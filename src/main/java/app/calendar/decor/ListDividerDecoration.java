/*
 * Draws solid dividers after RecyclerView items. getItemOffsets reserves dividerSize pixels after
 * every item, below it in a vertical list or to its right in a horizontal one. onDraw then paints
 * a band of exactly that size into the gap beside each attached child. Both methods read the
 * orientation and pixel size fixed by the constructor, so the reserved space and the painted band
 * line up.
 */
package app.calendar.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public int orientation = LinearLayoutManager.VERTICAL;

    public Paint dividerPaint;
    /**
     * Divider thickness in pixels. The constructor always replaces the default 1 with the
     * converted dp value.
     */
    public int dividerSize = 1;

    public ListDividerDecoration(Context context, int orientation, int dividerColor,
                                 float dividerSize) {
        this.orientation = orientation;
        // Any value other than the two LinearLayoutManager constants throws
        // IllegalArgumentException, after the field has already been assigned.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // Converts dp to pixels and truncates. For example, 1dp at density 2.75 gives 2.75, stored
        // as 2, while 0.3dp at density 2 gives 0.6, stored as 0, which reserves and draws nothing.
        this.dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize,
                context.getResources().getDisplayMetrics());
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(dividerColor));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, the last one included, so a divider also follows the final
            // item.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A vertical list needs horizontal lines across its width, and a horizontal list needs
        // vertical lines down its height.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    public final void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band begins past the child's right margin, where RecyclerView places the
            // reserved decoration inset, and spans the parent's height inside its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    public final void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same placement turned downwards: the band starts below the child's bottom margin and
            // spans the parent's width inside its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
