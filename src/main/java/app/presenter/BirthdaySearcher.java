package app.presenter;

import app.mvp.view.PaddingView;

import app.util.Logger;
import app.db.QueryCallback;
import app.util.ResultCodes;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.BaseRuntimeData;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于本地文本搜索生日数据
 */

public class BirthdaySearcher {

    public PaddingView view;

    public List<BirthdayDM> results;

    public BirthdaySearcher(PaddingView view) {
        this.view = view;
        results = new ArrayList<>();
    }

    public List<BirthdayDM> getResults() {
        return results;
    }

    /**
     * Returns null for any position outside the current results instead of throwing.
     */
    public BirthdayDM getBirthday(int position) {
        BirthdayDM birthday = null;
        if (position >= 0 && position < results.size()) {
            birthday = results.get(position);
        }
        return birthday;
    }

    public void selectBirthday(final int position) {
        view.showMessage(position);
    }

    public void search(final String keyword){
        // Each search replaces the results list. Only the signed-in user's rows that are not
        // waiting to be deleted are searched; the keyword is wrapped in % on both sides for both
        // Name and Title.
        results = BirthdayDM.dbOperator().findBy(new QueryCallback() {

            @Override
            public void apply(QueryBuilder qb) {
                qb.where(BirthdayDMDao.Properties.UserId.eq(BaseRuntimeData.getInstance().getUser().getId()),
                        BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok));
                qb.whereOr(BirthdayDMDao.Properties.Name.like("%"+keyword+"%"), BirthdayDMDao.Properties.Title.like("%"+keyword+"%"));
            }
        });

        // The rows show the next date and the days left, which initDurationDays computes.
        for (BirthdayDM birthday : results) {
            birthday.initDurationDays();
        }
        Logger.logInfo("查询结果:" + results.size() + "");
        // The view gets true when nothing was found.
        view.setLoading(results.isEmpty());
    }
}
