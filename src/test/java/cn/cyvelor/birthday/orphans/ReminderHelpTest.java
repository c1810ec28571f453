/*
 * Tests the reminder help screen, which shows its buttons and routes their taps according to two
 * conditions: whether a user is signed in and whether notifications are enabled.
 * `notificationsOff` disables notifications through the notification manager's shadow before the
 * screen starts, so the screen sees them as off when it starts. The tests check which hints are
 * visible and which activity each button starts: a web page, system settings, the sign-in screen
 * or the account binding screen.
 */
package cn.cyvelor.birthday.orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefsHelper;
import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AccountRelationActivity;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.ReminderHelpActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;

/** ReminderHelpActivity, started by Android: the checks for reminders that do not sound. */
public class ReminderHelpTest extends AppTestBase {

    static void notificationsOff() {
        Context app = RuntimeEnvironment.getApplication();
        // With this shadow, `areNotificationsEnabled()` returns false for the app.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
    }

    @Test
    public void signedInWithNotificationsOffItShowsTheTipAndOpensTheRingtoneGuide() {
        loginByPhone("13914000021");
        notificationsOff();
        ReminderHelpActivity help = start(ReminderHelpActivity.class);
        assertEquals("帮助", help.titleCenter.getText().toString());
        // The notification tip is shown only when a user is signed in and notifications are off.
        assertEquals(View.VISIBLE, help.findViewById(R.id.notification_btn).getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.sound_magic_layout).getVisibility());

        help.findViewById(R.id.sound_magic_btn).performClick();
        WebviewActivity page = (WebviewActivity) follow(help);
        String url = shadowOf(page.webWidget.webView).getLastLoadedUrl();
        // Only the page and the parameter name are checked; the value after it is not.
        assertTrue(url, url.startsWith(server.baseUrl() + "/api/web/ringtoneReminder?manu="));

        // The ringtone setting asks first to turn the notifications on, then opens their settings.
        help.findViewById(R.id.sound_setting_btn).performClick();
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent settings = shadowOf(help).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings intent names this app's package, so the system opens this app's
        // notification page.
        assertEquals(help.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void signedOutTheTipIsHiddenAndTheRingtoneSettingAsksForASignIn() {
        notificationsOff();
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("auth", true);
        ReminderHelpActivity help = start(ReminderHelpActivity.class);
        // Signed out, the tip stays hidden even though notifications are off.
        assertEquals(View.GONE, help.findViewById(R.id.notification_btn).getVisibility());
        // In audit mode (the init call's auth flag) the ringtone guide is left out.
        assertEquals(View.GONE, help.findViewById(R.id.sound_magic_layout).getVisibility());
        help.findViewById(R.id.sound_setting_btn).performClick();
        // Signed out, the sound setting button starts the sign-in screen instead of settings.
        assertEquals(LoginActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNotificationsOnItOpensTheSoundSettingsAndWithoutWeChatTheBinding() {
        loginByPhone("13914000022");
        ReminderHelpActivity help = start(ReminderHelpActivity.class);
        // Notifications are enabled unless a test turns them off, so the tip is hidden here.
        assertEquals(View.GONE, help.findViewById(R.id.notification_btn).getVisibility());
        help.findViewById(R.id.sound_setting_btn).performClick();
        // With notifications on, the system sound settings open directly, without a dialog first.
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(help).getNextStartedActivity().getAction());
        help.findViewById(R.id.bind_wx_btn).performClick();
        assertEquals(AccountRelationActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
