/*
 * Builds the list of birthdays to show for one calendar month and looks up the entry for a given
 * day. loadBirthdaysByMonth fills the shared birthdays list from three database queries. These are
 * solar rows stored in that month, Type 2 rows for that month and year, and lunar rows whose
 * converted date falls in the month. It then sorts the list and tells the view whether it is
 * empty. findBirthday and getBirthday read that same list, so they reflect the last load.
 */
package app.presenter;

import android.content.Context;

import app.mvp.view.CountView;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.ResultCodes;
import app.util.Logger;
import app.db.QueryCallback;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao.Properties;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 日历页面控制器,用于获取当前月生日信息
 */
public class CalendarPresenter extends BasePresenter {

    public CountView view;

    public List<BirthdayDM> birthdays;

    @Override
    public ActivityView getView() {
        return view;
    }

    public CalendarPresenter(CountView view) {
        this.view = view;
        birthdays = new ArrayList<>();
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
    }

    /**
     * month is 1-based while the stored GregorianMonth is 0-based, hence month-1 in each query;
     * for example loadBirthdaysByMonth(2024, 3) matches GregorianMonth 2. Every query skips rows
     * of other users and rows whose Opt equals ResultCodes.ok.
     */
    public void loadBirthdaysByMonth(final int year, final int month) {

        Logger.logInfo("CalendarPresenter getBirthdayListByMonth");
        birthdays = BirthdayDM.dbOperator().findBy(new QueryCallback() {

            @Override
            public void apply(QueryBuilder qb) {
                String userId = getCurrentUser().getId();
                qb.where(Properties.Opt.notEq(ResultCodes.ok), Properties.GregorianMonth.eq(month-1),
                        Properties.UserId.eq(userId), Properties.CalenderType.eq(0));
                qb.whereOr(Properties.Type.eq(0),
                        Properties.Type.eq(1));
            }
        });
        List<BirthdayDM> loops = BirthdayDM.dbOperator().findBy(new QueryCallback() {

            @Override
            public void apply(QueryBuilder qb) {
                String userId = getCurrentUser().getId();
                qb.where(Properties.Opt.notEq(ResultCodes.ok), Properties.GregorianMonth.eq(month-1),Properties.UserId.eq(userId),
                        Properties.Type.eq(2), Properties.GregorianYear.eq(year));
            }
        });
        // Type 2 rows are merged into the same list only when the second query found some.
        if (loops != null && !loops.isEmpty()) {
            birthdays.addAll(loops);
        }
        for (int i = 0; i < birthdays.size(); i++) {
            BirthdayDM bd=birthdays.get(i);
            bd.initDurationDays();
        }
        // Lunar rows are added after the initDurationDays loop because addLunarBirthdays
        // initialises them itself with the lunar variant.
        addLunarBirthdays(year,month);
        // Sorting comes last so solar, Type 2 and lunar entries end up in one order, defined by
        // BirthdayDM used as the comparator.
        Collections.sort(birthdays, new BirthdayDM());
        view.setLoading(birthdays.isEmpty());
    }

    /**
     * 把农历生日转换为公历后按当前年月匹配
     * */
    public final void addLunarBirthdays(final int year,final int month){
        // The month and year filter is applied in Java rather than in the query. All of the user's
        // lunar rows of Type 0 or 1 are loaded, and initDurationDays(true) runs on each before its
        // Gregorian month and year are compared. The backward walk does not decide the final
        // order, since the caller sorts afterwards.
        final String userId = getCurrentUser().getId();
        List<BirthdayDM> lunars = BirthdayDM.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                qb.where(Properties.Opt.notEq(ResultCodes.ok),Properties.CalenderType.eq(1),Properties.UserId.eq(userId));
                qb.whereOr(Properties.Type.eq(0),
                        Properties.Type.eq(1));
            }
        });

        for (int i=lunars.size()-1;i>=0;i--){
            BirthdayDM day=lunars.get(i);
            day.initDurationDays(true);
            if(month-1==day.getGregorianMonth()&&year==day.getGregorianYear()){
                birthdays.add(day);
            }
        }
    }

    public List<BirthdayDM> getBirthdays() {
        return birthdays;
    }

    public BirthdayDM getBirthday(int position) {
        return birthdays.get(position);
    }

    /**
     * 查找当天的农历、公历日子
     * */
    public BirthdayDM findBirthday(int year, int month, int day){
        // Returns the first entry in list order whose month and day match; Type 2 entries must
        // also match the year, others match in any year. month is 1-based, e.g. findBirthday(2024,
        // 3, 15) matches GregorianMonth 2 and day 15. Returns null when nothing matches.
        BirthdayDM cell=null;
        for(BirthdayDM b:birthdays){
            if(b.getType()==2){
                if((month-1==b.getGregorianMonth()&&day==b.getGregorianDay()&&year==b.getGregorianYear())){
                    cell=b;
                    break;
                }
            }else {
                if((month-1==b.getGregorianMonth()&&day==b.getGregorianDay())){
                    cell=b;
                    break;
                }
            }
        }
        return cell;
    }

    /**
     * Removes nothing from the list; it only passes the position to view.showMessage.
     */
    public void removeBirthday(final int position) {
        view.showMessage(position);
    }
}
