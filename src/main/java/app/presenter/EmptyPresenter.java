/*
 * Holds an EmptyPageView and returns it from getView; it has no data or requests of its own.
 */
package app.presenter;

import app.mvp.view.EmptyPageView;

import app.glide.ActivityView;
import app.glide.BasePresenter;

public class EmptyPresenter extends BasePresenter {

    public EmptyPageView view;

    @Override
    public ActivityView getView() {
        return view;
    }

    public EmptyPresenter(EmptyPageView view) {
        this.view = view;
    }
}
