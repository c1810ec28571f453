/*
 * View contract for a reset, a loading flag and a callback that carries a page number.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface PageView extends ActivityView {

    void onReset();

    void setLoading(boolean loading);

    void onPage(int page);
}
