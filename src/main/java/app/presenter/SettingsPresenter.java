/*
 * Presenter that stores an AboutView and returns it from getView; it does no other work.
 */
package app.presenter;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.AboutView;

public class SettingsPresenter extends BasePresenter {

    public AboutView view;

    public SettingsPresenter(AboutView view) {
        this.view = view;
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
