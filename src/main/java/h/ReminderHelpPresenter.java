/*
 * Serves the reminder help screen: it reports the stored audit flag and opens the system sound
 * settings through AppUtils.
 */
package h;

import android.content.Intent;
import android.provider.Settings;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.AppUtils;
import g.ReminderHelpView;

/**
 * 提醒帮助页：审核状态和系统铃声设置
 */
public class ReminderHelpPresenter extends BasePresenter {

    public ReminderHelpView view;

    public ReminderHelpPresenter(ReminderHelpView view) {
        this.view = view;
    }

    /**
     * 审核中：启动初始化接口（/api/public/init）下发的 auth 标记，MainPresenter 保存在 "auth" 下
     */
    public boolean isAuditMode() {
        return getBoolean("auth");
    }

    /**
     * 打开系统的声音（铃声）设置
     */
    public void openRingtoneSetting() {
        // Settings.ACTION_SOUND_SETTINGS names the platform's sound settings screen, which is
        // launched with the presenter's context.
        AppUtils.startSettings(getContext(), new Intent(Settings.ACTION_SOUND_SETTINGS));
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
