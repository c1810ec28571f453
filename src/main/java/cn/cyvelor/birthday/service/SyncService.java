/*
 * Keeps the local greenDAO birthday table and the server in step. startPushSync only uploads
 * pending local changes, while startPullSync first downloads the server list and then uploads. On
 * API 26 and above the service runs in the foreground, using a notification built in onCreate.
 * Each local row tracks its state with Sync (0 means pending, 1 means done), with Opt
 * (ResultCodes.ok means delete, unset means add, failed means update) and with ServerId, which
 * links it to its server record. When a logged-in sync ends without an exception, it broadcasts
 * "action_sync_finished" and refreshes the widget.
 */
package cn.cyvelor.birthday.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao.Properties;
import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.module.User;
import com.app.module.protocol.AlbumListP;
import com.app.module.protocol.BirthdayListP;
import com.app.module.protocol.bean.Birthday;
import com.app.module.protocol.bean.UploadImage;

import app.api.ApiFactory;
import app.api.AppRuntime;
import app.api.BirthdayApi;
import app.api.impl.AppRuntimeImpl;
import app.api.impl.PublicApi;
import app.helper.BirthdayUtils;
import app.util.LocalBroadcastUtil;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.ResultCodes;
import app.db.QueryCallback;

import app.http.PayCallback;

import app.prefs.PrefsHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.List;

/**
 * 核心功能: 上传本地到服务器  从服务器下载到本地同步
 * <p>
 * 云端 生日 取消不会对本地的有影响
 * 云端 生日 增加/修改 会影响本地数据
 */

public class SyncService extends IntentService {

    /**
     * Used as both the notification channel id and its visible name.
     */
    public String channelId = "channel_id_1";
    /**
     * Both are assigned in onCreate, so they are ready before the first onHandleIntent runs.
     */
    public AppRuntime loginManager;
    public BirthdayApi api;
    private final static String SyncFlag = "SyncFlag";
    private final static String FlagShowTips = "FlagShowTips";
    /**
     * onHandleIntent falls back to SyncToServer when the SyncFlag extra is missing.
     */
    private final static int SyncToServer = 0;
    private final static int SyncToLocal = 1;
    /**
     * Copied from the intent on every run and passed on in the finished broadcast; a push intent
     * never sets it, so a push always passes false.
     */
    public boolean showTips = false;

    public SyncService() {
        super("BirthdaySyncService");
    }


