/*
 * Covers the sign query and zodiac screens reached from the tools tab. openQuery opens the query
 * screen, and pick sets a date in its picker. The tests then read the resulting texts, compare the
 * fortune pages with the server's answer fetched directly, and check the animal grid and one
 * animal's detail page. signBoundaries calls ConstellationUtils directly, with no screen.
 */
package cn.cyvelor.birthday.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import app.adapter.MainPagerAdapter;
import app.birthday.ui.ConstellationFortuneFragment;
import app.helper.ConstellationUtils;
import app.util.LunarCalendar;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.ConstellationFortuneActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.ZodiacDetailActivity;

/** The sign of a picked date and its fortune pages; the twelve animals and one's page. */
public class ConstellationZodiacTest extends ToolsBase {

    static Activity openQuery() {
        MainActivity main = mainOnTab(TOOLS);
        main.findViewById(R.id.cl_constellation).performClick();
        return follow(main);
    }

    @Test
    public void queryShowsTheSignOfThePickedDateAndItsFortunePagesFromTheServer() {
        Activity query = openQuery();
        // The LunarCalendar month argument counts from zero here: month 2, day 25 is shown as
        // 3月25日.
        pick(query, R.id.date_select_layout, new LunarCalendar(1990, 2, 25), true);
        assertEquals("3月25日出生的你是:白羊座", text(query, R.id.constellation_text));
        assertEquals("白羊座的日期是:3月21日-4月19日", text(query, R.id.constellation_time));

        query.findViewById(R.id.constellation_fortune).performClick();
        ConstellationFortuneActivity fortune = (ConstellationFortuneActivity) follow(query);
        assertEquals("白羊座（3月21日-4月19日）", text(fortune, R.id.constellation_text));
        ViewPager pages = fortune.findViewById(R.id.viewpager);
        // The adapter is set only after the server answers. The short idle that follows lets the
        // first page bind.
        waitFor(() -> pages.getAdapter() != null);
        idleFor(100);
        // Fetches the same request the screen makes, so that the page count, the titles and the
        // first page's text can be compared with what the server sent.
        JsonObject answer = JsonParser.parseString(fetch(server.baseUrl() + "/api/public/getConstellationInfoList?month=3&day=25")).getAsJsonObject();
        MainPagerAdapter adapter = (MainPagerAdapter) pages.getAdapter();
        assertEquals(answer.getAsJsonArray("fortunes").size(), adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            JsonObject f = answer.getAsJsonArray("fortunes").get(i).getAsJsonObject();
            assertEquals(f.get("title").getAsString(), adapter.getPageTitle(i));
        }
        ConstellationFortuneFragment today = (ConstellationFortuneFragment) adapter.getItem(0);
        // The first page shows the first fortune's love text.
        assertEquals(answer.getAsJsonArray("fortunes").get(0).getAsJsonObject().get("loveFortune").getAsString(), today.loveText.getText().toString());
    }

    @Test
    public void aLunarDateIsSignedByItsSolarDayAndNoDateOpensNoFortune() {
        Activity query = openQuery();
        // With no date picked, tapping fortune starts no screen.
        query.findViewById(R.id.constellation_fortune).performClick();
        assertNull(shadowOf(query).getNextStartedActivity());

        // 农历 2024 正月初一 is 10 February 2024: 水瓶座.
        pick(query, R.id.date_select_layout, new LunarCalendar(true, 2024, 1, 1), false);
        // A lunar pick shows birthday_text and signs the date by its solar day.
        assertEquals(View.VISIBLE, query.findViewById(R.id.birthday_text).getVisibility());
        assertEquals("2月10日出生的你是:水瓶座", text(query, R.id.constellation_text));
    }

    @Test
    public void signBoundaries() {
        // Each case is a month, a day and the expected sign, taken on both sides of a sign's first
        // day. The 12/31 case checks the sign that wraps past the end of the year.
        String[][] cases = {{"1", "19", "摩羯座"}, {"1", "20", "水瓶座"}, {"3", "20", "双鱼座"}, {"3", "21", "白羊座"},
                {"6", "21", "双子座"}, {"6", "22", "巨蟹座"}, {"12", "21", "射手座"}, {"12", "22", "摩羯座"}, {"12", "31", "摩羯座"}};
        for (String[] c : cases) {
            // The message names a failing case as month/day, for example 1/19.
            assertEquals(c[0] + "/" + c[1], c[2], ConstellationUtils.getConstellation(Integer.parseInt(c[0]), Integer.parseInt(c[1])).getName());
        }
    }

    @Test
    public void zodiacListsTheTwelveAnimalsAndOpensOne() {
        MainActivity main = mainOnTab(TOOLS);
        main.findViewById(R.id.cl_chinese_zodiac).performClick();
        Activity list = follow(main);
        RecyclerView grid = list.findViewById(R.id.rv_list);
        // The grid fills asynchronously, and the wait ends at twelve rows.
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        // One animal per character, in grid order, so row i must show character i.
        String animals = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
        for (int i = 0; i < 12; i++) {
            assertEquals(animals.substring(i, i + 1), ((android.widget.TextView) row(grid, i).itemView.findViewById(R.id.name_text)).getText().toString());
        }
        // Row 4 is the fifth animal, 龙, whose detail page follows.
        row(grid, 4).itemView.performClick();
        Activity dragon = follow(list);
        assertTrue(dragon instanceof ZodiacDetailActivity);
        // The detail texts arrive later. A non-empty five-element field marks the page as loaded.
        waitFor(() -> text(dragon, R.id.five_element).length() > 0);
        assertEquals("土", text(dragon, R.id.five_element));
        assertTrue(text(dragon, R.id.zodiac_year).contains("2024"));
        assertEquals("鸡", text(dragon, R.id.should_pair));
        assertEquals("狗", text(dragon, R.id.avoid_pair));
    }
}
