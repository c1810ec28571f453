/*
 * Builds the widget's remote layout and keeps a tab position, stored in preferences under
 * "tabPosition", that all instances of this widget share. The four title strings give the valid
 * positions 0 to 3. initTitleState draws the title for the stored position, and moveLeft and
 * moveRight step it by one within that range. The bind methods attach pending intents that send
 * broadcasts to BirthdayAppWidgetProvider, and notifyListChanged asks every widget of that
 * provider to reload its list.
 */
package cn.cyvelor.birthday.widget.list;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.service.BirthdayWidgetService;

import app.prefs.PrefsHelper;

import app.util.Logger;

public class BirthdayRemoteViews extends RemoteViews {
    public Context context;
    public int[] appWidgetIds;
    public AppWidgetManager appWidgetManager;
    /**
     * The array order defines the tab positions; its length sets the right-hand limit in moveRight
     * and initTitleState.
     */
    public int[] titleResIds = new int[]{R.string.birthday_reminder_future_every_day,R.string.birthday_reminder_future_everty_month
                    ,R.string.birthday_reminder_history,R.string.birthday_reminder_calendar};

    public BirthdayRemoteViews(Context context) {
        // init must run here because every other method uses context and appWidgetManager.
        super(context.getPackageName(), R.layout.widget_listview_list);
        init(context);
    }

    public void bindListViewAdapter(int appWidgetId){
        Intent serviceIntent = new Intent(context, BirthdayWidgetService.class);
        // Gives the service intent a data URI built from its own contents; the system uses intent
        // data when telling adapter intents apart.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        this.setRemoteAdapter(R.id.remote_list, serviceIntent);
        Intent clickIntentTemplate = createIntent();
        clickIntentTemplate.setAction("com.opencdk.appwidget.action.APPWIDGET_JUMP_LISTITEM");
        clickIntentTemplate.putExtra("appWidgetId", R.id.remote_list);
        PendingIntent clickPendingIntentTemplate = PendingIntent
                .getBroadcast(context,appWidgetId, clickIntentTemplate, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_MUTABLE);
        this.setPendingIntentTemplate(R.id.remote_list, clickPendingIntentTemplate);
        Logger.logInfo("widget BirthdayRemoteViews bindListViewAdapter");
    }

    public int[] getAppWidgetIds(){
        ComponentName name = new ComponentName(context, BirthdayAppWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(name);
        return appWidgetIds;
    }

    public final void init(Context context) {
        this.context = context;
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        // This snapshot of ids is what moveLeft and moveRight push to.
        this.appWidgetIds = this.getAppWidgetIds();
        Logger.logInfo("widget BirthdayRemoteViews init");
    }

    public void initTitleState(){
        // Relies on the stored value staying within 0..3, which moveLeft and moveRight keep.
        int tabPosition = PrefsHelper.getInstance(context).getInt("tabPosition", 0);
        this.setTextViewText(R.id.tv_title, context.getString(titleResIds[tabPosition]));
        if(tabPosition == 0){
            // At the first tab only the left arrow is changed, so the right arrow keeps its state
            // from the layout.
            this.setViewVisibility(R.id.btn_left,View.INVISIBLE);
        }else if(tabPosition == titleResIds.length-1){
            this.setViewVisibility(R.id.btn_right,View.INVISIBLE);
        }else{
            this.setViewVisibility(R.id.btn_left,View.VISIBLE);
            this.setViewVisibility(R.id.btn_right,View.VISIBLE);
        }
        Logger.logInfo("widget BirthdayRemoteViews initTitleState");
    }

    public void notifyListChanged(){
        Logger.logInfo("widget BirthdayRemoteViews notifyAppWidgetViewDataChanged");
        // Queries the ids again instead of using the snapshot from init, so widgets added since
        // then are included.
        int[] appWidgetIds = this.getAppWidgetIds();
        // Each widget's list adapter is told to reload remote_list.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
    }

    public void moveLeft(){
        int tabPosition = PrefsHelper.getInstance(context).getInt("tabPosition", 0);
        // Already at the first tab: nothing is stored or pushed.
        if(tabPosition == 0){
            Logger.logInfo("widget BirthdayRemoteViews 不能再向左了");
            return;
        }
        tabPosition--;
        PrefsHelper.getInstance(context).putInt("tabPosition",tabPosition);
        this.setTextViewText(R.id.tv_title, context.getString(titleResIds[tabPosition]));
        // Moving from 1 to 0 hides the left arrow. Moving from 3 to 2 shows the right arrow again,
        // since it was hidden at the last tab.
        if(tabPosition == 0){
            this.setViewVisibility(R.id.btn_left,View.INVISIBLE);
        }else{
            this.setViewVisibility(R.id.btn_right,View.VISIBLE);
        }
        // Pushes this object's queued title and visibility changes to every widget id captured in
        // init.
        appWidgetManager.updateAppWidget(appWidgetIds, this);
        Logger.logInfo("widget BirthdayRemoteViews 向左");
    }

    public void moveRight(){
        int tabPosition = PrefsHelper.getInstance(context).getInt("tabPosition", 0);
        if(tabPosition == titleResIds.length-1){
            Logger.logInfo("widget BirthdayRemoteViews 不能再向右了");
            return;
        }
        tabPosition++;
        PrefsHelper.getInstance(context).putInt("tabPosition", tabPosition);
        this.setTextViewText(R.id.tv_title, context.getString(titleResIds[tabPosition]));
        // Moving from 2 to 3 hides the right arrow; from 0 to 1 the left arrow is shown again.
        if(tabPosition == titleResIds.length-1){
            this.setViewVisibility(R.id.btn_right,View.INVISIBLE);
        }else{
            this.setViewVisibility(R.id.btn_left,View.VISIBLE);
        }
        appWidgetManager.updateAppWidget(appWidgetIds, this);
        Logger.logInfo("widget BirthdayRemoteViews 向右");
    }

    public void bindLeftButton(int appWidgetId){
        Intent intent = createIntent();
        intent.setAction("com.opencdk.appwidget.action.APPWIDGET_LEFT");
        // The request code matches the right button's, but the two actions differ, so the left and
        // right pending intents stay distinct. FLAG_CANCEL_CURRENT replaces any earlier one with
        // the same action and code.
        PendingIntent intent1 = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_MUTABLE);
        this.setOnClickPendingIntent(R.id.btn_left, intent1);
    }

    public void bindRightButton(int appWidgetId){
        Intent intent = createIntent();
        intent.setAction("com.opencdk.appwidget.action.APPWIDGET_RIGHT");
        PendingIntent intent1 = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_MUTABLE);
        this.setOnClickPendingIntent(R.id.btn_right, intent1);
    }

    public final Intent createIntent(){
        // Explicit intents to the provider, so these broadcasts reach only
        // BirthdayAppWidgetProvider.onReceive.
        return new Intent(context, BirthdayAppWidgetProvider.class);
    }

}
