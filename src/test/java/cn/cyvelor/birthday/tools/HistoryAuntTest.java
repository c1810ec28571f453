/*
 * Two tests drive screens through MainActivity and check them against the server's own answers.
 * The first opens history-of-today from the mine tab and compares its list with the server's event
 * list for today. It then opens one fixed day, 5月4日, and follows its single event to a web page.
 * The second fills in the period form through its wheel and date pickers and saves it. It then
 * checks the stored record, the presenter's state for each day of the month and pixels of the
 * drawn calendar; cellEdge turns a day into pixel coordinates of that drawing.
 */
package cn.cyvelor.birthday.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dao.module.MenstruationDM;
import app.api.impl.AppRuntimeImpl;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import app.dialog.DatePickerDialog;
import app.dialog.WheelPickerDialog;
import app.presenter.MenstruationPresenter;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AuntActivity;
import cn.cyvelor.birthday.activity.HistoryDayActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.module.HistoryDayForm;

/** The day's events from the server and one's page; the period form and calendar. */
public class HistoryAuntTest extends ToolsBase {

    @Test
    public void historyOfTodayFromTheMineTabAndOfADayThatOpensAnEventPage() {
        MainActivity main = mainOnTab(MINE);
        main.findViewById(R.id.cl_history_day).performClick();
        Activity today = follow(main);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get the month as the title shows it, as
        // in 5 for "5月4日".
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        assertEquals(month + "月" + day + "日", text(today, R.id.tv_title_center));
        // The expected row count comes from the server's getHistoryDayList answer for today's
        // month and day, so the test holds on whatever day it runs.
        int expected = JsonParser.parseString(fetch(server.baseUrl() + "/api/public/getHistoryDayList?month=" + month + "&day=" + day))
                .getAsJsonObject().getAsJsonArray("historyDays").size();
        RecyclerView list = today.findViewById(R.id.recyclerView);
        // The list fills only after its data arrives, so the count is polled until it matches
        // rather than asserted at once.
        waitFor(() -> list.getAdapter().getItemCount() == expected);
        // Brings MainActivity to the front again, so that the next follow(main) looks for the
        // screen started after this point.
        backToMain(today);

        // The detail screens open it for their entry's day, the same way.
        AppRuntimeImpl.getInstance().startActivityWithForm(HistoryDayActivity.class, new HistoryDayForm(5, 4));
        Activity may4 = follow(main);
        RecyclerView events = may4.findViewById(R.id.recyclerView);
        waitFor(() -> events.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = row(events, 0);
        assertEquals("五四运动爆发", ((TextView) row.itemView.findViewById(R.id.title_text)).getText().toString());
        assertEquals("1919年5月4日", ((TextView) row.itemView.findViewById(R.id.date_text)).getText().toString());
        row.itemView.performClick();
        // Tapping the row opens the web screen, and its loaded url names the event by an id query
        // parameter.
        String url = loadedUrl(follow(may4));
        assertTrue(url, url.startsWith(server.baseUrl() + "/api/web/historyDetail?id="));
        // The page is fetched again outside the WebView, so the check is made on the body the
        // server returns for that url.
        assertTrue(fetch(url).contains("青年节"));
    }

    /**
     * Robolectric's native graphics mode makes drawing onto a Bitmap produce real pixels, which
     * the cellEdge checks at the end read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void periodFormRecordsTheCycleAndTheCalendarMarksThePredictedDays() {
        MainActivity main = mainOnTab(TOOLS);
        main.findViewById(R.id.aunt).performClick();
        Activity edit = follow(main);
        edit.findViewById(R.id.periodDayLayout).performClick();
        WheelPickerDialog period = (WheelPickerDialog) latestDialog();
        ((cn.qqtheme.framework.wheelview.widget.WheelView) period.findViewById(R.id.wheel_picker)).scrollTo(3);
        period.findViewById(R.id.btn_confirm).performClick();
        edit.findViewById(R.id.cycleLayout).performClick();
        WheelPickerDialog cycle = (WheelPickerDialog) latestDialog();
        ((cn.qqtheme.framework.wheelview.widget.WheelView) cycle.findViewById(R.id.wheel_picker)).scrollTo(2);
        cycle.findViewById(R.id.btn_confirm).performClick();
        edit.findViewById(R.id.lastDateLayout).performClick();
        DatePickerDialog last = (DatePickerDialog) latestDialog();
        // The first entry of the day wheel, which the saved record shows as day 1 of the current
        // month.
        last.wheelLayout.getDayWheelView().scrollTo(0);
        last.findViewById(R.id.confirmBtn).performClick();
        assertEquals("6天", text(edit, R.id.periodDayView));
        assertEquals("28天", text(edit, R.id.cycleView));
        edit.findViewById(R.id.saveBtn).performClick();

        MenstruationDM saved = MenstruationDM.dbOperator().findFirstBy(null);
        Calendar now = Calendar.getInstance();
        assertEquals(6, saved.getPeriodDay());
        assertEquals(28, saved.getMenstruationCycle());
        // The record's month is compared with Calendar.MONTH unchanged, so it is stored counting
        // from 0. buildMonth, below, gets the month plus 1.
        assertEquals(now.get(Calendar.MONTH), saved.getMonth());
        assertEquals(1, saved.getDay());

        AuntActivity aunt = (AuntActivity) follow(edit);
        MenstruationPresenter p = aunt.presenter;
        int y = now.get(Calendar.YEAR);
        int m = now.get(Calendar.MONTH) + 1;
        // Days 1-6 the period, cycle days 9-18 the fertile window with day 15 the ovulation day,
        // the next period 28 days on.
        int[] expected = {3, 3, 3, 3, 3, 3, 1, 1, 1, 2, 2, 2, 2, 2, 4, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3};
        // In the expected array, 3 marks a period day, 1 an ordinary day, 2 the fertile window and
        // 4 the ovulation day. Index 14, day 15, holds the 4. Index 28, day 1 + 28 = 29, holds 3
        // again as the next period begins.
        p.buildMonth(y, m);
        // The loop stops at the shorter of the two arrays, so a dayStates with fewer than 29
        // entries is never read past its end.
        for (int d = 1; d <= Math.min(expected.length, p.dayStates.length); d++) {
            assertEquals("day " + d, expected[d - 1], p.getDayState(y, m, d));
        }
        // The first period date is day 1 of the month that was saved.
        assertEquals(new org.joda.time.LocalDate(y, m, 1), p.getPeriodDates().get(0));

        // the period's mark is one band: the first day's reaches to the next day, the last day's
        // back to the one before, and neither juts out on its other side
        int band = 0xFFFF7575;
        // The 700 by 600 size matches the fixed 100-pixel columns and 600-pixel height that
        // cellEdge assumes.
        Bitmap calendar = drawn(aunt.calendar, 700, 600);
        // Passing false samples 97 pixels into the cell, near its right side, which is where day
        // 1's band reaches toward day 2.
        assertEquals(band, cellEdge(calendar, 1, false));
        assertNotEquals(band, cellEdge(calendar, 1, true));
        assertEquals(band, cellEdge(calendar, 6, true));
        assertNotEquals(band, cellEdge(calendar, 6, false));
    }

    /** The colour 2px inside the left or right side of the day's cell, halfway down, in the month drawn 700 by 600 pixels. */
    private static int cellEdge(Bitmap calendar, int day, boolean left) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so the offset is the number of empty cells before day 1 in
        // a week starting on Sunday, from 0 to 6.
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        // Adding 6 before dividing by 7 rounds the row count up. For example, a 31-day month whose
        // first day is a Saturday has offset 6, so (6 + 31 + 6) / 7 = 6 rows of 100 pixels each.
        int rowHeight = 600 / ((offset + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
        int index = offset + day - 1;
        // In that month, day 6 has index 11: column 4 and row 1. Its left sample is at x 402 and
        // its right at x 497, both at y 150.
        return calendar.getPixel(index % 7 * 100 + (left ? 2 : 97), index / 7 * rowHeight + rowHeight / 2);
    }
}
