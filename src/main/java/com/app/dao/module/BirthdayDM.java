/*
 * Stores one calendar event (a birthday, an anniversary or a holiday, chosen by type) as a
 * greenDAO record and works out when it next falls. The date is kept both as millis and as
 * Gregorian and lunar year, month and day fields, kept in step by setGregorianBirthday,
 * setLunarBirthday and initYearMonthDay. getDurationDays, or getNextRemindTime for holidays that
 * repeat by rule, writes the shared fields nextBirthdayDate and surplusDays. getTargetDay,
 * getDateString(true), getSortSurplusDays and compare read those fields, so one of the calculators
 * must run first. The static dbOperator instance is the handle used for DAO access.
 */
package com.app.dao.module;

import android.text.TextUtils;

import com.app.dao.DaoManager;
import com.app.module.protocol.bean.Festival;

import app.db.DbRecord;
import app.helper.DateUtils;
import app.util.LunarCalendar;

import org.greenrobot.greendao.AbstractDao;
import org.joda.time.DateTime;
import org.joda.time.Days;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 生日日历
 * <p>
 * 0. id
 * 1. id in web
 * 2. user id
 * 3. title
 * 4. name
 * 5. sex
 * 6. date
 * 7. phone
 * 8. remind
 * 9. remindHour
 * 10. remindMinute
 * 11. doubleCalendar
 * 12. repeatNumber int
 * 13. repeatUnit String null  * - * - 天、周、月、年
 * 14. relationShip String  * - * 关系
 * 15. type int  * - * 0:生日日历 1:纪念日历 2:节假日
 * 16. calenderType int  * - * 0 公历 1 农历
 * 17. remarks String
 * 18. detailAddress String null
 * 19. avatarUrl String null
 * 20. opt
 * 21. sync
 * 22:gregorianYear
 * 23:gregorianMonth
 * 24:gregorianDay
 * 25:lunarYear
 * 26:lunarMonth
 * 27:lunarDay
 * 28:ignoreYear
 * 29:repeatRemind
 * 30:createTime
 * 31:albumPaths
 * <p>
 * LunarCalendar 的字段 801/802/803 分别为农历的年/月/日
 */
public class BirthdayDM extends DbRecord<BirthdayDM> implements Comparator<BirthdayDM> {

    /**
     * Lazily created shared instance that serves only as a DAO handle; its own event fields are
     * never filled by this class.
     */
    public static BirthdayDM birthdayDM;

    /**
     * Synchronized so that two threads calling it at the same moment cannot each create an
     * instance; the first caller creates it and later calls return the same object.
     */
    public synchronized static BirthdayDM dbOperator() {
        if (birthdayDM == null) {
            birthdayDM = new BirthdayDM();
        }
        return birthdayDM;
    }

    public BirthdayDM() {
    }

    @Override
    public AbstractDao dao() {
        // Looks the DAO up on every call, so it always goes through the current session of
        // DaoManager.
        return DaoManager.getInstance().getDaoSession().getBirthdayDMDao();
    }

    /**
     * 名称缩略值
     *
     * @return String
     */
    public String getAbbreviationText() {
        // Requires a non-null name. Names longer than five characters keep their first five and
        // gain an ellipsis, so "Abcdefg" becomes "Abcde..."; a name of five characters or fewer is
        // returned unchanged.
        if (name.length() > 5)
            return name.substring(0, 5) + "...";
        else
            return name;
    }

    /**
     * 生日距离当前日期多少天
     *
     * @return 返回距离当前日期多少天
     */
    public int getDurationDays() {
        // Never writes the Gregorian fields back, because false is passed for setBirthDate;
        // nextBirthdayDate and surplusDays are still updated.
        return getDurationDays(false);
    }

