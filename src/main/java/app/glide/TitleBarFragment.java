/*
 * Fragment base that binds the centre title of a title bar in the root view during onInit, sets
 * its text from strings or resources, and reports analytics events. Subclasses must return a
 * BasePresenter.
 */
package app.glide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.R;
import com.umeng.analytics.MobclickAgent;

public abstract class TitleBarFragment extends BaseFragment {
    public TextView titleCenterView;

    public void setTitleCenter(String title) {
        // Does nothing when the layout has no title bar.
        if (titleCenterView != null)
            titleCenterView.setText(title);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Requires rootView from setContentLayout before this super call; otherwise findView
        // returns null and no title view is bound.
        View titleBar = findView(R.id.view_title);
        if (titleBar != null) {
            TextView tvTitleLeft = titleBar.findViewById(R.id.tv_title_left);
            // Only the centre title is kept in a field; the other lookups stay local to this
            // method.
            titleCenterView = titleBar.findViewById(R.id.tv_title_center);
            TextView tvTitleRight = titleBar.findViewById(R.id.tv_title_right);
            ImageView ivTitleLeft = titleBar.findViewById(R.id.iv_title_left);
            ImageView ivTitleRight = titleBar.findViewById(R.id.iv_title_right);
            View vTitleLeft = titleBar.findViewById(R.id.view_title_left);
            View vTitleRight = titleBar.findViewById(R.id.view_title_right);
        }
    }

    public void trackEvent(String event){
        // Reports a named event to Umeng analytics with the fragment's context.
        MobclickAgent.onEvent(getContext(), event);
    }

    public void setTitleCenterRes(int resId){
        // Fragment.getString needs the fragment to be attached and throws IllegalStateException
        // otherwise.
        String s = getString(resId);
        setTitleCenter(s);
    }

    @Override
    public abstract BasePresenter createPresenter();
}
