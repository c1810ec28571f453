/*
 * Draws the small single-birthday widget, following the same path as the large provider with a
 * smaller layout and no date line. onUpdate reads each widget's saved serverId from "widget_<id>"
 * and passes it to updateWidgetView, then marks the id as "oneSmall" under "widget_type_<id>".
 * updateWidgetView queries the BirthdayDM row by serverId, fills the name and remaining-days
 * texts, and attaches a tap that opens LauncherActivity on that entry's detail link. A refresh
 * broadcast re-runs onUpdate for every id bound to this provider, and the config activity calls
 * updateWidgetView directly after a selection.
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

public class OneSmallWidgetProvider extends AppWidgetProvider {
    // 刷新所有的小部件
    private static final String ACTION_REFRESH_WIDGETS = "cn.cyvelor.birthday.refresh.widget";

    //每一个widget的初始化都会走这个方法
    public static void updateWidgetView(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String serverId) {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_one_small);

        // If no entry is chosen yet or no row matches serverId, the layout is pushed with its
        // default texts and no click handler.
        BirthdayDM birthdayDM = serverId == null ? null : (BirthdayDM) BirthdayDM.dbOperator().dao().queryBuilder().where(BirthdayDMDao.Properties.ServerId.eq(serverId)).unique();

        if (birthdayDM != null) {
            // Runs on the loaded entry before its values are read for display.
            birthdayDM.initDurationDays();

            widgetView.setTextViewText(R.id.tv_widget_one_name, birthdayDM.getDisplayName());

            long days = birthdayDM.getSurplusDays();
            // Zero days shows the birthday_is_today string; any other count, such as 3, is shown
            // as the plain number "3".
            String textDays = days == 0 ? context.getString(R.string.birthday_is_today) : String.valueOf(days);
            widgetView.setTextViewText(R.id.tv_widget_one_days, textDays);

            // 跳转到LauncherActivity
            Intent intent = new Intent(context, LauncherActivity.class);
            // The widget id in the action keeps each widget's PendingIntent separate. Intent
            // matching ignores extras, so under request code 0 with FLAG_UPDATE_CURRENT, widgets
            // sharing an action would overwrite each other's link.
            intent.setAction("cn.cyvelor.birthday.ACTION_" + appWidgetId);

            // 点击直接跳转
            Bundle bundle = new Bundle();
            String url = "app://birthday/detail?id=" + birthdayDM.getId() + "&type=" + birthdayDM.getType();
            bundle.putString("client_url", url);
            intent.putExtras(bundle);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            widgetView.setOnClickPendingIntent(R.id.widget_click, pendingIntent);
        }


        // Pushed even when no entry matched, so a new widget shows its default layout until a
        // contact is chosen.
        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget broadcasts are dispatched by super.onReceive. The refresh action then
        // redraws every instance of this provider through onUpdate.
        super.onReceive(context, intent);
        if (intent.getAction().equals(ACTION_REFRESH_WIDGETS)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, OneSmallWidgetProvider.class)));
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

            // Tells the config activity to redraw this id with the small provider rather than the
            // large one.
            PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).putString("widget_type_"+appWidgetId, "oneSmall");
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
