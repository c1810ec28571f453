package app.mvp.view;

import app.glide.ActivityView;

/**
 * The period calendar screen (AuntActivity) for MenstruationPresenter.
 */
public interface MenstruationView extends ActivityView {
}
