/*
 * View contract for a loading flag and an int passed to onPage as lists.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface RefreshView extends ActivityView {
    void setLoading(boolean loading);

    void onPage(int lists);
}
