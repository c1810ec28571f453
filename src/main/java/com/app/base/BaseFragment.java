/*
 * Fragment base for feature screens that binds an optional shared title bar and adds null-tolerant
 * text, visibility and title helpers, plus analytics events. initView looks up the bar under
 * R.id.view_title in the root view and fills the title fields, which setTitle then writes to.
 */
package com.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.app.core.R;
import com.umeng.analytics.MobclickAgent;

import app.glide.BasePresenter;

/**
 * 公用Fragment业务使用，暴露默认的标题栏控制
 */
public abstract class BaseFragment extends CoreFragment {
    public TextView titleLeft;
    public TextView titleCenter;
    public TextView titleRight;

    public ImageView titleLeftIcon;
    public ImageView titleRightIcon;
    public View titleLeftView;
    public View titleRightView;

    /**
     * 子类实现
     */
    @Override
    public abstract BasePresenter createPresenter();

    public final void setViewText(@IdRes int viewId, CharSequence charSequence) {
        TextView tv = (TextView) findView(viewId);
        if (tv != null) {
            tv.setText(charSequence);
        }
    }

    public void setTitle(String title) {
        if (titleCenter != null) {
            titleCenter.setText(title);
        }
    }

    public final void setViewVisibility(@IdRes int viewId, int visibility) {
        View view = findView(viewId);
        setVisibilitySafe(view, visibility);
    }

    /**
     * 重写此方法，必须要supper
     */
    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        // Title fields are filled only here. If rootView is not yet inflated or the layout lacks
        // view_title, they stay null and setTitle does nothing.
        View view = findView(R.id.view_title);
        if (view != null) {
            titleLeft = view.findViewById(R.id.tv_title_left);
            titleCenter = view.findViewById(R.id.tv_title_center);
            titleRight = view.findViewById(R.id.tv_title_right);

            titleLeftIcon = view.findViewById(R.id.iv_title_left);
            titleRightIcon = view.findViewById(R.id.iv_title_right);

            titleLeftView = view.findViewById(R.id.view_title_left);
            titleRightView = view.findViewById(R.id.view_title_right);
        }

    }

    public void setTitle(int stringId) {
        // Fragment.getString needs the fragment attached to a context, unlike
        // CoreFragment.getStringSafe, which returns an empty string when the activity is gone.
        setTitle(getString(stringId));
    }

    /**
     * 友盟事件统计
     */
    public void trackEvent(String eventId) {
        // Sends the id as an event through MobclickAgent with this fragment's context.
        MobclickAgent.onEvent(getContext(), eventId);
    }

    public final void setVisibilitySafe(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
