package app.mvp.view;

import app.glide.ActivityView;

/**
 * View callbacks that signal navigation to the previous and the next position.
 */
public interface NavigationView extends ActivityView {

    void onPrev();

    void onNext();
}
