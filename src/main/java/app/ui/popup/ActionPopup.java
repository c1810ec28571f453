/*
 * Shows a list of ActionItem rows in a popup placed next to the last point where the anchor view
 * was pressed. The constructor installs a touch listener on the anchor that records raw screen
 * coordinates on each press. setItems copies the items, inflates the content layout, attaches an
 * ItemAdapter and measures the content to fix the popup size. show then picks the left or right
 * side of the touch point and opens below it, or above it when the popup would run past the bottom
 * edge. A row tap goes to the registered OnItemClickListener and then closes the popup.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenRelativeLayout;
import com.app.module.BaseRuntimeData;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionPopup extends PopupWindow implements
        ItemAdapter.ItemClickListener {
    public Context context;
    public View anchorView;//需要弹出的view
    public Point screenSize;// 屏幕尺寸


    /**
     * Measured content size set by initView; it stays 0 until setItems has run, so show() before
     * that places the popup as if it had no size.
     */
    public int width;
    public int height;

    // 弹框与触摸点之间预留的边距
    public int margin = DisplayUtils.dpToPx(BaseRuntimeData.getInstance().getContext(), 10);

    /**
     * Raw screen coordinates of the last press on the anchor, or of the point given to showAt;
     * both are 0 until either happens.
     */
    public int startX;
    public int startY;
    public int gravity;

    public ItemAdapter adapter;
    public List<ActionItem> items;
    public AnsenRelativeLayout contentView;

    public OnItemClickListener itemClickListener;


    @LayoutRes
    public int itemLayout = R.layout.item_mask;
    @LayoutRes
    public int contentLayout = R.layout.dialog_popup;

    public ActionPopup(Context context, View anchorView) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        // On older platform versions a PopupWindow needs a non-null background for outside touches
        // to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        // Replaces any touch listener the anchor already had.
        anchorView.setOnTouchListener(new AnchorTouchListener());
        this.context = context;
        this.anchorView = anchorView;
        screenSize = DisplayUtils.getScreenSize(context);

        items = new ArrayList<>();
        gravity = Gravity.START | Gravity.TOP;
    }

    public class AnchorTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the press position is kept; returning false leaves the event to the anchor, so
            // its own click or long-click handling still runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
            }
            return false;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, position);
        }
        // Closes the popup after every row tap, whether or not a listener is set.
        dismiss();
    }

    /**
     * Rebuilds the whole content view on each call, so every setItems creates a new adapter over
     * the shared items list.
     */
    public final void initView() {

        // The content layout's root must be an AnsenRelativeLayout holding a RecyclerView with id
        // list, or the cast or the lookup below fails.
        contentView = (AnsenRelativeLayout) View.inflate(context, getContentLayout(), null);

        setContentView(contentView);

        RecyclerView list = (RecyclerView) contentView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter holds this popup's own list object, not a copy, so refilling items in place
        // is seen on the next bind.
        adapter = new ItemAdapter(items, this);
        adapter.setItemLayout(itemLayout);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        /*
         * contentView 尚未显示，无法直接取得宽高，
         * 因此先用 UNSPECIFIED 模式测量，再读取 getMeasuredWidth()/getMeasuredHeight()
         */
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);
        width = contentView.getMeasuredWidth();
        height = contentView.getMeasuredHeight();
        // Fixing the window to the measured size lets show() compute its offsets from width and
        // height.
        setWidth(width);
        setHeight(height);
    }

    @LayoutRes
    public int getContentLayout() {
        return contentLayout;
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Call setOnItemClickListener2 first; without a listener a stack trace is printed and
     * execution continues. The list is cleared and refilled in place, keeping the reference the
     * adapter shares.
     */
    public <T extends ActionItem> void setItems(List<T> items) {
        if (null == itemClickListener) {
            try {
                throw new Exception("必须先调用 setOnItemClickListener()方法！对onItemClickListener进行初始化");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.items.clear();
        this.items.addAll(items);
        // view 元素初始化
        initView();
    }

    public void setOnItemClickListener2(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns at once while the popup is open, so a second call cannot move it.
     */
    public void show() {

        if (isShowing()) {//正在显示
            return;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setBackgroundDrawable(new BitmapDrawable());
            }
            // Example: screen 1080x1920, popup 400x600, margin 30 px, press at (800, 1500). 800 is
            // past 540 and 1500+600 is not under 1920, so the popup opens up and left at (400,
            // 870).
            if (startX <= screenSize.x / 2) {//左侧
                if (startY + height < screenSize.y) {//下方
                    setAnimationStyle(R.style.action_popup_animation_left_top);
                    // With START|TOP gravity the x and y given are the popup's top-left corner in
                    // screen coordinates.
                    showAtLocation(anchorView, gravity, startX, startY + getMargin());
                } else {
                    setAnimationStyle(R.style.action_popup_animation_left_bottom);
                    showAtLocation(anchorView, gravity, startX, startY - height - getMargin());
                }
            } else {//右侧
                if (startY + height < screenSize.y) {//下方
                    setAnimationStyle(R.style.action_popup_animation_right_top);
                    showAtLocation(anchorView, gravity, startX - width, startY + getMargin());
                } else {
                    setAnimationStyle(R.style.action_popup_animation_right_bottom);
                    showAtLocation(anchorView, gravity, startX - width, startY - height - getMargin());
                }
            }
        }
    }

    /**
     * Places the popup at a chosen point instead of the last touch; the point overwrites the
     * stored touch position.
     */
    public void showAt(Point p) {
        this.startX = p.x;
        this.startY = p.y;
        show();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
