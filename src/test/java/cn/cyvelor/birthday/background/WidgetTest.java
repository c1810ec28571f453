/*
 * Tests the home-screen widgets with Robolectric's widget manager shadow acting as the launcher:
 * it creates or binds widget ids, inflates the provider's RemoteViews and hands back the view the
 * test clicks. List rows come from running BirthdayWidgetService's factory by hand and applying
 * each RemoteViews into the widget's ListView. Every test first signs in and lets MainActivity's
 * sync pull entries set 10, 11 and more days ahead, which the widgets' day counters are checked
 * against. After a click or broadcast the test idles and asks for the widget's view again.
 */
package cn.cyvelor.birthday.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.service.BirthdayWidgetService;
import cn.cyvelor.birthday.widget.BirthdayAppWidgetProvider;
import cn.cyvelor.birthday.widget.oneBig.OneBigWidgetProvider;
import cn.cyvelor.birthday.widget.oneBig.OneSmallWidgetProvider;
import cn.cyvelor.birthday.widget.oneBig.WidgetOneBigConfigActivity;

/**
 * The home-screen widgets, with Robolectric's widget manager as the launcher. It draws
 * a widget anew from the last RemoteViews on every update, as a launcher may at any time.
 */
public class WidgetTest extends BackgroundTestBase {

    /**
     * Fetched again before each test, with the shadow set to redraw widgets from scratch.
     */
    private AppWidgetManager widgets;

    @Before
    public void launcher() {
        widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
    }

    /** Signs in and lets the main screen's sync pull the server's entries. */
    private void signInWithEntries(String phone, String... names) {
        loginByPhone(phone);
        for (int i = 0; i < names.length; i++) {
            // The i-th name is set 10 + i days ahead, so the first shows 10 and the second 11.
            addOnServer(names[i], 10 + i, "0");
        }
        start(MainActivity.class);
        runStartedServices();
    }

