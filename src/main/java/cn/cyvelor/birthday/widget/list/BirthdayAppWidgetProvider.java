/*
 * Drives the home-screen birthday list widget. On onUpdate it builds a BirthdayRemoteViews for
 * each widget id, binding the arrow buttons, title, list adapter and row-click template, and
 * pushes it to the AppWidgetManager. The pending intents created there send broadcasts back to
 * this provider. onReceive handles those broadcasts: refreshes reload the list, the arrows move
 * the shared tab position, and a row click opens the detail page.
 */
package cn.cyvelor.birthday.widget.list;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.cyvelor.birthday.activity.LauncherActivity;

import app.util.Logger;

public class BirthdayAppWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 初次创建桌面小控件和每次更新 update() 都会走这里
        if (appWidgetIds == null) {
            // With no ids there is nothing to update, so the method returns before the loop.
            Logger.logInfo("widget onUpdate() appWidgetIds is null");
            return;
        }
        // 由于可以存在多个桌面小控件，所以遍历
        Logger.logInfo("widget onUpdate size:"+appWidgetIds.length);
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            // 更新界面
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * 更新某一个桌面小控件
     */
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // 创建RemoteViews对象，与layout对应
        BirthdayRemoteViews remoteViews = new BirthdayRemoteViews(context);
        // The buttons and the row template are bound first so the views pushed below carry their
        // click intents.
        remoteViews.bindLeftButton(appWidgetId);
        remoteViews.bindRightButton(appWidgetId);
        remoteViews.initTitleState();
        remoteViews.bindListViewAdapter(appWidgetId);
        // Makes every widget of this provider reload its list, not only the one being updated.
        remoteViews.notifyListChanged();
        Logger.logInfo("widget 遍历更新 appWidgetId："+appWidgetId);
        // 更新桌面小控件
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first so AppWidgetProvider can dispatch the standard widget actions, such as
        // calling onUpdate. Those actions then also reach the final else branch below and are
        // logged as unknown.
        super.onReceive(context, intent);
        Logger.logInfo("widget onReceive action:"+intent.getAction());
        String action = intent.getAction();
        if ("com.opencdk.appwidget.action.APPWIDGET_REFRESH_MANUAL".equals(action)) {
            // 手动更新广播
            Logger.logInfo("widget -- 手动刷新 --");
            BirthdayRemoteViews remoteViews = new BirthdayRemoteViews(context);
            // Blocks the receiving thread for one second before asking the list to reload.
            SystemClock.sleep(1000);
            remoteViews.notifyListChanged();
        } else if ("com.opencdk.appwidget.action.APPWIDGET_REFRESH_AUTO".equals(action)){
            // 自动更新广播
            Logger.logInfo("widget -- 自动刷新 --");
            BirthdayRemoteViews remoteViews = new BirthdayRemoteViews(context);
            remoteViews.notifyListChanged();
        } else if ("com.opencdk.appwidget.action.APPWIDGET_JUMP_LISTITEM".equals(action)){
            // 点击某一行跳转
            Logger.logInfo("widget -- 点击某一行跳转 --");
            Bundle bundle = intent.getExtras();
            Logger.logInfo("id:"+bundle.get("id")+" 类型:"+bundle.get("type"));
            Intent mainIntent = new Intent(context, LauncherActivity.class);
            bundle.putString("client_url","app://birthday/detail?id="+bundle.get("id")
                    +"&type="+bundle.get("type"));
            mainIntent.putExtras(bundle);
            // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP clears
            // any activities above an existing LauncherActivity in that task.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        } else if (TextUtils.equals("com.opencdk.appwidget.action.APPWIDGET_LEFT", intent.getAction())) {
            BirthdayRemoteViews remoteViews = new BirthdayRemoteViews(context);
            // moveLeft stores the new tab and pushes the title change; notifyListChanged then
            // makes the list reload for that tab.
            remoteViews.moveLeft();
            remoteViews.notifyListChanged();
        } else if (TextUtils.equals("com.opencdk.appwidget.action.APPWIDGET_RIGHT", intent.getAction())) {
            BirthdayRemoteViews remoteViews = new BirthdayRemoteViews(context);
            remoteViews.moveRight();
            remoteViews.notifyListChanged();
        }else {
            Logger.logInfo("Unknown Recevicer: " + intent.getAction());
        }
    }
}
