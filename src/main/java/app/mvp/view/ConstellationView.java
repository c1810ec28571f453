/*
 * View callback that receives a loaded ConstellationFortuneListP result.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.protocol.ConstellationFortuneListP;

public interface ConstellationView extends ActivityView {

    void onFortuneLoaded(ConstellationFortuneListP result);
}
