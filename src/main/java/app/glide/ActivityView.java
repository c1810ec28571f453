/*
 * Callbacks a screen exposes for toasts, loading indicators and closing itself.
 */
package app.glide;

public interface ActivityView  {
    void showToastRes(int msgId);
    void showToast(String toast);
    void showDefaultLoading();
    void showBlankLoading(boolean immediate);
    void finishSafely();
}
