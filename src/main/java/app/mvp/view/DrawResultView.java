/*
 * View callback that receives a DrawLots value as its result.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.protocol.bean.DrawLots;

public interface DrawResultView extends ActivityView {
    void onDrawResult(DrawLots chou);
}
