/*
 * Standalone contract, not extending ActivityView, for a loading flag and messages by resource id.
 */
package app.mvp.view;

public interface PaddingView {
    void setLoading(boolean loading);

    void showMessage(int msgResId);
}
