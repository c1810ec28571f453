/*
 * Opens the detail screens of a birthday, a memorial day and a countdown day from the home list
 * and checks their counters against java.time figures worked out from today. Entries are placed
 * relative to today, 30 days before a birthday, exactly eight years after a memorial day, ten days
 * into a weekly countdown, so the expected numbers hold on any day the tests run. openDetail waits
 * for the server's copy before a test goes on, and next reads which screen a link started. Each
 * mode switch is followed by idleFor(1100) before the counters are read.
 */
package cn.cyvelor.birthday.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;

import app.api.ApiFactory;
import app.helper.ConstellationUtils;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AddBirthdayActivity;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.ConstellationFortuneActivity;
import cn.cyvelor.birthday.activity.CountdownDayDetailActivity;
import cn.cyvelor.birthday.activity.HistoryDayActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.MemorialDayDetailActivity;
import cn.cyvelor.birthday.activity.SendSmsActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.activity.ZodiacDetailActivity;
import cn.cyvelor.birthday.service.SyncService;
import com.app.dao.module.BirthdayDM;
import com.app.module.protocol.bean.Birthday;

/** The detail screens opened from the home list, with their live counters and links. */
public class DetailTest extends HomeTestBase {

    /** Taps the only entry of the home list and opens its detail, which then takes the server's copy (a later answer would write it over an edit). */
    private static Activity openDetail(MainActivity main) {
        // Row 1 because row 0 of the home list is its header.
        clickRow(main.homeFragment.birthdayFragment.recyclerView, 1);
        Activity detail = follow(main);
        settle();
        return detail;
    }

    private static String next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call reports the next
        // screen started, in the order of the taps.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void birthdayDetailCountsAgeAndDaysAndOffersItsLinks() {
        LocalDate today = LocalDate.now();
        // Born 28 years before the day 30 days from now: the next birthday is 30 days away and the
        // age is 27 years plus some months and days.
        LocalDate born = today.plusDays(30).minusYears(28);
        MainActivity main = home("13908000301");
        addBirthday(main, "冯详情", born.getYear(), born.getMonthValue(), born.getDayOfMonth());
        Activity detail = openDetail(main);
        assertTrue(detail instanceof BirthdayDetailActivity);

        assertEquals("冯详情", text(detail, R.id.tv_detail_name));
        String date = born.getYear() + "年" + born.getMonthValue() + "月" + born.getDayOfMonth() + "日";
        // The date line is the Gregorian date, a middle dot, then the constellation name for that
        // month and day.
        assertEquals(date + " · " + ConstellationUtils.getConstellationName(born.getMonthValue(), born.getDayOfMonth()), text(detail, R.id.tv_detail_date));
        assertEquals("30", text(detail, R.id.tv_detail_duration));
        Period age = Period.between(born, today);
        // The age from Period is split over tv_solar_month for years, tv_solar_day for months and
        // tv_constellation_value for days.
        assertEquals(age.getYears() + "", text(detail, R.id.tv_solar_month));
        assertEquals(age.getMonths() + "", text(detail, R.id.tv_solar_day));
        assertEquals(age.getDays() + "", text(detail, R.id.tv_constellation_value));
        // tv_mode switches to totals; idling 1100 ms, past one second, lets the counters redraw
        // before they are read.
        detail.findViewById(R.id.tv_mode).performClick();
        idleFor(1100);
        long days = ChronoUnit.DAYS.between(born, today);
        assertEquals(days + "", text(detail, R.id.tv_constellation_value));
        // Weeks are whole weeks, total days divided by 7 with the remainder dropped: 10,000 days
        // gives 1,428.
        assertEquals(days / 7 + "", text(detail, R.id.tv_solar_year));

        detail.findViewById(R.id.tv_detail_history).performClick();
        Activity history = follow(detail);
        assertTrue(history instanceof HistoryDayActivity);
        // The history screen's title is the birth month and day, without the year.
        assertEquals(born.getMonthValue() + "月" + born.getDayOfMonth() + "日", text(history, R.id.tv_title_center));
        detail.findViewById(R.id.tv_detail_constellation).performClick();
        assertEquals(ConstellationFortuneActivity.class.getName(), next(detail));
        detail.findViewById(R.id.tv_detail_zodiac).performClick();
        assertEquals(ZodiacDetailActivity.class.getName(), next(detail));
        detail.findViewById(R.id.tv_detail_birthday_password).performClick();
        assertEquals(WebviewActivity.class.getName(), next(detail));

