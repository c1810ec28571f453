/*
 * Presenter that only stores a PlaceholderView and returns it from getView, with no requests and
 * no other state.
 */
package app.presenter;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.PlaceholderView;

public class PlaceholderPresenter extends BasePresenter {

    public PlaceholderView view;

    public PlaceholderPresenter(PlaceholderView view) {
        this.view = view;
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
