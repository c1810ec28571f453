/*
 * Three tests check the tools tab against the current time and the server's data, and follow the
 * screens that its entries open. The first checks the clock, the date, the weather for the city
 * the card shows, and the six menu names in order. The second taps menu rows 0, 1 and 5 and checks
 * which screen or page each opens. It returns to MainActivity between taps so that each follow
 * finds the new screen. The third checks that the period entry opens the form while no record
 * exists, and the calendar once one is saved.
 */
package cn.cyvelor.birthday.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.Calendar;

import app.birthday.ui.ToolsFragment;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AuntActivity;
import cn.cyvelor.birthday.activity.DateCalculatorActivity;
import cn.cyvelor.birthday.activity.DrawLotsActivity;
import cn.cyvelor.birthday.activity.EditAuntActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;

/** The tools tab (clock, weather, the server's menu grid and its shortcuts); the period page's entry. */
public class ToolsTabTest extends ToolsBase {

    @Test
    public void tabShowsTheClockTheWeatherOfTheIpCityAndTheServersMenu() {
        MainActivity main = mainOnTab(TOOLS);
        ToolsFragment tools = main.secondFragment;
        waitFor(() -> tools.menuAdapter.getItemCount() > 0 && tools.cityText.length() > 0);

        String[] hm = tools.timeText.getText().toString().split(":");
        Calendar now = Calendar.getInstance();
        // The clock text "HH:mm" is turned into minutes since midnight, so it can be compared with
        // the current time.
        int shown = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // floorMod over the 1440 minutes of a day allows the clock to be one minute behind, even
        // across midnight. For example, shown 23:59 (1439) against now 00:00 (0) gives (0 - 1439)
        // mod 1440 = 1.
        assertTrue(tools.timeText.getText().toString(), Math.floorMod(minutes - shown, 1440) <= 1);
        // The month label is built from the 0-based Calendar.MONTH plus 1, as in "5月4日".
        assertEquals((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日", tools.dateText.getText().toString());

        // The stand-in places 127.0.0.1 in 深圳市; the card shows that city's weather of today.
        assertEquals("深圳", tools.cityText.getText().toString());
        // The expected weather comes from the server's plugin data for 深圳. Its now.txt must match
        // the weather text, and now.tmp followed by "°" must match the temperature.
        JsonObject weather = JsonParser.parseString(fetch(server.baseUrl() + "/plugin/data?location=深圳")).getAsJsonObject();
        assertEquals(weather.getAsJsonObject("now").get("txt").getAsString(), tools.weatherText.getText().toString());
        assertEquals(weather.getAsJsonObject("now").get("tmp").getAsString() + "°", tools.temperatureText.getText().toString());

        String[] names = {"日期计算", "每日抽签", "周公解梦", "塔罗牌", "生日密码", "提醒不响怎么办"};
        // The grid must hold exactly these six entries, and each row's label must match its name
        // in order.
        assertEquals(names.length, tools.menuAdapter.getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(tools.menuList, i).itemView, R.id.string_text));
        }
    }

    @Test
    public void menuShortcutsOpenTheirScreensAndPages() {
        MainActivity main = mainOnTab(TOOLS);
        ToolsFragment tools = main.secondFragment;
        waitFor(() -> tools.menuAdapter.getItemCount() > 0);

        // Rows 0 and 1 are the built-in 日期计算 and 每日抽签 entries, each opening its own activity.
        row(tools.menuList, 0).itemView.performClick();
        Activity opened = follow(main);
        assertTrue(opened instanceof DateCalculatorActivity);
        backToMain(opened);
        row(tools.menuList, 1).itemView.performClick();
        opened = follow(main);
        assertTrue(opened instanceof DrawLotsActivity);
        backToMain(opened);

        // A menu of no built-in type is routed by its url: the help page, titled by the menu.
        row(tools.menuList, 5).itemView.performClick();
        Activity web = follow(main);
        assertTrue(web instanceof WebviewActivity);
        // Uri.encode percent-encodes the Chinese title, so the expected prefix matches the url as
        // it was loaded.
        assertTrue(loadedUrl(web), loadedUrl(web).startsWith(server.baseUrl() + "/help_android.html?from=menu&title=" + Uri.encode("提醒不响怎么办")));
        assertTrue(fetch(loadedUrl(web)).contains("提醒不响"));
    }

    @Test
    public void periodTrackerOpensTheFormFirstAndTheCalendarOnceARecordIsSaved() {
        MainActivity main = mainOnTab(TOOLS);
        main.findViewById(R.id.aunt).performClick();
        Activity edit = follow(main);
        assertTrue(edit instanceof EditAuntActivity);
        // The form is saved untouched, so this path uses whatever the form starts with.
        edit.findViewById(R.id.saveBtn).performClick();
        // Saving finishes the form, and the screen that follows it is the calendar.
        assertTrue(edit.isFinishing());
        Activity aunt = follow(edit);
        assertTrue(aunt instanceof AuntActivity);

        backToMain(aunt);
        // A record now exists, so the same entry opens AuntActivity directly instead of the form.
        main.findViewById(R.id.aunt).performClick();
        assertTrue(follow(main) instanceof AuntActivity);
    }
}
