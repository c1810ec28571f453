/*
 * A fragment for one draw-lots type: newInstance stores the type in its arguments, and onCreate
 * reads it back and passes it to the SelectPresenter built in createPresenter.
 */
package cn.cyvelor.birthday.fragment;

import android.os.Bundle;

import cn.cyvelor.birthday.R;

import com.app.base.BaseFragment;

import app.mvp.view.EmptyView;

import app.presenter.SelectPresenter;

import app.glide.BasePresenter;

public class DrawLotsTypeFragment extends BaseFragment implements EmptyView {

    public SelectPresenter selectPresenter;

    /**
     * The type travels in the arguments bundle, so it survives the system recreating the fragment.
     */
    public static DrawLotsTypeFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        DrawLotsTypeFragment typeFragment = new DrawLotsTypeFragment();
        typeFragment.setArguments(bundle);
        return typeFragment;
    }

    @Override
    public BasePresenter createPresenter() {
        // Creating the presenter only when it is null keeps a single instance, the one that
        // onCreate calls onSelect on.
        if (selectPresenter == null) {
            selectPresenter = new SelectPresenter(this);
        }
        return selectPresenter;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_drawlots_type);
        super.initView(savedInstanceState);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "type" key reads as 0. selectPresenter is used here without a check, so it must
        // exist once super.onCreate returns.
        Bundle bundle = getArguments();
        int type = bundle.getInt("type");
        selectPresenter.onSelect(type);
    }
}
