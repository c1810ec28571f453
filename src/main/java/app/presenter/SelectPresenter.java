/*
 * Ties an EmptyView to the presenter base. onSelect accepts a selection index and does nothing
 * with it.
 */
package app.presenter;

import app.mvp.view.EmptyView;

import app.glide.ActivityView;
import app.glide.BasePresenter;

public class SelectPresenter extends BasePresenter {

    private EmptyView view;

    public SelectPresenter(EmptyView view) {
        this.view = view;
    }

    public void onSelect(int select) {
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
