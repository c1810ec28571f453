/*
 * Callbacks HistoryPresenter uses to remove a row by position and to report whether its list is
 * empty.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface HistoryDayView extends ActivityView {
    void onItemRemoved(int position);

    void setEmpty(boolean empty);
}
