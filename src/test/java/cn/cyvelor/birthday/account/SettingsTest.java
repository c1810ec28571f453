/*
 * Covers the SettingActivity rows. The list/grid switch must reshape the home list already on
 * screen and stay in effect on the next start. The target-day choice is saved at once, and the
 * help page opens with the session id. The calendar sync switch only turns on after the calendar
 * permission is granted, and the log-out row ends the session on the server too.
 */
package cn.cyvelor.birthday.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.SettingActivity;
import cn.cyvelor.birthday.activity.TargetDaySettingActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.service.ReminderService;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseRuntimeData;

/** SettingActivity's list or grid, target day, help page, calendar sync switch and log-out row. */
public class SettingsTest extends AccountTestBase {

    /**
     * Opens settings the way a user does, through the mine tab's settings row, and returns the
     * activity that started.
     */
    private static SettingActivity settingsFrom(ActivityController<MainActivity> main) {
        tab(main, R.id.rb_mine).thirdFragment.getView().findViewById(R.id.cl_setting).performClick();
        return (SettingActivity) next(main.get());
    }

    @Test
    public void gridTargetDayAndHelpPageAreSetFromTheSettings() {
        loginByPhone("13912000401");
        BirthdayDM birthday = new BirthdayDM();
        birthday.setName("妈妈");
        birthday.setUserId(BaseRuntimeData.getInstance().getUser().getId());
        // The entry is written to the local database for the signed-in user before main opens, so
        // the home list already contains it.
        birthday.setGregorianBirthday(1965, 3, 8);
        birthday.create();
        ActivityController<MainActivity> main = openMain();
        // The list is captured before switching, to prove the open screen is reshaped and not just
        // the next one.
        RecyclerView list = main.get().homeFragment.birthdayFragment.recyclerView;
        SettingActivity settings = settingsFrom(main);

        settings.showTypeSwitch.performClick();
        idleFor(100);
        assertEquals(string(R.string.applied_successfully), toast());
        // Grid mode uses two columns.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        settings.findViewById(R.id.set_target_day).performClick();
        TargetDaySettingActivity target = (TargetDaySettingActivity) next(settings);
        target.findViewById(R.id.rb_other).performClick();
        assertEquals(string(R.string.saved_successfully), toast());
        // A freshly started activity still shows rb_other checked, so the choice was persisted and
        // not just kept in the first instance.
        assertEquals(R.id.rb_other, ((RadioGroup) start(TargetDaySettingActivity.class).findViewById(R.id.optionGroup)).getCheckedRadioButtonId());

        settings.findViewById(R.id.help_center).performClick();
        WebviewActivity help = (WebviewActivity) next(settings);
        // The help URL carries the current sid and isApp=true.
        assertTrue(shadowOf(help.webWidget.webView).getLastLoadedUrl().endsWith(
                "/help_android.html?sid=" + BaseRuntimeData.getInstance().getSid() + "&isApp=true"));

        // the next start lists the entries in grid cells with every target day
        MainActivity again = openMain().get();
        list = again.homeFragment.birthdayFragment.recyclerView;
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The last child row is the one holding the created entry.
        android.view.View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("妈妈", text(row, R.id.tvName));
        // In grid mode the status cell shows getAllTargetDay, the text for all target days.
        assertEquals(again.homeFragment.birthdayFragment.presenter.getBirthday(0).getAllTargetDay(), text(row, R.id.tvBirthdayStatus));
    }

    @Test
    public void calendarSyncAsksForThePermissionFirst() {
        loginByPhone("13912000402");
        SettingActivity settings = start(SettingActivity.class);
        settings.calendarSyncSwitch.performClick();
        // The tap alone leaves the switch off until permission is granted.
        assertFalse(settings.calendarSyncSwitch.isChecked());
        Dialog ask = latestDialog();
        assertEquals(string(R.string.need_calendar_permission), text(ask.findViewById(R.id.message).getRootView(), R.id.message));
        ask.findViewById(R.id.btn_action).performClick();
        // Tapping btn_action requests WRITE_CALENDAR first.
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // Robolectric does not call back on its own, so the grant is made on the shadow
        // application and the result is passed in by hand with the activity's own request code and
        // permission list.
        settings.onRequestPermissionsResult(SettingActivity.REQUEST_PERMISSION_CODE, settings.mPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(settings.calendarSyncSwitch.isChecked());
        assertTrue(settings.presenter.isCalendarOpen());
        // Turning sync on also starts ReminderService.
        assertTrue(started(ReminderService.class));
    }

    @Test
    public void theLogOutRowEndsTheSession() {
        loginByPhone("13912000403");
        String sid = BaseRuntimeData.getInstance().getSid();
        SettingActivity settings = start(SettingActivity.class);
        // The refresh_data row logs out; waitFinished waits for the activity to close.
        settings.findViewById(R.id.refresh_data).performClick();
        waitFinished(settings);
        assertEquals(string(R.string.synced_to_cloud), toast());
        assertFalse(BaseRuntimeData.getInstance().isLogin());
        // Logging out leaves a different sid behind.
        assertFalse(sid.equals(BaseRuntimeData.getInstance().getSid()));
        // The old sid is rejected by the server with errorCode -100, so the session ended there as
        // well.
        assertTrue(fetch(server.baseUrl() + "/api/user/getUser?sid=" + sid).contains("\"errorCode\":-100"));
    }
}