    /**
     * 获取下次生日的提醒时间
     *
     * @return 下次提醒时间的毫秒数
     */
    public long getNextReminderDay() {
        LunarCalendar current = new LunarCalendar();
        // Lunar events take the current year from the lunar year field 801, so this year's
        // occurrence is found in the lunar calendar and not in the Gregorian one.
        int yearField = calenderType == 1 ? 801 : LunarCalendar.YEAR;
        int month = calenderType == 1 ? lunarMonth : gregorianMonth;
        int day = calenderType == 1 ? lunarDay : gregorianDay;
        // Builds this year's occurrence from the stored month and day. For Gregorian events the
        // month is the zero-based gregorianMonth.
        LunarCalendar nextBrithday = new LunarCalendar(calenderType == 1, current.get(yearField), month, day);
        int offset = current.getTimeZone().getRawOffset();
        // Rebuilt from only its Gregorian year, month and day, so the day difference below
        // compares the converted Gregorian date.
        nextBrithday = new LunarCalendar(nextBrithday.get(LunarCalendar.YEAR),
                nextBrithday.get(LunarCalendar.MONTH), nextBrithday.get(LunarCalendar.DAY_OF_MONTH));
        // This is whole days: each side is divided by 86,400,000 ms. The raw zone offset is added
        // to both sides; at +8 h that is 28,800,000 ms. Zero means today and keeps this
        // year's date. Negative means the date has passed, so next year's is built.
        int differentDay = (int) ((nextBrithday.getTimeInMillis() + offset)
                / (24 * 60 * 60 * 1000) - (current.getTimeInMillis() + offset) / (24 * 60 * 60 * 1000));
        if (differentDay < 0) {
            // Same two-step build as above, one year later in the event's own calendar.
            nextBrithday = new LunarCalendar(calenderType == 1, current.get(yearField) + 1, month, day);
            nextBrithday = new LunarCalendar(nextBrithday.get(LunarCalendar.YEAR),
                    nextBrithday.get(LunarCalendar.MONTH), nextBrithday.get(LunarCalendar.DAY_OF_MONTH));
        }
        Calendar nextRemindCalender = Calendar.getInstance();
        // Adds the raw zone offset to the chosen day before the reminder hour and minute overwrite
        // its time of day.
        nextRemindCalender.setTime(new Date(nextBrithday.getTimeInMillis() + offset));

        nextRemindCalender.set(Calendar.HOUR_OF_DAY, remindHour);
        nextRemindCalender.set(Calendar.MINUTE, remindMinute);
        return nextRemindCalender.getTimeInMillis();
    }

    public String getName() {
        return name;
    }


    public String getPhone() {
        return phone;
    }

    /**
     * 获取公历的年或者农历的年
     *
     * @return int
     */
    public int getYear() {
        // calenderType 0 selects the Gregorian field and any other value selects the lunar one;
        // getMonth and getDay follow the same rule.
        return calenderType == 0 ? gregorianYear : lunarYear;
    }

    /**
     * 获取公历的月或者农历的月
     *
     * @return int
     */
    public int getMonth() {
        return calenderType == 0 ? gregorianMonth : this.lunarMonth;
    }

    /**
     * @return calenderType == 0 ? gregorianDay : lunarDay
     * 获得公历或农历的日
     */
    public int getDay() {
        return calenderType == 0 ? gregorianDay : lunarDay;
    }

    public int getBirthdayHour() {
        // Joda reads the stored millis in the default time zone, so the hour depends on the device
        // zone.
        return new DateTime(date).getHourOfDay();
    }

    public int getBirthdayMinute() {
        return new DateTime(date).getMinuteOfHour();
    }

    public LunarCalendar getCalendar() {
        // Gregorian events pass the zero-based gregorianMonth; lunar events pass lunarMonth as
        // stored.
        if (calenderType == 1) {
            return new LunarCalendar(true, lunarYear, lunarMonth, lunarDay);
        }
        return new LunarCalendar(false, gregorianYear, gregorianMonth, gregorianDay);
    }

    /**
     * @return 获得基本信息
     */
    public String getDateAllString(boolean allDate) {
        // All text comes from the stored millis, not from the year, month and day fields; those
        // fields only decide which parts appear.
        LunarCalendar calendar = new LunarCalendar(new Date(date));
        StringBuilder dataBuilder = new StringBuilder();
        // With allDate set and a known Gregorian year, only a Gregorian event shows its month and
        // day here, and a lunar event shows nothing. Otherwise the full Gregorian date is shown,
        // for example "2024年3月5日".
        if (allDate && gregorianYear > 0) {
            if (calenderType == 0) {
                dataBuilder.append(calendar.get(LunarCalendar.MONTH) + 1);
                dataBuilder.append("月");
                dataBuilder.append(calendar.get(LunarCalendar.DAY_OF_MONTH));
                dataBuilder.append("日");
            }
        } else {
            dataBuilder.append(calendar.get(LunarCalendar.YEAR));
            dataBuilder.append("年");
            dataBuilder.append(calendar.get(LunarCalendar.MONTH) + 1);
            dataBuilder.append("月");
            dataBuilder.append(calendar.get(LunarCalendar.DAY_OF_MONTH));
            dataBuilder.append("日");
        }
        // The slash separates the Gregorian half from the lunar half only in the full form, so
        // allDate=false gives a result such as "2024年3月5日/" followed by the lunar year, month and
        // day text.
        if (!allDate) {
            dataBuilder.append("/");
        }
        // Mirrors the Gregorian half: with allDate set and a known lunar year, only a lunar event
        // adds its lunar month and day text. Otherwise the lunar year text is added before the
        // month and day.
        if (allDate && lunarYear > 0) {
            if (1 == calenderType) {
                String month = calendar.getFieldText(802);
                String day = calendar.getFieldText(803);
                dataBuilder.append(month);
                dataBuilder.append(day);
            }
        } else {

            String month = calendar.getFieldText(802);
            String day = calendar.getFieldText(803);
            dataBuilder.append(calendar.getFieldText(801));
            dataBuilder.append(month);
            dataBuilder.append(day);

        }
        return dataBuilder.toString();
    }

