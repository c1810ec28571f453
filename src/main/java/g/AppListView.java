/*
 * Callbacks that AppListPresenter drives: a row tap, and a list refresh with a last-page flag.
 */
package g;

import app.glide.ActivityView;

/**
 * 推荐应用列表页（AppListActivity）
 */
public interface AppListView extends ActivityView {

    void onItemClick(int position);

    void refreshList(boolean isOver);
}
