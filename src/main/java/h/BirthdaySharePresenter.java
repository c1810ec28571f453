/*
 * Links the birthday share screen to the base presenter and holds no data or requests of its own;
 * getView returns the screen.
 */
package h;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import g.BirthdayShareView;

/**
 * 生日分享页：两个标签页各有自己的 presenter，这里只连着页面
 */
public class BirthdaySharePresenter extends BasePresenter {

    public BirthdayShareView view;

    public BirthdaySharePresenter(BirthdayShareView view) {
        this.view = view;
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
