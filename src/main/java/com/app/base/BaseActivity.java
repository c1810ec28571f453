/*
 * Extends the core activity with a shared title bar, small view helpers and keyboard hiding.
 * initTitleBar, called from the core onCreate, looks up the title layout and fills the public
 * title-bar fields. The title and icon setters write through those fields and skip any field that
 * is still null, so they only take effect once that lookup has found the layout. The id-based
 * helpers call findViewById each time and do nothing when the id is not found. dispatchTouchEvent
 * hides the soft keyboard when a finger lifts outside the focused EditText.
 */
package com.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.umeng.analytics.MobclickAgent;

import app.glide.BasePresenter;
import app.util.StatusBarUtil;

/**
 * 公共Activity
 *
 */
public abstract class BaseActivity extends CoreActivity {
    /**
     * These title-bar fields stay null until initTitleBar finds the view_title layout, and each
     * setter below checks the view it writes content to before using it.
     */
    public TextView titleCenter; //中间的title
    public TextView rightTitle; // 右边的title，可修改文字，和事件

    public ImageView leftIcon; // 左边Icon

    public ImageView rightIcon; // 右边的图标
    public View leftArea; // 左边区域
    public View rightArea; // 右边区域

    @Override
    public abstract BasePresenter createPresenter();


    // 设置textView的文本
    public final void setTextOfView(@IdRes int viewId, CharSequence text) {
        TextView text1 = findViewById(viewId);
        if (text1 != null) {
            text1.setText(text);
        }
    }

    // 设置View的可视化
    public final void setViewVisibility(@IdRes int viewId, int visible) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    /**
     * 设置右边的title
     *
     */
    public void setRightTextRes(int strRes, final View.OnClickListener rightClick) {
        setRightText(getString(strRes), rightClick);
    }

    /**
     * Makes the right text visible and sets it. The listener goes on the whole right area rather
     * than on the text, and a null listener leaves any earlier listener in place.
     */
    public void setRightText(String title, final View.OnClickListener rightClick) {
        if (rightTitle != null) {
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setText(title);
            if (rightClick != null && rightArea != null) {
                rightArea.setOnClickListener(rightClick);
            }
        }
    }

    /**
     * Does not call the platform version, so the title appears only in the center text view and
     * not as the window title.
     */
    @Override
    public void setTitle(int titleId) {
        setCenterTitle(getString(titleId));
    }

    public void setCenterTitle(String title) {
        if (titleCenter != null) {
            titleCenter.setText(title);
        }
    }

    // 设置选中
    public final void applySelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public final void setViewSelected(int viewId, boolean selected) {
        View view = findViewById(viewId);
        applySelected(view, selected);
    }

    public final void setTextResource(@IdRes int textViewId, @StringRes int resId) {
        String text = getString(resId);
        setTextOfView(textViewId, text);
    }

    /**
     * This shares rightArea with setRightText, so whichever of the two last sets a non-null
     * listener handles clicks on the right side.
     */
    public void setRightIcon(int iconRes, final View.OnClickListener iconClick) {
        if (rightIcon != null) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(iconRes);
            if (iconClick != null) {
                rightArea.setOnClickListener(iconClick);
            }
        }
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    /**
     * Same pattern as setRightIcon, but the click listener goes on the left area instead of the
     * icon itself.
     */
    public void setLeftIcon(int iconRes, final View.OnClickListener iconClick) {
        if (leftIcon != null) {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(iconRes);
            if (iconClick != null) {
                leftArea.setOnClickListener(iconClick);
            }
        }
    }


    /**
     * CoreActivity.onCreate calls this before initData. The content view must already contain
     * view_title by then, or the lookup returns null and all title fields stay null.
     */
    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        StatusBarUtil.apply(this);
        View layoutView = findViewById(R.id.view_title);
        if (layoutView != null) {
            TextView titleLeft = (TextView) layoutView.findViewById(R.id.tv_title_left);
            titleCenter = (TextView) layoutView.findViewById(com.app.core.R.id.tv_title_center);
            rightTitle = (TextView) layoutView.findViewById(com.app.core.R.id.tv_title_right);
            leftIcon = (ImageView) layoutView.findViewById(com.app.core.R.id.iv_title_left);
            rightIcon = (ImageView) layoutView.findViewById(com.app.core.R.id.iv_title_right);
            leftArea = layoutView.findViewById(com.app.core.R.id.view_title_left);
            rightArea = layoutView.findViewById(com.app.core.R.id.view_title_right);
        }

    }

    public void setViewClickListener(@IdRes int viewId, final View.OnClickListener onClickListener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only ACTION_UP is checked, so the keyboard hides when the finger lifts, not on press. The
     * event is then always passed to super so normal touch handling continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下的如果是EditText区域，不隐藏
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. Example: an EditText at window position (100, 200) sized 300x80 gives left 100, top
     * 200, right 400, bottom 280. A touch at (50, 250) fails x > 100, so the method returns true.
     * The comparisons are strict, so a touch exactly on an edge also counts as outside. A null or
     * non-EditText focus returns false.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;

    }

    /**
     * Reports the named event through MobclickAgent, with this activity as the context.
     */
    public void trackEvent(String anEvent) {
        MobclickAgent.onEvent(this, anEvent);
    }
}
