/*
 * Mirrors locally stored birthdays into the device calendar through CalendarHelper. The static
 * start methods build an intent carrying an action and, where needed, a birthday id.
 * onHandleIntent then runs each intent on the IntentService worker thread, one at a time, and
 * picks a handler by action. If WRITE_CALENDAR is not granted, the intent is dropped without any
 * notice. Exceptions from the database or calendar calls are caught and printed, so one failing
 * intent does not stop later ones.
 */
package cn.cyvelor.birthday.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao.Properties;
import com.app.module.BaseRuntimeData;
import com.app.module.User;

import app.helper.CalendarHelper;

import app.util.Logger;
import app.util.ResultCodes;
import app.db.QueryCallback;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 添加日历
 */
public class ReminderService extends IntentService {

    /**
     * These action strings and the EventId extra key form the contract between the start methods
     * and onHandleIntent, so any change has to be made on both sides.
     */
    private static final String ActionAdd = "ActionAdd";
    private static final String ActionDel = "ActionDel";
    private static final String ActionUpdate = "ActionUpdate";
    private static final String ActionDefault = "ActionDefault";
    private static final String EventId = "EventId";

    public ReminderService() {
        super("ReminderService");
    }

    //添加生日事件
    public static void startAddEvent(Context context, long eventId) {
        Intent intent = new Intent(context, ReminderService.class);
        intent.setAction(ActionAdd);
        intent.putExtra(EventId, eventId);
        Logger.logInfo("startActionAdd EventId：" + eventId);
        context.startService(intent);
    }

    //默认的全量添加
    public static void startDefaultSync(Context context) {
        Intent intent = new Intent(context, ReminderService.class);
        intent.setAction(ActionDefault);
        context.startService(intent);
    }


    //添加删除事件
    public static void startDeleteEvent(Context context, long eventId) {
        Intent intent = new Intent(context, ReminderService.class);
        intent.setAction(ActionDel);
        intent.putExtra(EventId, eventId);
        context.startService(intent);
    }

    /**
     * Ids below 1 are ignored, including the -1 default that onHandleIntent uses when the extra is
     * missing.
     */
    public final void handleAddEvent(long eventId) {
        if (eventId < 1) {
            return;
        }
        // The record may have been removed since the intent was queued, in which case nothing is
        // added.
        BirthdayDM event = BirthdayDM.dbOperator().findFirstById(eventId);
        Logger.logInfo("handleActionAdd event：" + event);
        if (event == null) {
            return;
        }
        CalendarHelper.addReminders(this, event);
    }

    /**
     * Reads the user from BaseRuntimeData and adds calendar reminders for each of that user's
     * stored birthdays.
     */
    public final void addAllEvents() {
        final User user = BaseRuntimeData.getInstance().getUser();
        List<BirthdayDM> list =
                BirthdayDM.dbOperator().findBy(
                        new QueryCallback<BirthdayDM>() {
                            @Override
                            public void apply(QueryBuilder<BirthdayDM> queryBuilder) {
                                // Excludes rows whose Opt equals ResultCodes.ok, the value
                                // SyncService.pushPending treats as pending deletion.
                                queryBuilder.where(Properties.UserId.eq(user.getId()), Properties.Opt.notEq(ResultCodes.ok));
                            }
                        });
        if (list == null || list.isEmpty()) {
            return;
        }

        for (BirthdayDM event : list) {
            CalendarHelper.addReminders(this, event);
        }
    }

    /**
     * Needs no database lookup, so it still works after the birthday row itself has been deleted.
     */
    public final void handleDeleteEvent(long eventId) {
        if (eventId < 1) {
            return;
        }
        CalendarHelper.deleteEventsByBirthday(this, eventId);
    }

    /**
     * Unlike add, this lets CalendarHelper.refreshCalendarEvents replace the existing calendar
     * entries for the birthday.
     */
    public final void handleUpdateEvent(long eventId) {
        if (eventId < 1) {
            return;
        }
        BirthdayDM event = BirthdayDM.dbOperator().findFirstById(eventId);
        if (event == null) {
            return;
        }
        CalendarHelper.refreshCalendarEvents(this, event);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            if (intent != null) {
                // The permission is checked on every intent, because the user can revoke it
                // between calls.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    final String action = intent.getAction();
                    // Actions that match none of the four constants fall through and do nothing.
                    if (ActionDel.equals(action)) {
                        final long eventId = intent.getLongExtra(EventId, -1);
                        handleDeleteEvent(eventId);
                    } else if (ActionAdd.equals(action)) {
                        final long eventId = intent.getLongExtra(EventId, -1);
                        handleAddEvent(eventId);
                    } else if (ActionUpdate.equals(action)) {
                        final long eventId = intent.getLongExtra(EventId, -1);
                        handleUpdateEvent(eventId);
                    } else if (ActionDefault.equals(action)) {
                        addAllEvents();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
