/*
 * View contract for a loading flag and a callback that carries a page number.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface PageStateView extends ActivityView {
    void setLoading(boolean loading);

    void onPage(int page);
}
