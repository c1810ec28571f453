/*
 * View callbacks that deliver an available Update and ShareInfo for sharing.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.protocol.bean.ShareInfo;
import com.app.module.protocol.bean.Update;

public interface UpdateShareView extends ActivityView {

    void onUpdateAvailable(Update update);

    void onShareInfo(ShareInfo shareInfo);
}