        detail.findViewById(R.id.iv_contact_person).performClick();
        Dialog noPhone = latestDialog();
        // With no phone on the entry, the contact button shows a dialog naming the person, and its
        // confirm opens the birthday editor.
        assertEquals(detail.getString(R.string.message_no_telephone, "冯详情"), text(noPhone, R.id.tv_content));
        noPhone.findViewById(R.id.tv_confirm).performClick();
        Activity edit = follow(detail);
        assertTrue(edit instanceof AddBirthdayActivity);
        type(edit, R.id.phone_edit, "13908000388");
        save(edit);
        // Once a phone is saved, the same button opens SendSmsActivity instead of the dialog.
        detail.findViewById(R.id.iv_contact_person).performClick();
        assertEquals(SendSmsActivity.class.getName(), next(detail));
    }

    @Test
    public void aDetailLeftBeforeTheServersAnswerTakesItWithoutTheScreen() {
        MainActivity main = home("13908000304");
        addBirthday(main, "魏离开", 1990, 4, 12);
        clickRow(main.homeFragment.birthdayFragment.recyclerView, 1);
        // back pressed before the server's copy of the entry has come
        Robolectric.buildActivity(BirthdayDetailActivity.class, shadowOf(main).getNextStartedActivity()).create().start().resume().pause().stop().destroy();
        settle();
        // settle lets that late answer land; the stored entry still carries its name.
        assertEquals("魏离开", stored("魏离开").getName());
    }

    @Test
    public void memorialDetailOnTheDayCountsTheYearsSince() {
        LocalDate today = LocalDate.now();
        // Exactly eight years ago today, so the anniversary is today: zero days to go and eight
        // years passed.
        LocalDate day = today.minusYears(8);
        MainActivity main = home("13908000302");
        Activity add = openAdd(main, 1);
        type(add, R.id.et_title, "陈家相识日");
        pickDate(add, R.id.date_layout, false, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        save(add);
        // The home row's state_text reads 8 followed by the anniversary label.
        assertEquals(8 + main.getString(R.string.anniversary), rowText(main.homeFragment.birthdayFragment.recyclerView, 1, R.id.state_text));
        Activity detail = openDetail(main);
        assertTrue(detail instanceof MemorialDayDetailActivity);

        assertEquals("陈家相识日", text(detail, R.id.tv_title));
        assertEquals(detail.getString(R.string.label_zero), text(detail, R.id.tv_duration));
        assertEquals(8 + detail.getString(R.string.label_year), text(detail, R.id.tv_passed_year));
        assertEquals("8", text(detail, R.id.tv_year));
        assertEquals("0", text(detail, R.id.tv_month));
        assertEquals("0", text(detail, R.id.tv_age));
        detail.findViewById(R.id.tv_lunar_ck).performClick();
        idleFor(1100);
        // After the switch tv_age holds the total days since that day, counted as ChronoUnit.DAYS
        // does.
        assertEquals(ChronoUnit.DAYS.between(day, today) + "", text(detail, R.id.tv_age));
        detail.findViewById(R.id.tv_history).performClick();
        assertEquals(HistoryDayActivity.class.getName(), next(detail));
    }

    @Test
    public void aMemorialDayStillAheadShowsItsCountsInBothModes() {
        MainActivity main = home("13908000305");
        // kept on another phone with a day still to come (the add screen's years end with this one)
        BirthdayDM ahead = new BirthdayDM();
        ahead.setType(1);
        ahead.setTitle("卫未来日");
        // Twenty days ahead, in milliseconds at 86,400,000 per day.
        ahead.setDate(System.currentTimeMillis() + 20 * 86400000L);
        ahead.setRemind("0");
        // Sent to the server with ask; the pull sync then run by runStartedServices brings it into
        // the local list.
        DetailTest.<Birthday>ask(cb -> ApiFactory.birthdayApi().addBirthday(ahead, "", cb));
        SyncService.startPullSync(RuntimeEnvironment.getApplication(), true);
        runStartedServices();
        Activity detail = openDetail(main);
        assertTrue(detail instanceof MemorialDayDetailActivity);
        idleFor(1100);
        // The day has not come yet, so no years have passed.
        assertEquals("0", text(detail, R.id.tv_year));
        // the total weeks of the other mode do not stay in the breakdown's weeks
        detail.findViewById(R.id.tv_lunar_ck).performClick();
        idleFor(1100);
        detail.findViewById(R.id.tv_lunar_ck).performClick();
        idleFor(1100);
        assertEquals("0", text(detail, R.id.tv_day));
    }

    @Test
    public void countdownDetailCountsDownToTheNextRepeat() {
        LocalDate today = LocalDate.now();
        LocalDate first = today.minusDays(10);
        MainActivity main = home("13908000303");
        Activity add = openAdd(main, 2);
        type(add, R.id.et_name, "褚每周例会");
        pickDate(add, R.id.date_layout, false, first.getYear(), first.getMonthValue(), first.getDayOfMonth());
        add.findViewById(R.id.tv_repeat_option).performClick();
        add.findViewById(R.id.repeat_layout).performClick();
        Dialog repeat = latestDialog();
        ((cn.qqtheme.framework.wheelview.widget.WheelView) repeat.findViewById(R.id.wheelview2)).scrollTo(3);
        // Only the unit wheel moves, to index 3; with the interval wheel left alone this gives
        // every 1 week, as the repeat line below shows.
        repeat.findViewById(R.id.btn_confirm).performClick();
        save(add);
        Activity detail = openDetail(main);
        assertTrue(detail instanceof CountdownDayDetailActivity);

        // every week from ten days ago: the next one is in four days
        LocalDate next = first.plusWeeks(2);
        assertEquals("4", text(detail, R.id.days_text));
        assertEquals(detail.getString(R.string.countdown_day_text) + next.getYear() + "年" + next.getMonthValue() + "月" + next.getDayOfMonth() + "日", text(detail, R.id.date_text));
        // The repeat line reads the prefix label, 1 and the weekly unit label.
        assertEquals(detail.getString(R.string.repeat_day_er) + "1" + detail.getString(R.string.add_birthday_every_week), text(detail, R.id.repeat_text));
        assertEquals(detail.getString(R.string.next_countdown_day), text(detail, R.id.status_text));
        assertEquals("3", text(detail, R.id.weeks_text));
        detail.findViewById(R.id.detail_layout).performClick();
        idleFor(1100);
        assertEquals("4", text(detail, R.id.weeks_text));

        // edit from the detail
        detail.findViewById(R.id.view_title_right).performClick();
        Activity edit = follow(detail);
        assertEquals("褚每周例会", text(edit, R.id.et_name));
        type(edit, R.id.et_name, "褚每周例会二");
        save(edit);
        assertEquals("褚每周例会二", onServer(stored("褚每周例会二")).get("name").getAsString());
    }
}
