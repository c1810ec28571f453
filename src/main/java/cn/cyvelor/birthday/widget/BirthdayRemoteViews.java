/*
 * A RemoteViews for the widget_main layout that also keeps the context, the AppWidgetManager and
 * this provider's widget ids, read when it is built. The current tab is an index into tabTitles,
 * stored in preferences under "tabPosition". updateTabTitle draws that tab, while showPrevTab and
 * showNextTab move it by one within bounds and push the change to every widget. setupListView
 * connects the list to BirthdayWidgetService and gives row clicks a broadcast template aimed at
 * the provider. bindLeftButton and bindRightButton attach the arrow clicks.
 */
package cn.cyvelor.birthday.widget;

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

import app.util.Logger;

import app.prefs.PrefsHelper;

public class BirthdayRemoteViews extends RemoteViews {

    public Context context;
    public AppWidgetManager appWidgetManager;
    /**
     * A snapshot taken in init. refreshList queries the ids again instead of using it.
     */
    public int[] widgetIds;

    /**
     * The array order defines tab positions 0 to 3. A stored tabPosition outside that range would
     * make tabTitles[position] throw ArrayIndexOutOfBoundsException.
     */
    public int[] tabTitles = new int[]{
            R.string.birthday_monthly,
            R.string.birthday_last,
            R.string.birthday_remaining,
            R.string.birthday_age
    };

    public BirthdayRemoteViews(Context context) {
        super(context.getPackageName(), R.layout.widget_main);

        init(context);
    }

    /**
     * context and appWidgetManager must be assigned before getWidgetIds, which uses both.
     */
    public final void init(Context context) {
        this.context = context;

        this.appWidgetManager = AppWidgetManager.getInstance(context);
        this.widgetIds = getWidgetIds();
    }

    /**
     * beforeUpdate, beforeManualRefresh and afterManualRefresh are empty here; the provider calls
     * them, but they change nothing.
     */
    public void beforeUpdate() {

    }

    public void beforeManualRefresh() {

    }

    public void afterManualRefresh() {

    }

    public void setupListView(int appWidgetId) {
        // 设置 listview 所对应适配器的intent
        Intent intent = new Intent(context, BirthdayWidgetService.class);
        // Stores the intent's own intent-scheme URI as its data. Intent equality compares data but
        // not extras, so what is encoded there affects which adapter binding matches.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        this.setRemoteAdapter(R.id.listview_birth, intent);

        // 点击行跳转进activity的一些参数
        Intent listItemClickIntent = createProviderIntent();
        listItemClickIntent.setAction("com.opencdk.appwidget.action.APPWIDGET_JUMP_LISTITEM");
        // When a row is clicked, its fill-in extras are merged into this template; the provider
        // then reads id and type from the merged extras.
        listItemClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Android 12 and later require a mutability flag; the rows' fill-in intents need MUTABLE.
        PendingIntent clickActivityPI = PendingIntent.getBroadcast(
                context,
                appWidgetId,
                listItemClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
        );

        // Each row click in any widget sends a JUMP_LISTITEM broadcast to the provider. Because
        // the request code is the widget id, each widget has its own PendingIntent.
        this.setPendingIntentTemplate(R.id.listview_birth, clickActivityPI);
    }

    public int[] getWidgetIds() {
        ComponentName thisWidget = new ComponentName(context, BirthdayAppWidgetProvider.class);
        // Returns every id currently placed for this provider, or an empty array when none is
        // placed.
        return appWidgetManager.getAppWidgetIds(thisWidget);
    }

    public final Intent createProviderIntent() {
        return new Intent(context, BirthdayAppWidgetProvider.class);
    }

    // 更新列表
    public void refreshList() {
        int[] ids = getWidgetIds();
        // Makes the list service's factory reload the data behind listview_birth in every widget
        // of this provider.
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.listview_birth);
    }

    // 更新tab
    public void updateTabTitle() {
        // Defaults to 0, the monthly tab, when no position has been stored yet.
        int position = PrefsHelper.getInstance(context).getInt("tabPosition", 0);

        this.setTextViewText(R.id.textview_tab, context.getString(tabTitles[position]));

        // Traced: at 0 only the left arrow is hidden; at 3 only the right arrow is hidden; at 1 or
        // 2 both arrows are made visible.
        if (position == 0) {
            this.setViewVisibility(R.id.image_left, View.INVISIBLE); // 不可见，但是占位置
        } else {
            if (position == tabTitles.length - 1) {
                this.setViewVisibility(R.id.image_right, View.INVISIBLE);
            } else {
                this.setViewVisibility(R.id.image_left, View.VISIBLE);
                this.setViewVisibility(R.id.image_right, View.VISIBLE);
            }
        }
    }

    // 去上一个tab
    public void showPrevTab() {
        // Traced: a stored value of 2 becomes 1 and is saved, the title becomes birthday_last and
        // the right arrow is shown. From 1 the result is 0 and the left arrow is hidden. This
        // partial RemoteViews is then pushed to every widget in widgetIds.
        int position = PrefsHelper.getInstance(context).getInt("tabPosition", 0);

        if (position == 0) {
            Logger.logInfo("不能再向左了");
            return;
        }

        position--;
        PrefsHelper.getInstance(context).putInt("tabPosition", position);

        this.setTextViewText(R.id.textview_tab, context.getString(tabTitles[position]));
        if (position == 0) {
            this.setViewVisibility(R.id.image_left, View.INVISIBLE); // 不可见，但是占位置
        } else {
            this.setViewVisibility(R.id.image_right, View.VISIBLE);
        }

        // 修改完了之后，通知
        appWidgetManager.updateAppWidget(widgetIds, this);
    }

    // 去下一个tab
    public void showNextTab() {
        int position = PrefsHelper.getInstance(context).getInt("tabPosition", 0);

        // At 3 this returns without storing or drawing anything. From 2 the result is 3 and the
        // right arrow is hidden, while lower results show the left arrow.
        if (position == tabTitles.length - 1) {
            Logger.logInfo("不能再向右了");
            return;
        }

        position++;
        PrefsHelper.getInstance(context).putInt("tabPosition", position);

        this.setTextViewText(R.id.textview_tab, context.getString(tabTitles[position]));
        if (position == tabTitles.length - 1) {
            this.setViewVisibility(R.id.image_right, View.INVISIBLE);
        } else {
            this.setViewVisibility(R.id.image_left, View.VISIBLE);
        }

        // 修改完了之后，通知
        appWidgetManager.updateAppWidget(widgetIds, this);
    }

    // 绑定向左按钮
    public void bindLeftButton(int appWidgetId) {
        // Left and right use the same request code, but their actions differ, so they stay
        // separate PendingIntents; FLAG_UPDATE_CURRENT replaces the extras when an equal intent is
        // bound again.
        Intent intent = createProviderIntent();
        intent.setAction("com.opencdk.appwidget.action.APPWIDGET_LEFT");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
        );
        this.setOnClickPendingIntent(R.id.image_left, pendingIntent);
    }

    // 绑定向右按钮
    public void bindRightButton(int appWidgetId) {
        // Mirrors bindLeftButton with the RIGHT action on image_right, using the same per-widget
        // request code.
        Intent intent = createProviderIntent();
        intent.setAction("com.opencdk.appwidget.action.APPWIDGET_RIGHT");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
        );
        this.setOnClickPendingIntent(R.id.image_right, pendingIntent);
    }
}
