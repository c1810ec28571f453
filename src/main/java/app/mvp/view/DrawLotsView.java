/*
 * View callback that receives a loaded DrawLots value.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.protocol.bean.DrawLots;

public interface DrawLotsView extends ActivityView {
    void onDrawLoaded(DrawLots drawLots);
}
