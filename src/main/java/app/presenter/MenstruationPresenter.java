/*
 * Computes a per-day state grid for one calendar month from the stored menstruation record.
 * buildMonth fills dayStates and periodDates from the record's start day, cycle length and period
 * length. getDayState then reads those states, so buildMonth must run for the month being asked
 * about. getMenstruation loads the record lazily; while it is null, getDayState returns 0 and
 * buildMonth does nothing.
 */
package app.presenter;

import com.app.dao.module.MenstruationDM;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.helper.DateUtils;
import app.mvp.view.MenstruationView;
import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class MenstruationPresenter extends BasePresenter {
    public MenstruationView view;
    public MenstruationDM menstruation;
    //周期内每一天的状态信息
    public int[] dayStates;
    //月经期的每一天
    public List<org.joda.time.LocalDate> periodDates = new ArrayList<>();

    @Override
    public ActivityView getView() {
        return view;
    }

    public MenstruationPresenter(MenstruationView view) {
        this.view = view;
    }

    public List<org.joda.time.LocalDate> getPeriodDates() {
        return periodDates;
    }

    /**
     * 获取某一天的状态
     */
    public int getDayState(int year, int month, int day) {
//        没有周期数据时
        if (menstruation == null) return 0;
//        非相关年份不执行
        if (year != menstruation.getYear()) return 0;
//        非同月或者上个月时不执行
        int offsetMonth = (month - (menstruation.getMonth() + 1));
        // The stored month is zero-based, hence the +1. Only the record's own month and the one
        // after it are answered. day is 1-based into dayStates, which describes whichever month
        // buildMonth last built.
        if (offsetMonth != 0 && offsetMonth != 1) {
            return 0;
        }
        if (dayStates == null || dayStates.length <= 0) return 0;
        if (day > dayStates.length) return 0;
        return dayStates[day - 1];
    }

    public void setHomeAuntGuideShown() {
        PrefsHelper.getInstance(getContext()).putBoolean("HomeAuntGuide", true);
    }

    public boolean isHomeAuntGuideNeeded() {
        return !PrefsHelper.getInstance(getContext()).contains("HomeAuntGuide");
    }

    public void buildMonth(int year, int month) {
        if (menstruation == null) return;
        periodDates.clear();
        int menstruationYear = menstruation.getYear();
        int menstruationMonth = menstruation.getMonth() + 1;
        boolean isSameMonth = month == menstruationMonth;
        int currentDay = menstruation.getDay();
        int cycle = menstruation.getMenstruationCycle();
        int periodDays = menstruation.getPeriodDay();

        //当前月份多少天
        int currentMonthDays = DateUtils.daysInMonth(year, month);
        int lastMothDays = DateUtils.daysInMonth(year, month - 1);
        int start = currentDay - 1;
        if (!isSameMonth) {//跨月情况
            // For the following month, start is the index carried over from the record's cycle.
            // Example: record day 25, cycle 28 and a previous month of 31 days give 25+28-31-1 =
            // 21, so day 22 is cycle day 0.
            start = currentDay + cycle - lastMothDays - 1;
            if (start < 0) start += cycle;
        }
        int ovulationStart = cycle - 19;
        int ovulationEnd = cycle - 10;
        dayStates = new int[currentMonthDays];
        for (int index = 0; index < dayStates.length; index++) {
            int offset = index - start;
            // Negative offsets are also folded into 0..cycle-1, so days before start fall at the
            // end of the previous cycle. With cycle 28, offset -3 gives 25.
            int ofs = offset % cycle;
            if (offset < 0) {
                ofs = -offset;
                ofs = (cycle - ofs % cycle) % cycle;
            }

            // 3 is written for cycle days below periodDays, which are also collected in
            // periodDates, and 1 for the others. The window check below overrides both. With cycle
            // 28, ofs 9 to 18 become 2 and ofs 14 becomes 4.
            if (ofs < periodDays) {
                dayStates[index] = 3;
                org.joda.time.LocalDate date = new org.joda.time.LocalDate(year + "-" + month + "-" + (index + 1));
                periodDates.add(date);
            } else {
                dayStates[index] = 1;
            }
            if (ofs >= ovulationStart && ofs <= ovulationEnd) {
                dayStates[index] = 2;
                if (ofs == cycle - 14) {
                    dayStates[index] = 4;
                }
            }
        }
    }


    public MenstruationDM getMenstruation() {
        if (menstruation == null) {
            menstruation = MenstruationDM.dbOperator().findFirstBy(null);
        }
        return menstruation;
    }
}
