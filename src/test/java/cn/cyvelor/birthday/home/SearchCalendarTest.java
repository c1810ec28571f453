/*
 * Tests two ways of finding entries from the home tab: the search dialog and the month calendar
 * reached from the home tab's calendar icon. Each test first signs in a phone of its own and adds
 * entries through the add screens, so that the search results, the calendar's marks and its list
 * all come from those entries. The search is checked for which entries match a keyword and which
 * screen a result opens. The calendar test draws the month to a bitmap and compares pixels to see
 * which day cells carry a mark.
 */
package cn.cyvelor.birthday.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dao.module.BirthdayDM;
import com.necer.calendar.Miui9Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.CalendarActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.MemorialDayDetailActivity;

/** Searching the entries from the home tab; the month calendar of entries. */
public class SearchCalendarTest extends HomeTestBase {

    @Test
    public void searchFindsByNameOrTitleAndOpensTheDetail() {
        // Three years back and 12 days ahead, so the memorial day's next anniversary lies 12 days
        // from today; the results row checks that count.
        LocalDate day = LocalDate.now().plusDays(12).minusYears(3);
        MainActivity main = home("13908000401");
        addBirthday(main, "蒋寻找", 1988, 2, 3);
        // Item 1 of the add menu is the memorial day screen, whose title field and date row have
        // other ids than the birthday screen's.
        Activity add = openAdd(main, 1);
        type(add, R.id.et_title, "寻找纪念");
        pickDate(add, R.id.date_layout, false, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        save(add);

        Dialog search = openSearch(main);
        EditText keyword = search.findViewById(R.id.edt_keyword);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // Matches the memorial day's title, but not the birthday's name, although both contain the
        // first two characters of the keyword.
        keyword.setText("寻找纪");
        assertEquals(1, results.getAdapter().getItemCount());
        clickRow(results, 0);
        // The row is still listed after the tap, so its texts can be read after the detail screen
        // was started.
        assertEquals("寻找纪念", rowText(results, 0, R.id.name_text));
        assertEquals("12", rowText(results, 0, R.id.days_text));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MemorialDayDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the entry's local id, as a string, in the "str" extra.
        assertEquals(String.valueOf(stored("寻找纪念").getId()), opened.getStringExtra("str"));

        keyword.setText("蒋寻");
        assertEquals(1, results.getAdapter().getItemCount());
        clickRow(results, 0);
        assertEquals(BirthdayDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // An empty keyword lists nothing at all, rather than every entry.
        keyword.setText("");
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void searchLeavesOutEntriesDeletedHereAndThoseOfAnotherAccount() {
        // `home` signs in each time it is called, so this birthday belongs to a first account and
        // the next line switches to a second one.
        addBirthday(home("13908000403"), "冯别人", 1985, 4, 5);
        MainActivity main = home("13908000404");
        addBirthday(main, "冯删除", 1986, 5, 6);
        // deleted through the item menu; the server hears of it at the next sync
        row(page(main, 0).recyclerView, 1).itemView.performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnDelete).performClick();
        latestDialog().findViewById(R.id.tv_confirm).performClick();

        Dialog search = openSearch(main);
        ((EditText) search.findViewById(R.id.edt_keyword)).setText("冯");
        // Both names contain the keyword, yet neither is found: one entry was deleted and the
        // other belongs to the first account.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Taps the home tab's search bar and gives the search dialog. */
    private static Dialog openSearch(MainActivity main) {
        main.findViewById(R.id.ll_today_birthday_container).performClick();
        // Lets the dialog fragment be added before it is looked up by its tag.
        idleFor(100);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("searchFragment")).getDialog();
    }

    /** The colour the calendar draws 5dp in from the top-left corner of the day's cell, plus the icon's middle. */
    private static int markPixel(Miui9Calendar calendar, LocalDate first, int day) {
        // Drawn 700 by 600, so each of the 7 columns and up to 6 week rows is 100 pixels square.
        Bitmap bitmap = drawn(calendar, 700, 600);
        // `getValue()` is 1 for Monday through 7 for Sunday, and `% 7` turns Sunday into 0, so
        // weeks start on Sunday. For example, a month that starts on a Wednesday gives 3, and day
        // 15 then has index 3 + 14 = 17, that is row 2, column 3.
        int index = first.getDayOfWeek().getValue() % 7 + day - 1;
        float density = calendar.getResources().getDisplayMetrics().density;
        // With index 17 and density d, x = 300 + 17d; y below works out to 200 + 17d.
        int x = (int) (index % 7 * 100 + 5 * density + 12 * density);
        int y = (int) (index / 7 * 100 + 5 * density + 12 * density);
        return bitmap.getPixel(x, y);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calendarMarksTheDaysWithEntriesAndListsThem() {
        LocalDate today = LocalDate.now();
        // The marked day is 15, or 16 when today is the 15th; the empty day below is 20, or 21
        // when today is the 20th. Neither compared cell is ever today's.
        int day = today.getDayOfMonth() == 15 ? 16 : 15;
        MainActivity main = home("13908000402");
        addBirthday(main, "韩日历", today.getYear() - 30, today.getMonthValue(), day);
        main.findViewById(R.id.iv_calendar).performClick();
        CalendarActivity calendar = (CalendarActivity) follow(main);
        // The title is year and month with a slash and no zero padding.
        assertEquals(today.getYear() + "/" + today.getMonthValue(), text(calendar, R.id.tv_title_center));

        LocalDate first = today.withDayOfMonth(1);
        int empty = today.getDayOfMonth() == 20 ? 21 : 20;
        assertNotEquals(markPixel(calendar.calendar, first, empty), markPixel(calendar.calendar, first, day));
        RecyclerView list = calendar.findViewById(R.id.rv_calendar_list);
        // The list holds the entries of the page shown; after the page is turned below, it holds
        // none.
        assertEquals(1, list.getAdapter().getItemCount());
        clickRow(list, 0);
        Activity detail = follow(calendar);
        assertTrue(detail instanceof BirthdayDetailActivity);
        BirthdayDM dm = stored("韩日历");
        assertEquals("韩日历", text(detail, R.id.tv_detail_name));
        assertEquals(String.valueOf(dm.getId()), detail.getIntent().getStringExtra("str"));

        calendar.calendar.toNextPager();
        idleFor(100);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
