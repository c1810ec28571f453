/*
 * Receives the widget's own broadcasts and dispatches them by action string. Manual and automatic
 * refresh tell every widget that its list data changed. A row click opens LauncherActivity with a
 * client_url built from the row's id and type. Left and right move the stored tab and then redraw
 * every widget through onUpdate. onUpdate builds a fresh BirthdayRemoteViews for each widget id,
 * binds the buttons, tab title and list, and pushes the result to the launcher.
 */
package cn.cyvelor.birthday.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.cyvelor.birthday.activity.LauncherActivity;

import app.util.Logger;

public class BirthdayAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first so that standard widget broadcasts, such as updates, still
        // reach onUpdate and the other callbacks.
        super.onReceive(context, intent);

        // AppWidgetProvider会自动接受广播，如果是每次广播过来，在这里是可以进行操作的
        Logger.logInfo("onReceive action:" + intent.getAction());

        // 手动刷新
        if ("com.opencdk.appwidget.action.APPWIDGET_REFRESH_MANUAL".equals(intent.getAction())) {
            Logger.logInfo("-- 手动刷新 --");

            BirthdayRemoteViews view = new BirthdayRemoteViews(context);
            view.beforeManualRefresh();
            // Blocks the receiving thread for one second between the two hooks before the list is
            // refreshed.
            SystemClock.sleep(1000);
            view.afterManualRefresh();
            view.refreshList();
        }

        // 自动刷新
        else if ("com.opencdk.appwidget.action.APPWIDGET_REFRESH_AUTO".equals(intent.getAction())) {
            Logger.logInfo("-- 自动刷新 --");

            // 对listview进行刷新
            BirthdayRemoteViews view = new BirthdayRemoteViews(context);
            view.refreshList();
        }

        // 在小部件上点击列表某一行
        else if ("com.opencdk.appwidget.action.APPWIDGET_JUMP_LISTITEM".equals(intent.getAction())) {
            Logger.logInfo("-- 点击某一行跳转 --");

            // 获取参数
            Bundle bundle = intent.getExtras();
            // A row click without extras opens nothing.
            if (bundle == null) {
                return;
            }

            // 打开app
            Intent jumpIntent = new Intent(context, LauncherActivity.class);
            Logger.logInfo("id:" + bundle.get("id") + " 类型:" + bundle.get("type"));
            bundle.putString("client_url", "app://birthday/detail?id=" + bundle.get("id") + "&type=" + bundle.get("type"));
            jumpIntent.putExtras(bundle);
            // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP brings
            // an existing LauncherActivity forward and closes the activities above it.
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(jumpIntent);
        }

        // 往左移动tab
        else if (TextUtils.equals("com.opencdk.appwidget.action.APPWIDGET_LEFT", intent.getAction())) {
            // showPrevTab already stores the new position and pushes a partial update; the
            // onUpdate call that follows rebuilds each widget in full.
            BirthdayRemoteViews view = new BirthdayRemoteViews(context);
            view.showPrevTab();
            // The launcher keeps only the last RemoteViews given, so the whole widget is drawn again.
            onUpdate(context, AppWidgetManager.getInstance(context), view.widgetIds);
        }

        // 往右移动tab
        else if (TextUtils.equals("com.opencdk.appwidget.action.APPWIDGET_RIGHT", intent.getAction())) {
            BirthdayRemoteViews view = new BirthdayRemoteViews(context);
            view.showNextTab();
            onUpdate(context, AppWidgetManager.getInstance(context), view.widgetIds);
        }

        else {
            Logger.logInfo("Unknown Recevicer: " + intent.getAction());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null id array ends the update without touching any widget.
        if (appWidgetIds == null) {
            Logger.logInfo("onUpdate() appWidgetIds is null");
            return;
        }

        Logger.logInfo("onUpdate() appWidgetIds:" + appWidgetIds.length);

        // Devices reporting an SDK level below 14 get no widget content at all.
        if (Build.VERSION.SDK_INT < 14) {
            Logger.logInfo("Not support version less than 14!!!");
            return;
        }

        for (int appWidgetId : appWidgetIds) {
            // Each widget gets its own RemoteViews, because the pending intents built inside use
            // that widget's id as their request code.
            BirthdayRemoteViews remoteViews = new BirthdayRemoteViews(context);
            remoteViews.beforeUpdate();

            // 左右移动按钮
            remoteViews.bindLeftButton(appWidgetId);
            remoteViews.bindRightButton(appWidgetId);

            // tab标题
            remoteViews.updateTabTitle();

            // ListView绑定
            remoteViews.setupListView(appWidgetId);
            // refreshList notifies all of this provider's widgets, not only appWidgetId, so with
            // three widgets the list is told to reload three times.
            remoteViews.refreshList();

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
