/*
 * Callbacks that ContactPresenter drives on the widget configuration screen.
 */
package contract;

import app.glide.ActivityView;

/**
 * 小部件配置页（WidgetOneBigConfigActivity）
 */
public interface ConfigActivityView extends ActivityView {

    /**
     * ContactPresenter passes true when no synced record was found.
     */
    void onDataChanged(boolean empty);

    void onContactClick(int index);
}
