/*
 * Callbacks BirthdayPresenter calls after a save, a verification or a deletion succeeds.
 */
package app.mvp.view;

import app.glide.ActivityView;

public interface ContactView extends ActivityView {

    void onSaved(String mobile);

    void onVerified(String elphone);

    void onDeleted();
}
