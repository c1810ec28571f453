/*
 * Supplies an ItemView with the current user's birthday rows from the local database, filtered by
 * type and sorted, and answers the home screen's questions about guides and prompts from
 * PrefsHelper flags. loadBirthdays replaces the birthdays list that getBirthday, deleteBirthday
 * and the prompt checks read, so it should run before them. setFilterType only stores the filter
 * until the next load.
 */
package app.presenter;

import android.text.TextUtils;
import android.view.View;

import app.mvp.view.ItemView;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.dao.module.BirthdayTag;
import com.app.dao.module.BirthdayTagDao;

import org.greenrobot.greendao.query.QueryBuilder;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.Logger;
import app.util.ResultCodes;
import app.db.QueryCallback;

import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BirthdayListPresenter2 extends BasePresenter {
    public ItemView view;
    public List<BirthdayDM> birthdays;
    public int showType = 0;
    public int filterType = 0;


    public BirthdayListPresenter2(ItemView view) {
        this.view = view;
        this.birthdays = new ArrayList<>();
        showType = PrefsHelper.getInstance(getContext()).getInt("showType", 0);
    }


    /**
     * 获取生日
     */
    public void loadBirthdays() {
        birthdays = BirthdayDM.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder q) {
                String userId = getCurrentUser().getId();
                // Every filter keeps only rows of the current user whose Opt is not
                // ResultCodes.ok, the mark deleteBirthday sets. filterType 1, 2 and 3 further
                // require Type 0, 1 and 2. Any other value adds no condition at all.
                if (filterType == 0) {
                    q.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok));
                } else if (filterType == 1) {
                    q.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok), BirthdayDMDao.Properties.Type.eq(0));
                } else if (filterType == 2) {
                    q.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok), BirthdayDMDao.Properties.Type.eq(1));
                } else if (filterType == 3) {
                    q.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok), BirthdayDMDao.Properties.Type.eq(2));
                }
            }
        });
        for (int i = birthdays.size() - 1; i >= 0; i--) {
            BirthdayDM birthday = birthdays.get(i);
            // Each row's duration is computed before the list is sorted, with a BirthdayDM
            // instance serving as the Comparator.
            birthday.initDurationDays();
        }
        Collections.sort(birthdays, new BirthdayDM());
        view.setLoading(birthdays.isEmpty());
    }

    public BirthdayDM getBirthday(int position) {
        // An out-of-range position yields null here, whereas deleteBirthday indexes the list
        // directly.
        if (position >= 0 && position < birthdays.size()) {
            return birthdays.get(position);
        }
        return null;
    }

    public List<BirthdayDM> getBirthdays() {
        return birthdays;
    }

    public int getShowType() {
        return showType;
    }

    public int getFilterType() {
        return filterType;
    }

    public void hideHomeGuide() {
        PrefsHelper.getInstance(getContext()).putBoolean("HomeBirthdayGuide", true);
    }

    public void reloadShowType() {
        showType = PrefsHelper.getInstance(getContext()).getInt("showType", 0);
    }

    /**
     * 首页是否显示引导
     */
    public boolean shouldShowHomeGuide() {
        boolean isHideGuide = PrefsHelper.getInstance(getContext()).getBoolean("HomeBirthdayGuide");
        // True once at least one birthday is loaded and hideHomeGuide has not yet stored the flag.
        return birthdays.size() >= 1 && !isHideGuide;
    }


    /**
     * 是否显示好评提示
     */
    public boolean shouldShowMarketPrompt() {
        boolean marketGoto = PrefsHelper.getInstance(getContext()).getBoolean("gotoMarket");
        // The prompt is shown only while the gotoMarket flag is unset and at least 5 birthdays are
        // loaded.
        if (!marketGoto && birthdays.size() >= 5) {
            return true;
        }
        return false;
    }

    public void openBirthday(int position) {
        view.showMessage(position);
    }

    public void showMenu(int position, View v) {
        view.onItemClick(position, v);
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * 是否显示vip提示
     */
    public boolean shouldShowVipPrompt() {
        Logger.logInfo("是否VIP:" + isVip() + " size:" + birthdays.size());
        // Only an exact count of 15 triggers it: 14 or 16 rows without VIP return false.
        if (!isVip() && birthdays != null && birthdays.size() == 15) {
            return true;
        }
        return false;
    }

    @Override
    public ActivityView getView() {
        return view;
    }


    public void deleteBirthday(int position) {
        // Deletion is a soft mark. Opt becomes ResultCodes.ok, which loadBirthdays filters out,
        // and sync is reset to 0 before the row is saved. The row then leaves the in-memory list,
        // the view gets its id and whether the list is now empty, and tag rows tied to its server
        // id are removed when it has one.
        final BirthdayDM birthday = birthdays.get(position);
        birthday.setOpt(ResultCodes.ok);
        birthday.setSync(0);
        birthday.update();
        birthdays.remove(position);
        view.onTimeSet(birthday.getId(), birthdays.isEmpty());
        if (!TextUtils.isEmpty(birthday.getServerId())) {
            BirthdayTag.dbOperator().delete(new QueryCallback() {
                @Override
                public void apply(QueryBuilder q) {
                    q.where(BirthdayTagDao.Properties.BirthdayId.eq(birthday.getServerId()));
                }
            });
        }
    }


}
