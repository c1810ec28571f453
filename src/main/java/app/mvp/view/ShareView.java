/*
 * View callback through which ShareInfoPresenter delivers share information, whether fetched or
 * built locally.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.protocol.bean.ShareInfo;

public interface ShareView extends ActivityView {

    void onShareInfo(ShareInfo info);
}
