/*
 * View callbacks for an Update value and for the update starting.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.protocol.bean.Update;

public interface UpdateView extends ActivityView {

    void onUpdate(Update update);

    void onUpdateStart();
}
