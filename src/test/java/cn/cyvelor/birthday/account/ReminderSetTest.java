/*
 * Checks the default reminder settings screen end to end. Days and time are picked through dialogs
 * and saved to the server, and a newly opened AddBirthdayActivity must then start with those
 * defaults. Deselecting every day turns the time picker off, and saving while signed out opens the
 * login screen instead.
 */
package cn.cyvelor.birthday.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AddBirthdayActivity;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.ReminderSetActivity;
import cn.cyvelor.birthday.activity.SettingActivity;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseRuntimeData;

import cn.qqtheme.framework.wheelview.widget.DateTimeWheelLayout;

/** ReminderSetActivity saves the default reminder days and time; new entries take them. */
public class ReminderSetTest extends AccountTestBase {

    @Test
    public void theDefaultReminderIsSavedAndNewEntriesTakeIt() {
        loginByPhone("13912000501");
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.reminder_set).performClick();
        ReminderSetActivity reminder = (ReminderSetActivity) next(settings);
        // A new account starts with the same day, 1, 3 and 7 days ahead at 09:00.
        assertEquals("当天， 提前1天， 提前3天， 提前7天", text(reminder, R.id.date_text_view));
        assertEquals("09:00", text(reminder, R.id.time_text_view));

        reminder.findViewById(R.id.reminder_button).performClick();
        idleFor(100);
        Dialog days = latestDialog();
        RecyclerView options = days.findViewById(R.id.recyclerView);
        // Each row toggles its own day, so tapping 提前15天 adds it to the four defaults.
        options.getChildAt(4).performClick(); // 提前15天
        days.findViewById(R.id.btn_confirm).performClick();
        assertEquals("当天， 提前1天， 提前3天， 提前7天， 提前15天", text(reminder, R.id.date_text_view));
        reminder.findViewById(R.id.time_button).performClick();
        Dialog time = latestDialog();
        DateTimeWheelLayout wheels = time.findViewById(R.id.wheel_layout);
        // The wheels are moved by position, and the assertion below shows positions 20 and 30
        // becoming 20:30.
        wheels.getHourWheelView().scrollTo(20);
        wheels.getMinuteWheelView().scrollTo(30);
        time.findViewById(R.id.btn_confirm).performClick();
        assertEquals("20:30", text(reminder, R.id.time_text_view));

        reminder.findViewById(R.id.save_button).performClick();
        waitFinished(reminder);
        assertEquals("设置成功", toast());
        String saved = fetch(server.baseUrl() + "/api/user/getUser?sid=" + BaseRuntimeData.getInstance().getSid());
        // Days are saved as a comma list of days ahead with 当天 as 0, so the five picks become
        // "0,1,3,7,15"; passing saved as the message shows the whole response on failure.
        assertTrue(saved, saved.contains("\"remindDate\":\"0,1,3,7,15\"") && saved.contains("\"remindHour\":20")
                && saved.contains("\"remindMinute\":30"));

        // A fresh AddBirthdayActivity reads the saved defaults into its new BirthdayDM.
        AddBirthdayActivity add = start(AddBirthdayActivity.class);
        BirthdayDM entry = add.editPresenter.getBirthday();
        assertEquals("0,1,3,7,15", entry.getRemind());
        assertEquals(20, entry.getRemindHour());
        assertEquals(30, entry.getRemindMinute());
        // Both screens render the day list the same way.
        assertEquals(text(reminder, R.id.date_text_view), text(add, R.id.remind_days_view));
    }

    @Test
    public void withoutDaysNoTimeCanBePicked() {
        loginByPhone("13912000502");
        ReminderSetActivity reminder = start(ReminderSetActivity.class);
        reminder.findViewById(R.id.reminder_button).performClick();
        idleFor(100);
        Dialog days = latestDialog();
        RecyclerView options = days.findViewById(R.id.recyclerView);
        for (int i : new int[]{0, 1, 2, 3, 6}) { // the four defaults off, 不提醒 on
            options.getChildAt(i).performClick();
        }
        days.findViewById(R.id.btn_confirm).performClick();
        // With no day selected, not_reminded is shown in place of a list.
        assertEquals(string(R.string.not_reminded), text(reminder, R.id.date_text_view));
        reminder.findViewById(R.id.time_button).performClick();
        assertEquals(string(R.string.please_select_date), toast());
        // The time dialog never opens, so the newest dialog is still the days dialog.
        assertTrue(latestDialog() == days);
    }

    @Test
    public void savingSignedOutOpensTheLogin() {
        // No login precedes this test, so the save is refused and LoginActivity starts.
        ReminderSetActivity reminder = start(ReminderSetActivity.class);
        reminder.findViewById(R.id.save_button).performClick();
        assertTrue(next(reminder) instanceof LoginActivity);
    }
}
