/*
 * Supplies the rows of a home-screen collection widget listing the current user's records of three
 * types. Each onDataSetChanged reloads the records from the database, filtered by the tab position
 * saved in preferences, then computes each record's day count and sorts the list. getCount and
 * getViewAt read that list. Each row's wording depends on the record type, and a fill-in intent
 * carries the record's id and type for the widget's click template.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;

import app.api.impl.AppRuntimeImpl;
import app.util.Logger;
import app.util.ResultCodes;
import app.db.QueryCallback;

import app.prefs.PrefsHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BirthdayRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Null until the first onDataSetChanged; each reload replaces it with the query result.
     */
    public List<BirthdayDM> birthdays;
    public Context context;

    /**
     * The intent argument is not used.
     */
    public BirthdayRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        Logger.logInfo("BirthdayListRemoteViewsFactory onCreate");
    }

    @Override
    public void onDataSetChanged() {
        loadBirthdays();
        Logger.logInfo("NewsListRemoteViewsFactory onDataSetChanged 刷新数据 size:" + birthdays.size());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        Logger.logInfo("BirthdayListRemoteViewsFactory getCount");
        // Guards calls that arrive before the first load.
        if (birthdays == null) {
            return 0;
        }
        return birthdays.size();
    }

    @SuppressLint("NewApi")
    @Override
    public RemoteViews getViewAt(int position) {
        // An empty list, an out-of-range position or a null record yields no row.
        if (null == birthdays || birthdays.isEmpty()) {
            return null;
        }

        if (position >= birthdays.size()) {
            return null;
        }

        BirthdayDM birthday = birthdays.get(position);
        if (null == birthday) {
            return null;
        }
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_birthday);

        // Types 0 and 1 show the remaining days as they are. For type 2 a negative count picks the
        // days_have_been wording with the name in front; otherwise whos_days_have_been is used
        // with the name as argument. Either way the sign is dropped, so -12 and 12 both display
        // 12.
        if (birthday.getType() == 0) {
            row.setTextViewText(R.id.name, context.getString(R.string.whos_birthday_is_in_days, birthday.getName()));
            row.setTextViewText(R.id.days, birthday.getSurplusDays() + "");
        } else if (birthday.getType() == 1) {
            row.setTextViewText(R.id.name, context.getString(R.string.festival_wait,birthday.getTitle()));
            row.setTextViewText(R.id.days, birthday.getSurplusDays() + "");
        } else if (birthday.getType() == 2) {
            int days = birthday.getSurplusDays();
            if (days < 0) {
                row.setTextViewText(R.id.name, birthday.getName() + " " + context.getString(R.string.days_have_been));
            } else {
                row.setTextViewText(R.id.name, context.getString(R.string.whos_days_have_been, birthday.getName()));
            }
            row.setTextViewText(R.id.days, Math.abs(days) + "");
        }
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // Both keys are stored as long values, so a reader must use getLong for id and for type.
        extras.putLong("id", birthday.getId());
        extras.putLong("type", birthday.getType());
        intent.putExtras(extras);

        // 点击后，触发intent
        row.setOnClickFillInIntent(R.id.root_layout, intent);

        return row;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, which matches hasStableIds returning false, since every reload
        // re-sorts the list.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public void loadBirthdays() {
        Logger.logInfo("BirthdayListRemoteViewsFactory getBirthdayList");
        if (birthdays == null) {
            birthdays = new ArrayList<>();
        } else {
            birthdays.clear();
        }
        // 获取tab位置
        int tabPosition = PrefsHelper.getInstance(context).getInt("tabPosition", 0);
        List<BirthdayDM> resultResponseList = BirthdayDM.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder query) {
                // Read inside the callback, so a user must be set when the query runs.
                String userId = AppRuntimeImpl.getInstance().getUser().getId();
                if (tabPosition == 0) {
                    // In each of these tabs, records whose Opt equals ResultCodes.ok are excluded.
                    query.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok));
                } else if (tabPosition == 1) {
                    query.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok),
                            BirthdayDMDao.Properties.Type.eq(0));
                } else if (tabPosition == 2) {
                    query.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok),
                            BirthdayDMDao.Properties.Type.eq(1));
                } else if (tabPosition == 3) {
                    query.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok),
                            BirthdayDMDao.Properties.Type.eq(2));
                }
            }
        });
        birthdays = resultResponseList;

        // initDurationDays runs on every record before sorting and before any row is built.
        for (int i = birthdays.size() - 1; i >= 0; i--) {
            BirthdayDM birthday = birthdays.get(i);
            birthday.initDurationDays();
        }

        // A fresh BirthdayDM instance serves as the Comparator.
        Collections.sort(birthdays, new BirthdayDM());
    }
}
