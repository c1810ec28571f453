/*
 * View callbacks for a loaded SmsTypeListP and for the title and index of a selected type.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.protocol.SmsTypeListP;

public interface SmsTypeView extends ActivityView {
    void onSmsTypesLoaded(SmsTypeListP smsTypes);

    void onSmsTypeSelected(String title, int index);
}
