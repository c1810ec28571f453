package app.calendar.decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Item spacing for linear, grid and staggered grid lists.
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public boolean includeEdge;
    public int layoutType;
    public int spanCount;
    public int headerCount;

    /**
     * layoutType: 0 linear, 1 GridLayoutManager, 2 StaggeredGridLayoutManager.
     */
    public SpacingItemDecoration(int spacing, int headerCount, int layoutType) {
        // This form always includes the outer edges.
        this(spacing, headerCount, true, layoutType);
    }

    /**
     * includeEdge here refers to whether to include the outermost spacing, such as whether there is spacing on the leftmost and rightmost sides
     *
     * @param spacing        spacing in pixels
     * @param headerCount    number of header items
     * @param includeEdge    whether the outer edges get spacing too
     * @param layoutType     0 linear, 1 grid, 2 staggered grid
     */
    public SpacingItemDecoration(int spacing, int headerCount, boolean includeEdge, int layoutType) {
        this.spacing = spacing;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
        this.layoutType = layoutType;
    }

    public final void getLinearOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // Only the first item gets top spacing, so consecutive items are one spacing apart.
        if (recyclerView.getChildLayoutPosition(view) == 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }

    public final void getGridOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view) - headerCount;
        // header items get no spacing
        if (headerCount != 0 && position < 0) {
            return;
        }

        int column = position % spanCount;
        if (includeEdge) {
            // first row gets top spacing
            if (position < spanCount) {
                outRect.top = spacing;
            }
            // With spacing 30 and 3 columns: lefts 30, 20, 10 and rights 10, 20, 30, so every gap
            // is 30 and each item gives up 40, keeping widths equal.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.bottom = spacing;
        } else {
            // Same numbers without edges: lefts 0, 10, 20 and rights 20, 10, 0; inner gaps stay
            // 30, outer edges 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // rows after the first get top spacing
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (layoutType) {
            case 0:
                getLinearOffsets(outRect, view, parent, state);
                break;
            case 1:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                // spanCount is read again on every call, so span changes take effect; the cast
                // throws if the manager is not of the matching type.
                spanCount = gridLayoutManager.getSpanCount();
                getGridOffsets(outRect, view, parent, state);
                break;
            case 2:
                spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                getGridOffsets(outRect, view, parent, state);
                break;
            // Other layoutType values leave the offsets untouched.
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