    /**
     * On API 26 and above the service must call startForeground soon after this start, which
     * onCreate does.
     */
    public static void startPullSync(Context context, boolean showTips) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(SyncFlag, SyncToLocal);
        intent.putExtra(FlagShowTips, showTips);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startPushSync(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(SyncFlag, SyncToServer);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // A foreground start on API 26 and above needs a channel and a startForeground call; this
        // notification uses id 1.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), channelId).build();
            startForeground(1, notification);
        }
        loginManager = AppRuntimeImpl.getInstance();
        api = ApiFactory.birthdayApi();
    }

    //启动同步服务
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        try {
            if (intent == null)
                return;
            // When offline, the service returns without sending the finished broadcast or
            // refreshing the widget.
            if (!NetworkUtils.isNetworkAvailable(this))//判断网络
                return;
            int syncFlag = intent.getIntExtra(SyncFlag, SyncToServer);
            showTips = intent.getBooleanExtra(FlagShowTips, false);
            // Logged-out users get only a widget refresh, since every later step needs the user's
            // id.
            if (!loginManager.isLogin()) {//没有登录
                BirthdayUtils.sendWidgetRefresh();//刷新小部件
                return;
            }
            User user = loginManager.getUser();//获取当前用户数据
            if (syncFlag == SyncToServer) {
                pushPending(user);
            } else if (syncFlag == SyncToLocal) {
                syncAll(user);
                // Calendar reminders are rebuilt only after a pull, and only when the
                // "openCalendar" preference is true.
                if (PrefsHelper.getInstance(getBaseContext()).getBoolean("openCalendar", false)) {
                    ReminderService.startDefaultSync(SyncService.this);
                }
            }
            // The sync methods log failures and return, so this point is still reached after a
            // failed request; only an exception skips it.
            Intent mIntent = new Intent("action_sync_finished");
            mIntent.putExtra(FlagShowTips, showTips);
            LocalBroadcastUtil.sendIntent(mIntent);
            BirthdayUtils.sendWidgetRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //添加生日到服务器。并记录生日的服务器ID
    public final void addToServer(final BirthdayDM birthday) {
        // A row that already has a ServerId is never created again, which keeps it from being
        // duplicated on the server.
        if (!TextUtils.isEmpty(birthday.getServerId())) {
            Logger.logInfo("已经有server id 不再添加");
            return;
        }
        //上传头像 并更新url
        uploadAvatar(birthday);

        Birthday serviceBirthday = api.addBirthdaySync(birthday);//创建生日记录
        checkProtocol(serviceBirthday);
        if (serviceBirthday == null || !serviceBirthday.isSuccess()) {
            Logger.logInfo("添加生日失败");
            return;
        }

        // AlbumPaths holds comma-separated local paths; the first failed upload stops the loop and
        // the album is not saved. Two successful uploads give picIds "u1,u2," with a trailing
        // comma.
        if (!TextUtils.isEmpty(birthday.getAlbumPaths())) {
            String[] local = birthday.getAlbumPaths().split(",");
            String picIds = "";
            boolean uploaded = true;
            //先上传图片 拿到图片地址
            for (String portal : local) {
                UploadImage uploadImage = PublicApi.getInstance().uploadImage(portal);
                if (uploadImage == null || !uploadImage.isSuccess()) {
                    uploaded = false;
                    break;
                }
                Logger.logInfo("SyncService 上传相册成功 图片url:" + uploadImage.getUrl());
                picIds += uploadImage.getUrl() + ",";
            }
            //保存图片地址到服务器
            if (uploaded) {
                // This call returns through a callback; on success it clears AlbumPaths and saves
                // the row a second time.
                ApiFactory.albumApi().addAlbumImages(serviceBirthday.getId(), picIds, new PayCallback<AlbumListP>() {
                    @Override
                    public void onResult(AlbumListP albumListP) {
                        if (albumListP != null && albumListP.isSuccess()) {
                            birthday.setAlbumPaths("");
                            birthday.update();
                        }
                    }
                });
            }
        }
        // ServerId and Sync are saved whatever the album outcome was.
        birthday.setServerId(serviceBirthday.getId());//设置服务器id
        birthday.setSync(1);
        birthday.update();//更新db
    }

    /**
     * Returns false for a null reply and for error -100, which passes the sid to the function
     * router's onSidError. Error -101 sets the "activity" preference to false. Every other
     * non-null reply returns true. Callers in this class ignore the return value.
     */
    public boolean checkProtocol(BaseProtocol baseProtocol) {
        if (baseProtocol != null) {
            if (baseProtocol.getErrorCode() == -100) {
                ApiFactory.appRuntime().getFunctionRouter().onSidError(baseProtocol.getSid());
            } else {
                if (baseProtocol.getErrorCode() == -101) {
                    PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).putBoolean("activity", false);
                }
                return true;
            }
        }
        return false;
    }

    //保存从服务器取得数据
    public final void saveFromServer(final BirthdayDM birthday, final User user) {
        //先找到this生日原来的，
        BirthdayDM existingBirthday =
                BirthdayDM.dbOperator().findFirstBy(new QueryCallback<BirthdayDM>() {
                    @Override
                    public void apply(QueryBuilder<BirthdayDM> queryBuilder) {
                        queryBuilder.where(Properties.UserId.eq(user.getId()),
                                Properties.ServerId.eq(birthday.getServerId()));
                    }
                });
        //覆盖老的生日
        if (existingBirthday != null) {
            // Reusing the local id makes update() overwrite the old row in place instead of adding
            // a second one.
            birthday.setId(existingBirthday.getId());
            birthday.update();
            return;
        }
        //创建新的生日
        if (TextUtils.isEmpty(birthday.getPhone())) {//直接创建
            birthday.create();
            return;
        }

        // Only the incoming phone is normalised: "12 34-56" becomes "123456", while stored phones
        // are compared as they are.
        BirthdayDM phoneBirthday =
                BirthdayDM.dbOperator().findFirstBy(new QueryCallback<BirthdayDM>() {
                    @Override
                    public void apply(QueryBuilder<BirthdayDM> queryBuilder) {
                        queryBuilder.where(Properties.UserId.eq(user.getId()),
                                Properties.Phone.eq(birthday.getPhone().replace(" ", "").replace("-", "")),
                                Properties.CalenderType.eq(birthday.getCalenderType()),
                                Properties.GregorianYear.eq(birthday.getGregorianYear()),
                                Properties.GregorianMonth.eq(birthday.getGregorianMonth()),
                                Properties.GregorianDay.eq(birthday.getGregorianDay()));
                    }
                });

        // An unsynced local copy is linked to the server record and set to Opt failed, so the next
        // pushPending sends it as an edit rather than creating it again. A phone match that
        // already has a ServerId falls to the else branch and produces a new row.
        if (phoneBirthday != null && TextUtils.isEmpty(phoneBirthday.getServerId())) {
            phoneBirthday.setServerId(birthday.getServerId());
            phoneBirthday.setOpt(ResultCodes.failed);
            phoneBirthday.update();
        } else {
            birthday.create();
        }
    }

    //从服务器删除记录
    public final void deleteOnServer(BirthdayDM birthday) {
        Logger.logInfo("删除记录id:" + birthday.getServerId());
        // A row with no ServerId never reached the server, so it is only deleted locally.
        if (TextUtils.isEmpty(birthday.getServerId())) {
            birthday.delete();
            return;
        }

        // Delete on server.
        BaseProtocol baseProtocol = api.deleteBirthdaySync(birthday.getServerId());
        checkProtocol(baseProtocol);
        // On failure the row stays with Sync 0 and Opt ok, so the next push tries the delete
        // again.
        if (baseProtocol != null && baseProtocol.isSuccess()) {
            birthday.delete();
            Logger.logInfo("本地数据库也删除");
        }

    }

    //从服务器拉取到本地
    public final void pullFromServer(final User user) {
        BirthdayListP birthdayListP = api.getBirthdayList();
        checkProtocol(birthdayListP);
        if (birthdayListP == null || !birthdayListP.isSuccess()
                || birthdayListP.getBirthdays() == null || birthdayListP.getBirthdays().size() <= 0) {
            Logger.logInfo("服务器没有生日数据");
            return;
        }
        Logger.logInfo("服务器返回生日记录 size:" + birthdayListP.getBirthdays());

        List<com.app.module.protocol.bean.Birthday> birthdayList = birthdayListP.getBirthdays();
        for (int i = 0; i < birthdayList.size(); i++) {
            com.app.module.protocol.bean.Birthday serverBirthday = birthdayList.get(i);
            BirthdayDM birthday = BirthdayUtils.fromBirthday(serverBirthday);
            birthday.setUserId(user.getId());
            // Must run before saveFromServer, whose phone match compares the Gregorian year, month
            // and day.
            birthday.initYearMonthDay();
            saveFromServer(birthday, user);
        }
    }

    //完整的同步，从服务器拉取 和 上传
    public final void syncAll(User user) {
        pullFromServer(user);
        pushPending(user);
    }

    //上传到服务器
    public final void pushPending(final User user) {
        List<BirthdayDM> list = BirthdayDM.dbOperator().findBy(new QueryCallback<BirthdayDM>() {
            @Override
            public void apply(QueryBuilder<BirthdayDM> queryBuilder) {
                queryBuilder.where(Properties.Sync.eq(0));
                queryBuilder.whereOr(Properties.UserId.isNull(), Properties.UserId.eq(user.getId()));
            }
        });
        if (list == null || list.isEmpty()) {
            return;
        }
        Logger.logInfo("需要同步到云端的记录:" + list.size());
        for (BirthdayDM birthday : list) {
            // Rows with no owner adopt the current user; this is saved only by the update() calls
            // in the branch methods, and deleted rows are removed anyway.
            birthday.setUserId(user.getId());
            //需要删除的
            if (birthday.getOpt() == ResultCodes.ok) {
                deleteOnServer(birthday);
                continue;
            }
            //首次添加的
            if (birthday.getOpt() == ResultCodes.unset) {
                addToServer(birthday);
                continue;
            }
            // Rows whose Opt matches none of the three codes are left pending.
            if (birthday.getOpt() == ResultCodes.failed) {
                //更新到服务器
                updateOnServer(birthday);
            }
        }
    }

    //本地修改了 更新到服务器  本地修改了可能没有serverid,无法获取bid
    public final void updateOnServer(BirthdayDM birthday) {
        Logger.logInfo("更新 update");
        if (TextUtils.isEmpty(birthday.getServerId())) {
            addToServer(birthday);
            Logger.logInfo("没有 service id，先添加");
            return;
        }
        uploadAvatar(birthday);
        BaseProtocol baseProtocol = api.editBirthdaySync(birthday);
        checkProtocol(baseProtocol);
        if (baseProtocol == null || !baseProtocol.isSuccess()) {
            Logger.logInfo("修改生日失败");
            return;
        }
        // Sync is set only after the server accepts the edit; a failed edit leaves the row pending
        // for the next push.
        birthday.setSync(1);
        birthday.update();
    }

    //上传头像
    public final void uploadAvatar(BirthdayDM local) {
        String path = local.getAvatarUrl();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //不是http 开头 的 就是本地的 需要转化为上传得到的地址
        if (!BirthdayUtils.isHttpUrl(path)) {
            //本地地址的，先上传
            File localFile = new File(path);
            if (!localFile.exists()) {//不存在 不上传
                Logger.logInfo("文件不存在 不上传");
                return;
            }
            UploadImage uploadImage = PublicApi.getInstance().uploadImage(path);
            checkProtocol(uploadImage);
            if (uploadImage != null && uploadImage.isSuccess()) {
                Logger.logInfo("上传头像成功:" + uploadImage.getUrl());
                local.setAvatarUrl(uploadImage.getUrl());
            } else {
                Logger.logInfo("上传头像失败 状态码");
            }
        }
    }
}
