/*
 * View callbacks for a loaded MySms value or an empty result.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.protocol.bean.MySms;

public interface SmsDetailView extends ActivityView {

    void onSmsLoaded(MySms sms);

    void onSmsEmpty();
}