    /**
     * @return 获得农历字符 or 普通的生日日历阳历格式
     */

    public String getDateString(boolean nextDate) {
        String data;
        // nextDate reads nextBirthdayDate, which stays 0 until getDurationDays or
        // getNextRemindTime has run.
        LunarCalendar date = new LunarCalendar(new Date(nextDate ? nextBirthdayDate : this.date));

        if (calenderType == 0) {
            int yearI = date.get(LunarCalendar.YEAR);
            int monthI = date.get(LunarCalendar.MONTH) + 1;
            int dayI = date.get(LunarCalendar.DAY_OF_MONTH);
            // The year is dropped only for the stored date of an event marked ignoreYear; the next
            // occurrence always shows its year.
            if (nextDate || (!isIgnoreYear())) {
                data = yearI + "年" + monthI + "月" + dayI + "日";
            } else {
                data = monthI + "月" + dayI + "日";
            }
        } else {

            String month = date.getFieldText(802);
            String day = date.getFieldText(803);
            // Lunar form puts the lunar year text first, then the numeric value of field 801 in
            // parentheses, then the month and day text.
            if (nextDate || (!isIgnoreYear())) {
                data = date.getFieldText(801) + "(" + date.get(801)
                     + ")" + month + day;
            } else {
                data = month + day;
            }
        }
        return data;
    }

    public Long getId() {
        return id;
    }

    public String getServerId() {
        return serverId;
    }


    public String getUserId() {
        return userId;
    }


    public String getTitle() {
        return title;
    }


    public int getSex() {
        return sex;
    }


    public long getDate() {
        return date;
    }

    /**
     * 获取下次提醒的时间，与提醒类型挂钩，也与农历 公历有关系
     *
     * @return long
     */
    public long getNextBirthdayDate() {
        // Returns the last value computed by getDurationDays or getNextRemindTime, in epoch millis
        // at the start of that day. It is 0 before either has run.
        return nextBirthdayDate;
    }

    /**
     * Written only by the duration calculators; the all-fields constructor never sets it.
     */
    public long nextBirthdayDate;


    public String getRemind() {
        return remind;
    }


    public int getRemindHour() {
        return remindHour;
    }


    public int getRemindMinute() {
        return remindMinute;
    }


    public boolean getDoubleCalendar() {
        return doubleCalendar;
    }

    public boolean isDoubleCalendar() {
        return doubleCalendar;
    }

    public int getRepeatNumber() {
        return repeatNumber;
    }


    public String getRepeatUnit() {
        return repeatUnit;
    }


    public String getRelationShip() {
        return relationShip;
    }


    public String getRemarks() {
        return remarks;
    }


    public String getDetailAddress() {
        return detailAddress;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }


    public int getOpt() {
        return opt;
    }


    public int getSync() {
        return sync;
    }


    public int getGregorianYear() {
        return gregorianYear;
    }


    public int getGregorianMonth() {
        return gregorianMonth;
    }


    public int getGregorianDay() {
        return gregorianDay;
    }


    public int getLunarYear() {
        return lunarYear;
    }


    public int getLunarMonth() {
        return lunarMonth;
    }


    public int getLunarDay() {
        return lunarDay;
    }


    public boolean getIgnoreYear() {
        return ignoreYear;
    }


    public boolean getRepeatRemind() {
        return repeatRemind;
    }


    public boolean isIgnoreYear() {
        return ignoreYear;
    }


    public boolean isRepeatRemind() {
        return repeatRemind;
    }


    public int getCalenderType() {
        return calenderType;
    }


    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 按重复规则提醒的节假日
     *
     * @return boolean
     */
    public boolean isPositiveDay() {
        // Only holidays (type 2) with repeatRemind set and a positive step count use the repeat
        // rule; every other event is placed by its month and day each year.
        return getRepeatRemind() && repeatNumber > 0 && type == 2;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setRemindHour(int remindHour) {
        this.remindHour = remindHour;
    }

    public void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }

    public void setGregorianYear(int gregorianYear) {
        this.gregorianYear = gregorianYear;
    }

    public void setGregorianMonth(int gregorianMonth) {
        this.gregorianMonth = gregorianMonth;
    }

    public void setGregorianDay(int gregorianDay) {
        this.gregorianDay = gregorianDay;
    }

    public void setLunarYear(int lunarYear) {
        this.lunarYear = lunarYear;
    }

