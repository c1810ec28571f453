/*
 * Shows the typed layout and, when the fragment is created, hands the integer type from its
 * arguments to a SelectPresenter that createPresenter creates once.
 */
package app.birthday.ui;

import android.os.Bundle;

import cn.cyvelor.birthday.R;

import app.glide.BasePresenter;
import app.glide.TitleBarFragment;
import app.mvp.view.EmptyView;
import app.presenter.SelectPresenter;

public class TypedFragment extends TitleBarFragment implements EmptyView {
    public SelectPresenter presenter;
    /**
     * Stores the type in the arguments; onCreate reads it back under the same key.
     */
    public static TypedFragment newInstance(int type){
        Bundle data=new Bundle();
        data.putInt("type", type);
        TypedFragment fragment=new TypedFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_typed);
        super.onInit(savedInstanceState);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public BasePresenter createPresenter() {
        if(presenter==null){
            presenter=new SelectPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and reads the arguments without a check, so the fragment must
        // be built through newInstance.
        Bundle data=getArguments();
        int type=data.getInt("type");
        presenter.onSelect(type);
    }

}
