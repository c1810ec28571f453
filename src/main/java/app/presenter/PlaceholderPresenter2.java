/*
 * Holds a BaseLoadView and returns it from getView; it has no data or requests of its own.
 */
package app.presenter;

import app.mvp.view.BaseLoadView;

import app.glide.ActivityView;
import app.glide.BasePresenter;

public class PlaceholderPresenter2 extends BasePresenter {

    public BaseLoadView view;

    public PlaceholderPresenter2(BaseLoadView view) {
        this.view = view;
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
