/*
 * Loads one stored birthday row by its local id for a detail screen; the view is held only so the
 * base presenter can return it from getView.
 */
package app.presenter;

import com.app.dao.module.BirthdayDM;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.NoOpView;

public class BirthdayDetailPresenter extends BasePresenter {
    public NoOpView view;

    @Override
    public ActivityView getView() {
        return view;
    }

    public BirthdayDetailPresenter(NoOpView view) {
        this.view = view;
    }

    public BirthdayDM loadBirthdayById(long id) {
        return BirthdayDM.dbOperator().findFirstById(id);
    }
}
