package cn.cyvelor.birthday.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.app.dao.DaoManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.dialog.CalendarDialog;
import app.util.LunarCalendar;
import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;

/** What the tools tests share: the main screen on a tab, rows of a list, the web screen's page. */
public abstract class ToolsBase extends AppTestBase {

    static ActivityController<MainActivity> mainController;

    /** MainActivity as the splash opens it, its startup dialog closed, then the given tab tapped. */
    static MainActivity mainOnTab(int tabId) {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = mainController.get();
        Dialog startup = latestDialog();
        if (startup != null && startup.isShowing()) {
            startup.dismiss();
        }
        main.findViewById(tabId).performClick();
        idleFor(100);
        return main;
    }

    /** The tools tab's menu item at this row of the server's menu (0 日期计算, 1 每日抽签), opened. */
    static Activity openMenu(int position) {
        MainActivity main = mainOnTab(TOOLS);
        waitFor(() -> main.secondFragment.menuAdapter.getItemCount() > 0);
        row(main.secondFragment.menuList, position).itemView.performClick();
        return follow(main);
    }

    /** Taps the date field, turns the wheels to the date (solar or lunar tab) and confirms. */
    static void pick(Activity screen, int field, LunarCalendar date, boolean solar) {
        screen.findViewById(field).performClick();
        CalendarDialog dialog = (CalendarDialog) latestDialog();
        dialog.selectDate(date, solar);
        dialog.findViewById(R.id.confirmBtn).performClick();
    }

    /** Back from the opened screen to MainActivity, which comes to the front again. */
    static void backToMain(Activity opened) {
        opened.finish();
        mainController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The url that the web screen's WebView was asked to load. */
    static String loadedUrl(Activity web) {
        return shadowOf(((WebviewActivity) web).webWidget.webView).getLastLoadedUrl();
    }

    static final int TOOLS = R.id.rb_contact;
    static final int MINE = R.id.rb_mine;
}
