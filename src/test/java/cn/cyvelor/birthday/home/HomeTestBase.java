package cn.cyvelor.birthday.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.dao.module.BirthdayDM;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.adapter.MainPagerAdapter;
import app.birthday.ui.BirthdayFragment;
import app.config.AppConfig2;
import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.view.GregorianLunarCalendarView;

/** The home tab's steps as a user takes them: signed in, the add menu, dates picked on the wheels. */
public abstract class HomeTestBase extends AppTestBase {

    /** The permissions MainActivity asks for on start are granted, as after the first launch. */
    @Before
    public void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConfig2.requiredPermissions);
    }

    /** The main screen as Android runs it: paused while another screen is in front, resumed after. */
    static ActivityController<MainActivity> mainScreen;
    private static boolean mainPaused;

    /** Signs in with the phone and opens the main screen on its home tab. */
    static MainActivity home(String phone) {
        loginByPhone(phone);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        mainPaused = false;
        shadowOf(Looper.getMainLooper()).idle();
        return mainScreen.get();
    }

    /** The home tab's page (0 all, 1 birthdays, 2 memorial days, 3 countdown days). */
    static BirthdayFragment page(MainActivity main, int index) {
        return (BirthdayFragment) ((MainPagerAdapter) main.homeFragment.viewPager.getAdapter()).getItem(index);
    }

    /** Taps the add button and the add menu's item (0 birthday, 1 memorial day, 2 countdown day). */
    static Activity openAdd(MainActivity main, int item) {
        main.findViewById(R.id.iv_add).performClick();
        clickRow(latestDialog().findViewById(R.id.recyclerView), item);
        mainScreen.pause();
        mainPaused = true;
        return follow(main);
    }

    /** Taps the date row and turns the calendar dialog's wheels to the date (month 1-12). */
    static void pickDate(Activity screen, int dateRow, boolean lunar, int year, int month, int day) {
        screen.findViewById(dateRow).performClick();
        Dialog dialog = latestDialog();
        if (lunar) {
            // the tab strip's second tab, 农历
            ((android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1).performClick();
        }
        GregorianLunarCalendarView wheels = dialog.findViewById(R.id.calendarView);
        wheels.yearPicker.smoothScrollToValue(wheels.yearPicker.getValue(), year, true);
        wheels.monthPicker.smoothScrollToValue(wheels.monthPicker.getValue(), month, true);
        wheels.dayPicker.smoothScrollToValue(wheels.dayPicker.getValue(), day, true);
        dialog.findViewById(R.id.confirmBtn).performClick();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Taps save in the title bar and waits until the screen has closed after the server's answer;
     * the main screen, if the add screen came over it, is in front again.
     */
    static void save(Activity screen) {
        screen.findViewById(R.id.view_title_right).performClick();
        waitFor(screen::isFinishing);
        if (mainPaused) {
            // what the add screen asked for with a result (the birthday screen does) gets its answer
            ShadowActivity.IntentForResult request = shadowOf(mainScreen.get()).getNextStartedActivityForResult();
            if (request != null) {
                shadowOf(mainScreen.get()).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
            mainScreen.resume();
            mainPaused = false;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Adds a solar-calendar birthday through the add screen. */
    static void addBirthday(MainActivity main, String name, int year, int month, int day) {
        Activity add = openAdd(main, 0);
        type(add, R.id.name_edit, name);
        pickDate(add, R.id.date_view, false, year, month, day);
        save(add);
    }

    /** Opens the screen that the given one asked for a result; the asking screen goes to the background. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openForResult(ActivityController<Activity> parent, Class<T> cls) {
        parent.pause();
        return start(cls, shadowOf(parent.get()).peekNextStartedActivityForResult().intent);
    }

    /** The screen opened for a result has closed: Android hands its result back and resumes the asking screen. */
    static void backFrom(Activity child, ActivityController<Activity> parent) {
        ShadowActivity.IntentForResult request = shadowOf(parent.get()).getNextStartedActivityForResult();
        shadowOf(parent.get()).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        parent.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRow(View list, int position) {
        row(list, position).itemView.performClick();
    }

    /** The text of a view in the list's row. */
    static String rowText(View list, int position, int view) {
        return ((android.widget.TextView) row(list, position).itemView.findViewById(view)).getText().toString();
    }

    /** The signed-in user's row with this name or title in the local database. */
    static BirthdayDM stored(String nameOrTitle) {
        for (BirthdayDM dm : BirthdayDM.dbOperator().findAll()) {
            if (nameOrTitle.equals(dm.getName()) || nameOrTitle.equals(dm.getTitle())) {
                return dm;
            }
        }
        return null;
    }

    /** What the backend stand-in holds for the row, or null. */
    static JsonObject onServer(BirthdayDM dm) {
        String json = server.birthday(dm.getServerId());
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }
}