    public void setLunarMonth(int lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public void setLunarDay(int lunarDay) {
        this.lunarDay = lunarDay;
    }

    public void setExist(boolean isExist) {
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAlbumPaths() {
        return albumPaths;
    }

    public void setAlbumPaths(String albumPaths) {
        this.albumPaths = albumPaths;
    }

    public Long id;

    public String serverId;

    public String userId;


    public String title;

    /**
     * 用户名称
     */
    public String name;

    /**
     * 性别
     */
    public int sex;

    /**
     * Event date in epoch millis. initYearMonthDay derives the six calendar fields from it, and
     * the two birthday setters write it.
     */
    public long date;

    /**
     * 联系电话
     */
    public String phone;


    public String remind;

    /**
     * Starts at -1 until assigned; the holiday constructor sets 9 and 0 for a 9:00 reminder.
     */
    public int remindHour = -1;

    public int remindMinute = -1;

    public boolean doubleCalendar;

    /**
     * The default of -1 keeps isPositiveDay false until a positive step count is assigned.
     */
    public int repeatNumber = -1;


    public String repeatUnit;

    /**
     * 自定义关系
     */

    public String relationShip;

    /**
     * 0:生日日历 1:纪念日历 2:节假日
     */

    public int type;

    /**
     * 0 公历 1 农历
     */

    public int calenderType;

    /**
     * 备注
     */

    public String remarks;

    /**
     * 地址详述
     */

    public String detailAddress;

    /**
     * 头像地址
     */

    public String avatarUrl;

    public int opt;

    public int sync;

    public int gregorianYear;

    /**
     * Filled from the holiday's share text by the holiday constructor; the all-fields constructor
     * leaves it null.
     */
    public String content;

    /**
     * Zero-based, as in java.util.Calendar: getDurationDays adds 1 for Joda, and
     * setGregorianBirthday stores month - 1.
     */
    public int gregorianMonth;

    public int gregorianDay;

    public int lunarYear;

    public int lunarMonth;

    public int lunarDay;

    public boolean ignoreYear;

    public boolean repeatRemind;

    public long createTime;

    public String albumPaths;

    /**
     * Not set by the all-fields constructor, so it stays null until setAlbumUrls is called.
     */
    public String albumUrls;


    public int getSurplusDays() {
        return surplusDays;
    }

    public int getSortSurplusDays() {
        // Holidays whose date has passed are given 5000 plus the number of days past, so they sort
        // after every upcoming event: -3 days becomes 5003. An event whose days were never
        // computed keeps -1, so a holiday in that state sorts as 5001.
        if (surplusDays < 0 && getType() == 2) {
            return Math.abs(surplusDays) + 5000;
        }
        return surplusDays;
    }

    /**
     * Starts at -1 and is overwritten each time getDurationDays or getNextRemindTime runs.
     */
    public int surplusDays = -1;

    /**
     * 计算距离下次事件的天数，不修改公历日期
     *
     * @return 距离下次事件的天数
     */
    public int initDurationDays() {
        return initDurationDays(false);
    }

    public int initDurationDays(boolean setBirthDate) {
        return getDurationDays(setBirthDate);
    }

    public int getDurationDays(boolean setBirthDate) {
        // Rule-based holidays step forward from their start date in getNextRemindTime; the
        // branches below handle annual events.
        if (isPositiveDay()) { // 按重复规则提醒
            return getNextRemindTime();
        }
        // Counting from midnight today means an event falling today gives 0 days, not a negative
        // number.
        DateTime currentTime = new DateTime().withTimeAtStartOfDay();
        DateTime breakDate = null;
        // A holiday without a relationShip keeps its stored year and is not rolled forward, so
        // once the date has passed the result is negative. Holidays made by the holiday
        // constructor carry "festival" and fall through to the annual branches.
        if (type == 2 && TextUtils.isEmpty(relationShip)) { //节假日
            if (calenderType == 0) {
                breakDate = new DateTime(gregorianYear, gregorianMonth + 1, gregorianDay, 0, 0, 0);
            } else {
                LunarCalendar calendar = new LunarCalendar(true, lunarYear, lunarMonth, lunarDay);
                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DATE; the zero-based month gets 1
                // added for Joda.
                breakDate = new DateTime(calendar.get(1), calendar.get(2) + 1, calendar.get(5), 0, 0, 0);
            }
        } else if (calenderType == 0) {
            // The day is clamped to the length of this year's month, so a 29 February birthday
            // falls on the 28th in a year that is not a leap year.
            breakDate = new DateTime(currentTime.getYear(), gregorianMonth + 1, getGregorianBirthdayDay(currentTime.getYear(), gregorianMonth + 1), 0, 0, 0);
            // isAfter is false on the day itself, so today's occurrence is kept and 0 days is
            // returned.
            if (currentTime.isAfter(breakDate)) {
                DateTime timei = breakDate.plusYears(1);
                // The clamped day carries over into plusYears, so it is clamped again for next
                // year. A 29 February birthday that became 2023-02-28 moves to 2024-02-28 and is
                // then set back to the 29th.
                breakDate = timei.withDayOfMonth(getGregorianBirthdayDay(timei.getYear(), timei.getMonthOfYear()));
            }
        } else {
            breakDate = getLunarDateTime(0);
            // A lunar date that has already passed this lunar year is replaced by the same lunar
            // month and day in the next lunar year.
            if (currentTime.isAfter(breakDate)) {
                breakDate = getLunarDateTime(1);
            }
            // Only the lunar branch honors setBirthDate: the Gregorian fields are overwritten with
            // the next occurrence, and the month is turned back to zero-based.
            if (setBirthDate) {
                gregorianYear = breakDate.getYear();
                gregorianMonth = breakDate.getMonthOfYear() - 1;
                gregorianDay = breakDate.getDayOfMonth();
            }
        }
        // Both shared results are written together, so sorting and the target-day text read the
        // same calculation.
        nextBirthdayDate = breakDate.getMillis();
        return surplusDays = Days.daysBetween(currentTime, breakDate).getDays();

    }

    public boolean isFestival() {
        // Only holidays created from a Festival carry this relationShip value; their festival id
        // sits in detailAddress.
        return type == 2 && TextUtils.equals(relationShip, "festival");
    }

    public String getFestivalId() {
        return detailAddress;
    }

    /**
     * 公历的生日日历: 在公历无此日的时候，找出当前月份的最大日期，然后传入返回
     *
     * @param currentYear  当前公历年份
     * @param currentMonth 当前公历月份(包含)
     * @return 返回数据
     */
    private int getGregorianBirthdayDay(int currentYear, int currentMonth) {
        int currentTotalDayInMonth = getSumOfDayInMonthForGregorianByMonth(currentYear, currentMonth);
        // Returns the smaller of the stored day and the month length, so a stored 31 in a 30-day
        // month gives 30.
        return gregorianDay > currentTotalDayInMonth ? currentTotalDayInMonth : gregorianDay;
    }

    /**
     * 得到阳历某一年某一个月份有多少天
     *
     * @param year  公历年份
     * @param month 公历月份
     * @return 公历某个月份的全部的天数
     */
    private int getSumOfDayInMonthForGregorianByMonth(int year,
                                                      int month) {
        // The month here is 1-based, while GregorianCalendar months are zero-based, so the index
        // points at the following month and day 0 rolls back. For (2024, 2) that is day 0 of March
        // 2024, which is 29 February, giving 29.
        Calendar mycal = new GregorianCalendar(year, month, 0); // 第0天即上一个月的最后一天
        return mycal.get(Calendar.DAY_OF_MONTH);
    }

    private DateTime getLunarDateTime(int beyondYear) {
        LunarCalendar cLunarCalendar = new LunarCalendar();
        // The current year is taken from the lunar year field 801, so beyondYear counts lunar
        // years.
        int lunarYear = cLunarCalendar.get(801);
        LunarCalendar lc = new LunarCalendar(true, lunarYear + beyondYear, this.lunarMonth, this.lunarDay);
        // The lunar date is converted to a Gregorian Joda date at midnight, with the zero-based
        // month shifted up by 1.
        return new DateTime(lc.get(LunarCalendar.YEAR), lc.get(LunarCalendar.MONTH) + 1, lc.get(LunarCalendar.DAY_OF_MONTH), 0, 0, 0);
    }

    // 获取按重复规则的下次提醒时间
    private int getNextRemindTime() {
        // Gregorian events start from the stored millis; lunar events start from their lunar year,
        // month and day fields.
        LunarCalendar calendar = null;
        if (calenderType == 0) { // 公历
            calendar = new LunarCalendar(new Date(date));
        } else {
            calendar = new LunarCalendar(true, lunarYear, lunarMonth, lunarDay);
        }
        // The step field is a Calendar constant for Gregorian events (5 DATE, 4 WEEK_OF_MONTH, 2
        // MONTH, 1 YEAR) and 803, 802 or 801 for lunar days, months and years. The week step uses
        // 4 in both calendars.
        if (TextUtils.equals(repeatUnit, "day")) {
            return getNextRemindTime(calendar, calenderType == 0 ? 5 : 803);
        } else if (TextUtils.equals(repeatUnit, "week")) {
            return getNextRemindTime(calendar, 4);
        } else if (TextUtils.equals(repeatUnit, "month")) {
            return getNextRemindTime(calendar, calenderType == 0 ? 2 : 802);
        } else if (TextUtils.equals(repeatUnit, "year")) {
            return getNextRemindTime(calendar, calenderType == 0 ? 1 : 801);
        }
        // An unknown or null repeatUnit returns 0 without touching nextBirthdayDate or
        // surplusDays, so they keep their earlier values.
        return 0;
    }

    private int getNextRemindTime(LunarCalendar calendar, int calendarItem) {
        long currentTimeMillis = DateUtils.currentTimeMillis();
        // Entries 3, 4 and 5 of the DateUtils fields are compared against the calendar's YEAR,
        // MONTH and DAY_OF_MONTH below.
        int[] fields = DateUtils.toFields(currentTimeMillis);
        // Ends only because each pass adds repeatNumber, which isPositiveDay guarantees is
        // positive on the one path that reaches here. A yearly holiday dated 2020-10-01 checked on
        // 2024-05-01 steps through 2021, 2022 and 2023 to 2024-10-01 and stops there.
        while (true) {
            // A step that lands on today counts as today's reminder even if its time of day has
            // already passed.
            if (calendar.get(LunarCalendar.YEAR) == fields[3] &&
                    calendar.get(LunarCalendar.MONTH) == fields[4] &&
                    calendar.get(LunarCalendar.DAY_OF_MONTH) == fields[5]) { // 当天的提醒
                nextBirthdayDate = currentTimeMillis;
                break;
            }
            if (calendar.getTimeInMillis() <= currentTimeMillis) {
                // The calendar is moved in place, so the caller's copy ends on the chosen
                // occurrence.
                calendar.add(calendarItem, repeatNumber);
            } else {
                nextBirthdayDate = calendar.getTimeInMillis();
                break;
            }
        }
        // Both ends are cut to midnight, so the result is whole calendar days; a reminder today
        // gives 0.
        return surplusDays = Days.daysBetween(new DateTime().withTimeAtStartOfDay(), new DateTime(nextBirthdayDate).withTimeAtStartOfDay()).getDays();
    }

    public void initYearMonthDay() {
        // Refreshes all six fields from date and overwrites any values set before.
        LunarCalendar calendar = new LunarCalendar(new Date(date));
        gregorianYear = calendar.get(LunarCalendar.YEAR);
        // Stored zero-based, as everywhere else gregorianMonth is used.
        gregorianMonth = calendar.get(LunarCalendar.MONTH);
        gregorianDay = calendar.get(LunarCalendar.DAY_OF_MONTH);
        lunarYear = calendar.get(801);
        lunarMonth = calendar.get(802);
        lunarDay = calendar.get(803);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setCalenderType(int calenderType) {
        this.calenderType = calenderType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setType(int type) {
        this.type = type;

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public void setRepeatNumber(int repeatNumber) {
        this.repeatNumber = repeatNumber;
    }

    public void setRepeatUnit(String repeatUnit) {
        this.repeatUnit = repeatUnit;
    }

    public void setDoubleCalendar(boolean doubleCalendar) {
        this.doubleCalendar = doubleCalendar;
    }

    public void setRepeatRemind(boolean repeatRemind) {
        this.repeatRemind = repeatRemind;
    }

    public void setIgnoreYear(boolean ignoreYear) {
        this.ignoreYear = ignoreYear;
    }

    public String getAlbumUrls() {
        return albumUrls;
    }

    public void setAlbumUrls(String albumUrls) {
        this.albumUrls = albumUrls;
    }

    /**
     * @return 下次事件的公历或农历日期
     */
    public String getTargetDay(boolean isGregorian) {
        // Reads nextBirthdayDate, so one of the duration calculators must run first; before that
        // this shows the date for millis 0.
        LunarCalendar dateCalendar = new LunarCalendar(new Date(nextBirthdayDate));// 下次生日日历时间
        if (isGregorian) {
            return dateCalendar.get(LunarCalendar.YEAR) + "年" + (dateCalendar.get(LunarCalendar.MONTH) + 1) + "月" +
                    dateCalendar.get(LunarCalendar.DATE) + "日";
        }
        // The lunar form matches getDateString: year text, the numeric lunar year in parentheses,
        // then month and day text.
        String month = dateCalendar.getFieldText(802);
        String day = dateCalendar.getFieldText(803);
        String year = dateCalendar.getFieldText(801);
        return year + "(" + dateCalendar.get(801) + ")" + month + day;
    }

    /**
     * 同时显示公历与农历下次事件的日期
     *
     * @return 公历：日期\n农历：日期
     */
    public String getAllTargetDay() {
        // Gregorian line first, then a newline, then the lunar line, both built from the same
        // nextBirthdayDate.
        String dorR = getTargetDay(true);
        String breakDateFormatDorR = "公历:" + dorR + "\n";
        breakDateFormatDorR += ("农历:" + getTargetDay(false));
        return breakDateFormatDorR;
    }

    public String getDisplayName() {
        // Only anniversaries (type 1) show their title; every other type, including unknown ones,
        // shows name.
        if (type == 0) {
            return name;
        } else if (type == 1) {
            return title;
        } else if (type == 2) {
            return name;
        }
        return name;

    }

    @Override
    public String toString() {
        return "BirthdayDM{" +
                "id=" + id +
                ", serverId='" + serverId + '\'' +
                ", userId='" + userId + '\'' +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", date=" + date +
                ", phone='" + phone + '\'' +
                ", remind='" + remind + '\'' +
                ", remindHour=" + remindHour +
                ", remindMinute=" + remindMinute +
                ", doubleCalendar=" + doubleCalendar +
                ", repeatNumber=" + repeatNumber +
                ", repeatUnit='" + repeatUnit + '\'' +
                ", relationShip='" + relationShip + '\'' +
                ", type=" + type +
                ", calenderType=" + calenderType +
                ", remarks='" + remarks + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", opt=" + opt +
                ", sync=" + sync +
                ", gregorianYear=" + gregorianYear +
                ", gregorianMonth=" + gregorianMonth +
                ", gregorianDay=" + gregorianDay +
                ", lunarYear=" + lunarYear +
                ", lunarMonth=" + lunarMonth +
                ", lunarDay=" + lunarDay +
                ", ignoreYear=" + ignoreYear +
                ", repeatRemind=" + repeatRemind +
                ", createTime=" + createTime +
                ", albumPaths='" + albumPaths + '\'' +
                ", surplusDays=" + surplusDays +
                ", nextBirthdayDate=" + nextBirthdayDate +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int compare(BirthdayDM o1, BirthdayDM o2) {
        // Nulls sort before every real event; two nulls are equal.
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        // Ascending by sort days, so the soonest upcoming event comes first and passed holidays
        // come last.
        return Integer.valueOf(o1.getSortSurplusDays()).compareTo(Integer.valueOf(o2.getSortSurplusDays()));
    }

    /**
     * 默认初始化一个公历生日
     *
     * @param name          String 名字
     * @param calenderType  int 阳历阴历
     * @param gregorianMonth int 阳历月
     * @param gregorianDay  int 阳历日
     */
    public BirthdayDM(String name, int calenderType, int gregorianMonth, int gregorianDay) {
        // Sets only the name, calendar type, month and day; the year stays 0 and date stays 0
        // until set.
        this.name = name;
        this.calenderType = calenderType;
        this.gregorianMonth = gregorianMonth;
        this.gregorianDay = gregorianDay;
    }

    /**
     * 根据节假日创建一个每年重复提醒的日历
     *
     * @param currentYear      公历年份
     * @param currentLunarYear 农历年份
     * @param festival         节假日
     */
    public BirthdayDM(int currentYear, int currentLunarYear, Festival festival) {
        // Copies identity, name and icon from the festival; the festival's id goes into
        // detailAddress further down, where getFestivalId reads it back.
        serverId = festival.getBirthdayId();
        name = festival.getName();
        title = festival.getName();
        avatarUrl = festival.getIconUrl();
        remind = "0";
        remindHour = 9;
        remindMinute = 0;
        // Type 2 with relationShip "festival" is what isFestival checks.
        type = 2;
        relationShip = "festival";
        createTime = System.currentTimeMillis();
        // The festival's calendar flag becomes calenderType directly; any value other than 0 or 1
        // sets no date at all.
        int lunarCalendar = festival.getLunarCalendar();
        calenderType = lunarCalendar;
        if (lunarCalendar == 0) {
            // Festival months are 1-based here, because setGregorianBirthday subtracts 1.
            setGregorianBirthday(currentYear, festival.getMonth(), festival.getDay());
        } else if (lunarCalendar == 1) {
            setLunarBirthday(currentLunarYear, festival.getMonth(), festival.getDay());
        }
        // The yearly repeat fields must be set before initDurationDays, so that isPositiveDay
        // holds and the next date is found by stepping one year at a time.
        repeatNumber = 1;
        repeatUnit = "year";
        repeatRemind = true;
        content = festival.getShareContent();
        detailAddress = festival.getId();
        // Fills nextBirthdayDate and surplusDays right away, so a new holiday can be sorted and
        // shown without a further call.
        initDurationDays();
    }

    /**
     * All-fields constructor in the order of the column list. content, albumUrls, surplusDays and
     * nextBirthdayDate keep their defaults.
     */
    public BirthdayDM(Long id, String serverId, String userId, String title, String name, int sex, long date,
                      String phone, String remind, int remindHour, int remindMinute, boolean doubleCalendar, int repeatNumber,
                      String repeatUnit, String relationShip, int type, int calenderType, String remarks, String detailAddress,
                      String avatarUrl, int opt, int sync, int gregorianYear, int gregorianMonth, int gregorianDay, int lunarYear,
                      int lunarMonth, int lunarDay, boolean ignoreYear, boolean repeatRemind, long createTime, String albumPaths) {
        this.id = id;
        this.serverId = serverId;
        this.userId = userId;
        this.title = title;
        this.name = name;
        this.sex = sex;
        this.date = date;
        this.phone = phone;
        this.remind = remind;
        this.remindHour = remindHour;
        this.remindMinute = remindMinute;
        this.doubleCalendar = doubleCalendar;
        this.repeatNumber = repeatNumber;
        this.repeatUnit = repeatUnit;
        this.relationShip = relationShip;
        this.type = type;
        this.calenderType = calenderType;
        this.remarks = remarks;
        this.detailAddress = detailAddress;
        this.avatarUrl = avatarUrl;
        this.opt = opt;
        this.sync = sync;
        this.gregorianYear = gregorianYear;
        this.gregorianMonth = gregorianMonth;
        this.gregorianDay = gregorianDay;
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.ignoreYear = ignoreYear;
        this.repeatRemind = repeatRemind;
        this.createTime = createTime;
        this.albumPaths = albumPaths;
    }

    public void setLunarBirthday(int lunarYear, int lunarMonth, int lunarDay) {
        // The lunar date is converted once, and every field is then read back from that one
        // calendar so millis, Gregorian and lunar values agree.
        LunarCalendar calendar = new LunarCalendar(true, lunarYear, lunarMonth, lunarDay);
        setDate(calendar.getTimeInMillis());
        setGregorianYear(calendar.get(LunarCalendar.YEAR));
        // Stored zero-based, straight from the calendar's MONTH field.
        setGregorianMonth(calendar.get(LunarCalendar.MONTH));
        setGregorianDay(calendar.get(LunarCalendar.DAY_OF_MONTH));
        setLunarYear(calendar.get(801));
        setLunarMonth(calendar.get(802));
        setLunarDay(calendar.get(803));
    }

    /**
     * 设置阳历的年月日
     *
     * @param gregorianYear  for year
     * @param gregorianMonth for month
     * @param gregorianDay   for day
     */
    public void setGregorianBirthday(int gregorianYear, int gregorianMonth, int gregorianDay) {
        // Takes a 1-based month and stores it zero-based: (2024, 3, 5) stores gregorianMonth 2.
        LunarCalendar calendar = new LunarCalendar(false, gregorianYear, gregorianMonth - 1, gregorianDay);
        setDate(calendar.getTimeInMillis());
        setGregorianYear(calendar.get(LunarCalendar.YEAR));
        // Reads back the normalized value, so an out-of-range day or month is stored as the
        // calendar resolved it.
        setGregorianMonth(calendar.get(LunarCalendar.MONTH));
        setGregorianDay(calendar.get(LunarCalendar.DAY_OF_MONTH));
        setLunarYear(calendar.get(801));
        setLunarMonth(calendar.get(802));
        setLunarDay(calendar.get(803));
    }

    public int getPassedYear() {
        // Counts the years reached at the event's next occurrence in its own calendar, for example
        // an age.
        int birthdayYear = 1 == calenderType ? lunarYear : gregorianYear;//公历或农历的出生年份
        // An unknown birth year, stored as 0 or less, returns 0.
        if (birthdayYear < 1) return 0;
        int month = 1 == calenderType ? lunarMonth : gregorianMonth;
        int day = 1 == calenderType ? lunarDay : gregorianDay;
        LunarCalendar selfBirthday, nextBirthDay;
        LunarCalendar current = new LunarCalendar();
        // Lunar events read years from field 801, so the count is in lunar years.
        int yearField = 1 == calenderType ? 801 : LunarCalendar.YEAR;
        int currentYear = current.get(yearField);
        // Built the same way as in getNextReminderDay: the occurrence in the event's calendar,
        // then rebuilt from its Gregorian year, month and day.
        selfBirthday = new LunarCalendar(1 == calenderType, currentYear, month, day);
        selfBirthday = new LunarCalendar(selfBirthday.get(LunarCalendar.YEAR),
                selfBirthday.get(LunarCalendar.MONTH), selfBirthday.get(LunarCalendar.DAY_OF_MONTH));
        // Once this year's date has passed, next year's occurrence is counted instead. Days are
        // compared, as the days left are, so on the day itself this year's occurrence counts.
        LunarCalendar today = new LunarCalendar(current.get(LunarCalendar.YEAR),
                current.get(LunarCalendar.MONTH), current.get(LunarCalendar.DAY_OF_MONTH));
        if (today.after(selfBirthday)) {
            nextBirthDay = new LunarCalendar(1 == calenderType, currentYear + 1, month, day);
            nextBirthDay = new LunarCalendar(nextBirthDay.get(LunarCalendar.YEAR),
                    nextBirthDay.get(LunarCalendar.MONTH), nextBirthDay.get(LunarCalendar.DAY_OF_MONTH));
            // Born in 1990 with a Gregorian birthday on 1 March, checked on 1 May 2024: this
            // year's date has passed, so 2025 - 1990 gives 35.
            return nextBirthDay.get(yearField) - birthdayYear;
        } else {
            // Born in 1990 with a Gregorian birthday on 10 June, checked on 1 May 2024: this
            // year's date is still ahead, so 2024 - 1990 gives 34.
            return selfBirthday.get(yearField) - birthdayYear;
        }
    }
}
