// Stand-in for an unidentified popup library (obfuscated in the code, not served): a PopupWindow shown beside an anchor view by vertical/horizontal placement and an x offset.
package easypopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopup {
    /** Vertical placement against the anchor. */
    public static final int Y_CENTER = 0, Y_ABOVE = 1, Y_ALIGN_TOP = 2, Y_BELOW = 3, Y_ALIGN_BOTTOM = 4;
    /** Horizontal placement against the anchor. */
    public static final int X_ALIGN_LEFT = 0, X_CENTER = 1, X_ALIGN_RIGHT = 2, X_LEFT = 3, X_RIGHT = 4;

    protected final Context context;
    protected final PopupWindow window;
    private int yGravity = Y_BELOW;
    private int xGravity = X_ALIGN_LEFT;
    private int offsetX;

    public BasePopup(Context context, int animationStyle) {
        this.context = context;
        window = new PopupWindow(context);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Small numbers select a built-in animation in the original; a style resource id is applied as is.
        if (animationStyle > 0xFFFF) window.setAnimationStyle(animationStyle);
    }

    public void setContentView(View view) {
        window.setContentView(view);
    }

    public void setYGravity(int yGravity) {
        this.yGravity = yGravity;
    }

    public void setXGravity(int xGravity) {
        this.xGravity = xGravity;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void showAtAnchorView(View anchor) {
        View content = window.getContentView();
        if (content == null) return;
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = window.getWidth() > 0 ? window.getWidth() : content.getMeasuredWidth();
        int h = window.getHeight() > 0 ? window.getHeight() : content.getMeasuredHeight();
        int x;
        switch (xGravity) {
            case X_CENTER: x = (anchor.getWidth() - w) / 2; break;
            case X_ALIGN_RIGHT: x = anchor.getWidth() - w; break;
            case X_LEFT: x = -w; break;
            case X_RIGHT: x = anchor.getWidth(); break;
            default: x = 0; break;
        }
        int y;
        switch (yGravity) {
            case Y_ABOVE: y = -anchor.getHeight() - h; break;
            case Y_ALIGN_TOP: y = -anchor.getHeight(); break;
            case Y_CENTER: y = -(anchor.getHeight() + h) / 2; break;
            case Y_ALIGN_BOTTOM: y = -h; break;
            default: y = 0; break;
        }
        window.showAsDropDown(anchor, x + offsetX, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
