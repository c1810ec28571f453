/*
 * View contract that reports whether editing is allowed, shows or hides an editor, and shows a
 * refresh.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface EditorView extends ActivityView {

    boolean isAllowed();

    void showEditor();

    void hideEditor();

    void showRefresh();
}
