/*
 * View contract that reports whether a given SwitchButton is enabled, shows messages by resource
 * id and toggles loading.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.kyleduo.switchbutton.SwitchButton;

public interface SettingsView extends ActivityView {
    boolean isSwitchEnabled(SwitchButton btn);

    void showMessage(int msgResId);

    void setLoading(boolean isLoading);
}
