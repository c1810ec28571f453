/*
 * Draws the large single-birthday home-screen widget. onUpdate runs once per widget id. It reads
 * the serverId that the config screen saved under "widget_<id>", hands it to updateWidgetView, and
 * records "oneBig" under "widget_type_<id>". updateWidgetView loads the matching BirthdayDM row,
 * writes its name, day count and date into a RemoteViews layout, and attaches a click that opens
 * LauncherActivity with a detail link. The refresh broadcast redraws every instance of this
 * provider, and the config activity calls the static updateWidgetView directly once a contact is
 * picked.
 */
package cn.cyvelor.birthday.widget.oneBig;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.LauncherActivity;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.BaseRuntimeData;

import app.prefs.PrefsHelper;

public class OneBigWidgetProvider extends AppWidgetProvider {
    // 刷新所有的小部件
    private static final String ACTION_REFRESH_WIDGETS = "cn.cyvelor.birthday.refresh.widget";

    //每一个widget的初始化都会走这个方法
    public static void updateWidgetView(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String serverId) {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_one);

        // If no entry is chosen yet (a new widget) or no row matches serverId, birthdayDM is null.
        // The layout is then pushed with its default texts and no click handler.
        BirthdayDM birthdayDM = serverId == null ? null : (BirthdayDM) BirthdayDM.dbOperator().dao().queryBuilder().where(BirthdayDMDao.Properties.ServerId.eq(serverId)).unique();

        if (birthdayDM != null) {
            // Called on the freshly loaded entry before its day count and date are read below, so
            // keep it ahead of those getters.
            birthdayDM.initDurationDays();

            widgetView.setTextViewText(R.id.tv_widget_one_name, birthdayDM.getDisplayName());

            long days = birthdayDM.getSurplusDays();
            // A count of 0 shows the birthday_is_today text instead of a number; for example, 12
            // shows "12" and 0 shows the localized today message.
            String textDays = days == 0 ? context.getString(R.string.birthday_is_today) : String.valueOf(days);
            widgetView.setTextViewText(R.id.tv_widget_one_days, textDays);


            widgetView.setTextViewText(R.id.tv_widget_one_date, birthdayDM.getDateString(true));

            // 跳转到LauncherActivity
            Intent intent = new Intent(context, LauncherActivity.class);
            // A per-widget action keeps each widget's intent distinct. PendingIntent matching
            // ignores extras, so with the shared request code 0 and FLAG_UPDATE_CURRENT, widgets
            // with one action would share one PendingIntent, and the last client_url written would
            // apply to all of them.
            intent.setAction("cn.cyvelor.birthday.ACTION_" + appWidgetId);

            // 点击直接跳转
            Bundle bundle = new Bundle();
            String url = "app://birthday/detail?id=" + birthdayDM.getId() + "&type=" + birthdayDM.getType();
            bundle.putString("client_url", url);
            intent.putExtras(bundle);

            // NEW_TASK lets the activity start from the home screen, outside any task of the app;
            // CLEAR_TOP brings an existing LauncherActivity forward instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            widgetView.setOnClickPendingIntent(R.id.widget_click, pendingIntent);
        }

        // Runs whether or not an entry was found, so an unconfigured widget still gets its default
        // layout pushed.
        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive first routes the standard widget broadcasts to onUpdate, onDeleted and
        // the other callbacks. Only the custom refresh action is handled here: it gathers every id
        // bound to this provider and runs onUpdate over all of them.
        super.onReceive(context, intent);
        // 列表项点击广播不做处理
        if (!intent.getAction().equals("com.opencdk.appwidget.action.APPWIDGET_JUMP_LISTITEM")
                && intent.getAction().equals(ACTION_REFRESH_WIDGETS)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, OneBigWidgetProvider.class)));
        }
    }

    // 小部件第一次创建的时候调用onUpdate
    // 每次小部件添加的时候调用
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            // 通过id显示widget详情
            // 配置小部件时保存的serverId
            String widgetServerId = PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).getString("widget_" + appWidgetId);
            updateWidgetView(context, appWidgetManager, appWidgetId, widgetServerId);

            // Written after each redraw; the config activity reads this key to decide which
            // provider's updateWidgetView to call for this id.
            PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).putString("widget_type_"+appWidgetId, "oneBig");
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    // 每次把小部件从桌面删除的时候调用
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    // 最后一个widget被删除的时候
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    // 第一个小部件创建的时候
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

}
