package cn.cyvelor.birthday.fragment;

import android.os.Bundle;

import cn.cyvelor.birthday.R;

import com.app.base.BaseFragment;

import app.mvp.view.EmptyView;

import app.presenter.SelectPresenter;

import app.glide.BasePresenter;

public class DrawLotsTypeFragment extends BaseFragment implements EmptyView {

    public SelectPresenter presenter5;

    /**
     * The draw-lots type is stored under "type", and onCreate reads it back from there. Building
     * the fragment any other way leaves getArguments() null there.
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
        if (presenter5 == null) {
            presenter5 = new SelectPresenter(this);
        }
        return presenter5;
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
        // A missing "type" key reads as 0. presenter5 is used here without a check, so it must
        // exist once super.onCreate returns.
        Bundle bundle = getArguments();
        int type = bundle.getInt("type");
        presenter5.onSelect(type);
    }
}