    /** The launcher asks the list service the widget names for its rows and shows them in the list. */
    private List<View> rows(View widget) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthdayWidgetService.class);
        // The service must be declared in the manifest, or resolving it returns null and the test
        // fails here.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0) != null);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(BirthdayWidgetService.class, intent).create().get().onGetViewFactory(intent);
        // The factory needs onCreate and then onDataSetChanged to load its entries before getCount
        // is read.
        factory.onCreate();
        factory.onDataSetChanged();
        ListView list = widget.findViewById(R.id.listview_birth);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            markAsListRow(row);
            rows.add(row.apply(RuntimeEnvironment.getApplication(), list));
        }
        // The adapter hands back the prebuilt rows, and the 800×800 layout makes them children
        // that performItemClick can target.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.size(); }
            public Object getItem(int i) { return rows.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View old, ViewGroup parent) { return rows.get(i); }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return rows;
    }

    /** A launcher applies a list row as a collection child, which lets its fill-in intent work. */
    private static void markAsListRow(RemoteViews row) {
        try {
            java.lang.reflect.Method addFlags = RemoteViews.class.getDeclaredMethod("addFlags", int.class);
            addFlags.setAccessible(true);
            java.lang.reflect.Field flag = RemoteViews.class.getDeclaredField("FLAG_WIDGET_IS_COLLECTION_CHILD");
            flag.setAccessible(true);
            addFlags.invoke(row, flag.getInt(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listWidgetShowsTheEntriesAndARowOpensItsDetail() {
        signInWithEntries("13913000401", "周一", "周二");
        int id = shadowOf(widgets).createWidget(BirthdayAppWidgetProvider.class, R.layout.widget_main);
        View widget = shadowOf(widgets).getViewFor(id);
        List<View> rows = rows(widget);
        assertEquals(2, rows.size());
        assertEquals("距周一的生日还有", text(rows.get(0), R.id.name));
        assertEquals("10", text(rows.get(0), R.id.days));
        assertEquals("11", text(rows.get(1), R.id.days));

        ListView list = widget.findViewById(R.id.listview_birth);
        forgetStartedScreens();
        // Clicks the second row, at position 1, whose fill-in intent names the second entry.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idleFor(100);
        // The row's intent is opened through the launcher to MainActivity, which then starts the
        // detail screen.
        Activity main = open(nextStarted());
        assertTrue(main instanceof MainActivity);
        Activity detail = follow(main);
        assertTrue(detail instanceof BirthdayDetailActivity);
        assertEquals("" + local("周二").getId(), detail.getIntent().getStringExtra("str"));
    }

    @Test
    public void arrowsStepThroughTheTabsAndTheListFollows() {
        signInWithEntries("13913000402", "吴一");
        int id = shadowOf(widgets).createWidget(BirthdayAppWidgetProvider.class, R.layout.widget_main);
        View widget = shadowOf(widgets).getViewFor(id);
        // On the first tab the left arrow is hidden.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.image_left).getVisibility());
        String first = text(widget, R.id.textview_tab);

        widget.findViewById(R.id.image_right).performClick();
        idleFor(100);
        // The arrow click makes the provider update the widget, so its view is fetched again
        // before reading it.
        widget = shadowOf(widgets).getViewFor(id);
        // After one step right the list has one row; after a second step it has none.
        assertEquals(1, rows(widget).size());
        widget.findViewById(R.id.image_right).performClick();
        idleFor(100);
        widget = shadowOf(widgets).getViewFor(id);
        assertEquals(0, rows(widget).size());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.image_left).getVisibility());
        // Two steps left return to the first tab, whose label and hidden left arrow must match the
        // start.
        for (int i = 0; i < 2; i++) {
            widget.findViewById(R.id.image_left).performClick();
            idleFor(100);
            widget = shadowOf(widgets).getViewFor(id);
        }
        assertEquals(first, text(widget, R.id.textview_tab));
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.image_left).getVisibility());
    }

    /** The launcher places a single-birthday widget: it knows the provider and opens its setup screen. */
    private int place(Class<?> provider, int id) {
        // A bare provider info naming only the provider is enough to install it and bind the given
        // id to it.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(RuntimeEnvironment.getApplication(), provider.getName());
        shadowOf(widgets).addInstalledProvider(info);
        shadowOf(widgets).bindAppWidgetId(id, info.provider);
        return id;
    }

    @Test
    public void aSingleBirthdayWidgetShowsTheEntryChosenInItsSetupAndOpensIt() {
        signInWithEntries("13913000403", "郑一", "郑二");
        // The id is chosen by the test rather than created by the shadow, as a launcher binding a
        // placed widget would.
        int id = place(OneBigWidgetProvider.class, 7);
        Intent setup = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        setup.setClass(RuntimeEnvironment.getApplication(), WidgetOneBigConfigActivity.class);
        setup.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity config = start(WidgetOneBigConfigActivity.class, setup);
        RecyclerView list = config.findViewById(R.id.recycler_widget_config);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // The row order is not fixed, so the row is picked by its name.
        if (!text(row, R.id.name_txt).equals("郑二")) {
            row = list.getChildAt(1);
        }
        assertEquals("郑二", text(row, R.id.name_txt));
        row.findViewById(R.id.layout_item).performClick();

        // Choosing a row finishes the setup with RESULT_OK, which a widget's configure activity
        // must return for the launcher to keep the widget.
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("郑二", text(widget, R.id.tv_widget_one_name));
        // The second entry was set 11 days ahead.
        assertEquals("11", text(widget, R.id.tv_widget_one_days));
        forgetStartedScreens();
        widget.findViewById(R.id.widget_click).performClick();
        // The widget's click is followed through the launcher and MainActivity to the detail
        // screen.
        Activity detail = follow(open(nextStarted()));
        assertTrue(detail instanceof BirthdayDetailActivity);
        assertEquals("" + local("郑二").getId(), detail.getIntent().getStringExtra("str"));
    }

    @Test
    public void theRefreshBroadcastRedrawsEachSingleWidgetFromItsSavedEntry() {
        signInWithEntries("13913000404", "冯一");
        int id = shadowOf(widgets).createWidget(OneSmallWidgetProvider.class, R.layout.view_appwidget_one_small);
        // Saves the entry's server id under "widget_" plus the widget id, the key this test
        // expects the provider to read.
        app.prefs.PrefsHelper.getInstance(RuntimeEnvironment.getApplication())
                .putString("widget_" + id, local("冯一").getServerId());
        // The refresh action is sent explicitly to the small provider.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.cyvelor.birthday.refresh.widget")
                .setClass(RuntimeEnvironment.getApplication(), OneSmallWidgetProvider.class));
        idleFor(100);
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("冯一", text(widget, R.id.tv_widget_one_name));
        // The first and only entry was set 10 days ahead.
        assertEquals("10", text(widget, R.id.tv_widget_one_days));
    }
}
