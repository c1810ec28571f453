/*
 * Presenter that holds a HelpView and returns it from getView; it sends no requests and keeps no
 * other state.
 */
package app.presenter;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.HelpView;

public class HelpPresenter extends BasePresenter {

    public HelpView view;

    public HelpPresenter(HelpView view) {
        this.view = view;
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
