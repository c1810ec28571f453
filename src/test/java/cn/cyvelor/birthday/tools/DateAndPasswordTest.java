/*
 * Checks the date calculator and the birthday-password screens from the tools tab. pick sets
 * dates, and the offset field drives the plus and minus results. pickMonth works the month popup
 * that resizes the day grid, and tapping a day opens the server's web page for that date.
 */
package cn.cyvelor.birthday.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

import app.util.LunarCalendar;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.DateCalculatorActivity;
import cn.cyvelor.birthday.activity.MainActivity;

/** The date calculator; the birthday password of a picked month and day. */
public class DateAndPasswordTest extends ToolsBase {

    static DateCalculatorActivity openCalculator() {
        // The calculator is the first entry of the tools menu.
        return (DateCalculatorActivity) openMenu(0);
    }

    @Test
    public void daysBetweenTwoDatesAndTheStartDatePlusAndMinusNDays() {
        DateCalculatorActivity calc = openCalculator();
        // The month counts from zero, so this is 2024年1月1日. Sixty days forward crosses January's
        // 31 and February's 29 days to land on 3月1日, and sixty days back lands on 11月2日.
        pick(calc, R.id.from_date_text, new LunarCalendar(2024, 0, 1), true);
        ((EditText) calc.findViewById(R.id.offset_input)).setText("60");
        assertEquals("2024年3月1日", text(calc, R.id.plus_date_text));
        assertEquals("2023年11月2日", text(calc, R.id.minus_date_text));
        pick(calc, R.id.to_date_text, new LunarCalendar(2024, 2, 1), true);
        // Picking the end date leaves the start date unchanged. The gap between the two dates is
        // 60 days.
        assertEquals("2024年1月1日", text(calc, R.id.from_date_text));
        assertEquals("60天", text(calc, R.id.days_between_text));
        ((EditText) calc.findViewById(R.id.offset_input)).setText("30");
        // Changing the offset recomputes at once: 30 days from the start is 1月31日.
        assertEquals("2024年1月31日", text(calc, R.id.plus_date_text));
    }

    @Test
    public void lunarDatesCountByTheirSolarDaysAndTheOrderDoesNotMatter() {
        DateCalculatorActivity calc = openCalculator();
        // A lunar pick is shown under its lunar name but counted from its solar day, 2月10日. To
        // 3月1日 that is 19 days left in February plus one, giving 20, even though the end date was
        // picked first.
        pick(calc, R.id.to_date_text, new LunarCalendar(true, 2024, 1, 1), false);
        assertEquals("甲辰年正月初一", text(calc, R.id.to_date_text));
        pick(calc, R.id.from_date_text, new LunarCalendar(2024, 2, 1), true);
        assertEquals("20天", text(calc, R.id.days_between_text));
    }

    /** Taps the month line and the month in the list that pops up. */
    static void pickMonth(Activity screen, int month) {
        screen.findViewById(R.id.tv_solar_day).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView()).performItemClick(null, month - 1, month - 1);
        assertTrue(!popup.isShowing());
    }

    @Test
    public void passwordOfAPickedMonthAndDayOpensItsPage() {
        MainActivity main = mainOnTab(TOOLS);
        main.findViewById(R.id.cl_birthday_password).performClick();
        Activity screen = follow(main);
        RecyclerView days = screen.findViewById(R.id.rv_list);
        // The screen opens on a 31-day month.
        assertEquals(31, days.getAdapter().getItemCount());

        pickMonth(screen, 2);
        // February shows 29 days, and March brings back 31.
        assertEquals(29, days.getAdapter().getItemCount());
        pickMonth(screen, 3);
        assertEquals(31, days.getAdapter().getItemCount());
        assertEquals("3月", text(screen, R.id.tv_solar_day));

        // Position 14 is day 15, so the page opened carries month=3 and day=15.
        row(days, 14).itemView.performClick();
        Activity web = follow(screen);
        String url = loadedUrl(web);
        assertTrue(url, url.startsWith(server.baseUrl() + "/api/web/birthdayPassword?month=3&day=15&"));
        String page = fetch(url);
        // The page itself, fetched from the server, names the date and its sign.
        assertTrue(page, page.contains("3月15日的生日密码") && page.contains("双鱼座"));
    }
}
