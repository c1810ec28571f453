/*
 * Callbacks for a birthday screen: a loaded or saved BirthdayDM, an empty state, and completion of
 * an add or an update.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.dao.module.BirthdayDM;

public interface BirthdayView extends ActivityView  {
    void onBirthdayLoaded(BirthdayDM birthday);

    void showEmpty();

    void onAdded();

    void onUpdated();

    void onBirthdaySaved(BirthdayDM birthday);
}
