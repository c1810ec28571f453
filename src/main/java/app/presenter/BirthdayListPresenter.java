/*
 * Lists festivals fetched from the server as BirthdayDM rows and lets the user switch each one on
 * or off as a stored, synced reminder. loadFestivals appends the fetched entries to the shared
 * birthdays list and sorts it. Switching a row on creates a local row and uploads it through
 * syncBirthday. Switching it off marks the row, removes its calendar event and deletes it locally
 * and on the server through deleteBirthday. A successful sync or server delete sends an
 * "action_sync_finished" local broadcast.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.service.ReminderService;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.BaseProtocol;
import com.app.module.protocol.FestivalListP;
import com.app.module.protocol.bean.Birthday;
import com.app.module.protocol.bean.Festival;
import com.kyleduo.switchbutton.SwitchButton;

import app.api.ApiFactory;
import app.api.BirthdayApi;
import app.api.ToolsApi;
import app.http.PayCallback;
import app.db.QueryCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.SettingsView;
import app.util.LocalBroadcastUtil;
import app.util.Logger;
import app.util.LunarCalendar;
import app.util.ResultCodes;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BirthdayListPresenter extends BasePresenter {

    /**
     * Passed to every BirthdayDM built from a festival and exposed through getCalendarType.
     */
    public int calendarType;

    public List<BirthdayDM> birthdays;
    public BirthdayApi birthdayService;

    @Override
    public ActivityView getView() {
        return view;
    }

    public SettingsView view;
    public int defaultRemindType;
    public ToolsApi appService;
    /**
     * Sent with each festival list request; setFestivalType must be called before loadFestivals
     * for a new value to apply.
     */
    public int festivalType = 0;

    public BirthdayListPresenter(SettingsView view) {
        this.view = view;
        birthdays = new ArrayList<>();
        birthdayService = ApiFactory.birthdayApi();
        appService = ApiFactory.toolsApi();
        LunarCalendar lunarCalendar = new LunarCalendar();
        // Both values are read once at construction and reused for every festival row
        // appendFestivals builds afterwards.
        calendarType = lunarCalendar.get(1);
        defaultRemindType = lunarCalendar.get(801);
    }

    public void syncBirthday(final BirthdayDM dm) {
        // The loading state opened here is closed by finishSafely at the start of the callback,
        // before the result is checked.
        view.showBlankLoading(false);
        birthdayService.addBirthday(dm, "", new PayCallback<Birthday>() {
            @Override
            public void onResult(Birthday result) {
                view.finishSafely();
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        // Storing the server id and sync flag 1 marks the local row as uploaded.
                        // deleteBirthday later uses a non-empty server id to decide that the
                        // server copy must also be removed.
                        dm.setServerId(result.getId());
                        dm.setSync(1);
                        dm.update();
                        LocalBroadcastUtil.sendIntent(new Intent("action_sync_finished"));
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    public void deleteBirthday(final BirthdayDM dm) {
//如果之前没有同步成功，直接删除之
        if (TextUtils.isEmpty(dm.getServerId())) {
            // Local deletion matches by festival id, not by the row's own id, so every festival
            // row of this user carrying that festival id is removed.
            deleteLocalFestival(dm.getFestivalId());
        } else {
            view.showBlankLoading(false);
            birthdayService.deleteBirthday(dm.getServerId(), new PayCallback<BaseProtocol>() {
                @Override
                public void onResult(BaseProtocol result) {
                    view.finishSafely();
                    if (handleProtocol(result)) {
                        if (result.isSuccess()) {
                            deleteLocalFestival(dm.getFestivalId());
                            // Only the in-memory object's server id is cleared; no update call
                            // writes this change back here.
                            dm.setServerId("");
                            Logger.logInfo("本地数据库也删除 id:" + dm.getId());
                            LocalBroadcastUtil.sendIntent(new Intent("action_sync_finished"));
                        } else {
                            view.showToast(result.getErrorReason());
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes rows whose relationship is "festival" and whose user is the current user; the
     * festival id is matched against the DetailAddress column.
     */
    public final void deleteLocalFestival(final String festivalId) {
        BirthdayDM.dbOperator().delete(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                qb.where(BirthdayDMDao.Properties.RelationShip.eq("festival"),
                        BirthdayDMDao.Properties.UserId.eq(getCurrentUser().getId()),
                        BirthdayDMDao.Properties.DetailAddress.eq(festivalId));
            }
        });
    }

    public int countLocalBirthdays() {
        List<BirthdayDM> list = BirthdayDM.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                String userId = getCurrentUser().getId();
                qb.where(BirthdayDMDao.Properties.UserId.eq(userId));
            }
        });
        // A null or empty query result both count as 0.
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            return list.size();
        }
    }

    public void loadFestivals() {
        appService.getFestivalList(festivalType, new PayCallback<FestivalListP>() {
            @Override
            public void onResult(FestivalListP result) {
                if (processProtocol(result, true)) {
                    if (result.isSuccess()) {
                        // Fetched festivals are added to the existing list; nothing in this path
                        // clears birthdays first.
                        appendFestivals(result.getList());
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    public final void appendFestivals(List<Festival> list) {
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            Festival festival = list.get(i);
            BirthdayDM birthdayDM = new BirthdayDM(calendarType, defaultRemindType, festival);
            birthdays.add(birthdayDM);
        }
        // A fresh BirthdayDM serves as the comparator, so the order is whatever BirthdayDM's
        // compare defines. setLoading receives true only when the list is still empty.
        Collections.sort(birthdays, new BirthdayDM());
        view.setLoading(birthdays.isEmpty());
    }

    public BirthdayDM getBirthday(int i) {
        return birthdays.get(i);
    }

    public List<BirthdayDM> getBirthdays() {
        return birthdays;
    }

    public int getFestivalType() {
        return festivalType;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public void openBirthdayEdit(int i) {
        view.showMessage(i);
    }

    public void toggleBirthday(int i, boolean isChecked, SwitchButton compoundButton) {
        // Turning a switch on stops here when the view reports it disabled; turning it off is
        // never blocked at this point.
        if (isChecked && !view.isSwitchEnabled(compoundButton)) return;
        BirthdayDM bean = getBirthday(i);
        if (bean == null) return;
        bean.setUserId(getCurrentUser().getId());
        if (isChecked) {
            // Opt unset, sync 0 and an empty server id make the new row a fresh, not-yet-uploaded
            // entry. create must succeed before syncing and scheduling the calendar event, because
            // both use the new local id.
            bean.setOpt(ResultCodes.unset);
            bean.setSync(0);
            bean.setServerId("");
            boolean result = bean.create();
            Logger.logInfo("创建结果:" + result + " 新的id:" + bean.getId());
            if (result) {
                syncBirthday(bean);
                if (isCalendarOpen()) {
                    ReminderService.startAddEvent(getContext(), bean.getId());
                }
            }
            // The adding toast is shown whether or not create succeeded.
            view.showToast(getContext().getString(R.string.adding_birthday, bean.getName()));
        } else {
            // A row listed again from the server has no local id: it is the stored festival row's.
            if (bean.getId() == null) {
                // The lookup uses the same three conditions as deleteLocalFestival, so any row
                // found is one that deleteBirthday later removes.
                BirthdayDM local = BirthdayDM.dbOperator().findFirstBy(new QueryCallback() {
                    @Override
                    public void apply(QueryBuilder qb) {
                        qb.where(BirthdayDMDao.Properties.RelationShip.eq("festival"),
                                BirthdayDMDao.Properties.UserId.eq(getCurrentUser().getId()),
                                BirthdayDMDao.Properties.DetailAddress.eq(bean.getFestivalId()));
                    }
                });
                if (local != null) {
                    bean.setId(local.getId());
                    bean.setServerId(local.getServerId());
                }
            }
            // Setting opt to ok before deleting keeps the row marked if the server delete fails.
            // deleteLocalFestival runs only on success or when there is no server id, and
            // ContactSelectPresenter.loadContacts skips rows whose opt is ok.
            bean.setOpt(ResultCodes.ok);
            bean.setSync(0);
            bean.update();
            // The calendar delete is skipped when no local id was found, since startDeleteEvent
            // takes that id.
            if (isCalendarOpen() && bean.getId() != null) {
                ReminderService.startDeleteEvent(getContext(), bean.getId());
            }
            deleteBirthday(bean);
            view.showToast(getContext().getString(R.string.deleting_birthday, bean.getName()));
        }
    }

    public void setFestivalType(int festivalType) {
        this.festivalType = festivalType;
    }
}
