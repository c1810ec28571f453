/*
 * Lets the user pick the contact a newly placed one-birthday widget shows. The host opens it with
 * the widget id; contacts come from ContactPresenter into a RecyclerView, and the WaveSideBar
 * jumps the list to a letter. Tapping a contact returns RESULT_OK, saves its serverId under
 * "widget_<id>", and redraws the widget through the provider's static updateWidgetView, large or
 * small. The provider's onUpdate later reads the same key, so both paths show the same contact.
 */
package cn.cyvelor.birthday.widget.oneBig;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.adapter.WidgetOneBigConfigAdapter;
import cn.cyvelor.birthday.module.Contact;

import com.app.base.BaseActivity;
import com.gjiazhe.wavesidebar.WaveSideBar;

import contract.ConfigActivityView;

import presenter.ContactPresenter;

import app.glide.BasePresenter;

import app.util.Logger;

public class WidgetOneBigConfigActivity extends BaseActivity implements ConfigActivityView,
        WaveSideBar.OnSelectIndexItemListener {

    // 仅仅用于展示联系人选择的Activity
    public int widgetId = 0;

    public WaveSideBar sideBar;
    public RecyclerView recyclerView;
    public ContactPresenter contactPresenter;
    public WidgetOneBigConfigAdapter adapter;

    /**
     * RESULT_CANCELED tells the widget host the configuration was abandoned, so the widget is not
     * kept.
     */
    public View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    };

    @Override
    public void initData() {
        // Uses sideBar, which is assigned in initTitleBar, so initTitleBar must run first.
        sideBar.setOnSelectIndexItemListener(this);

        setLeftIcon(R.mipmap.cancel_64px, cancelListener);
        setTitle(R.string.selected_birthday_title);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.view_activity_widget_one_config);
        super.initTitleBar(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The host passes the widget being configured under EXTRA_APPWIDGET_ID. A missing
            // extra leaves the starting 0, which is the value of INVALID_APPWIDGET_ID.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        Logger.logInfo("小部件id：" + widgetId);

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        recyclerView = findViewById(R.id.recycler_widget_config);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // contactPresenter is only assigned in createPresenter, which must already have run.
        adapter = new WidgetOneBigConfigAdapter(contactPresenter, this);
        recyclerView.setAdapter(adapter);

        sideBar = (WaveSideBar) findViewById(R.id.side_bar);

        // Results come back through onDataChanged, which refreshes the adapter.
        contactPresenter.loadContacts();
    }

    @Override
    public BasePresenter createPresenter() {
        // Keeps a single presenter across calls, the same one the adapter and list callbacks use.
        if (contactPresenter == null) {
            contactPresenter = new ContactPresenter(this);
        }
        return contactPresenter;
    }

    public final void selectContact(int index) {
        Intent intent = new Intent();
        // RESULT_OK with the widget id tells the host to keep the new widget. finish only
        // schedules the close, so the saving and redraw below still run.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, intent);

        // 完成Activity
        finish();

        // The index is the adapter position passed from onContactClick.
        Contact contact = contactPresenter.getContact(index);

        // 保存id到本地
        // widget_1 serverId
        contactPresenter.putString("widget_" + widgetId, contact.getServerId());

        // 刷新Widget 添加
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        // This is written by the provider's onUpdate. The launcher opens this screen before the
        // first onUpdate of a new widget, so then the widget's provider tells the type.
        String widgetType = contactPresenter.getString("widget_type_"+widgetId);
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
        if (TextUtils.isEmpty(widgetType) && info != null) {
            // A new widget has no saved type before its first onUpdate. The bound provider class
            // decides instead: OneSmallWidgetProvider gives "oneSmall", and any other provider
            // gives "oneBig".
            widgetType = OneSmallWidgetProvider.class.getName().equals(info.provider.getClassName()) ? "oneSmall" : "oneBig";
        }
        Logger.logInfo("WidgetOneBigConfigActivity key:" + ("widget_" + widgetId) + " serverId:" + contact.getServerId() + " widgetType:" + widgetType);

        // Neither branch runs if the type matches neither name; the widget then waits for the next
        // onUpdate to draw.
        if (TextUtils.equals(widgetType, "oneBig")) {
            OneBigWidgetProvider.updateWidgetView(this, appWidgetManager, widgetId, contact.getServerId());

        } else if (TextUtils.equals(widgetType, "oneSmall")) {
            OneSmallWidgetProvider.updateWidgetView(this, appWidgetManager, widgetId, contact.getServerId());

        }
    }

    ///////// 表头索引滚动监听 ////////////

    @Override
    public void onSelectIndexItem(String index) {
        int itemCount = contactPresenter.getContacts().size();

        // Linear scan for the first contact whose index letter equals the tapped one; that row
        // scrolls to the top with no offset. If no contact matches, the list does not move.
        for (int i = 0; i < itemCount; i++) {
            if (contactPresenter.getContact(i).getIndex().equals(index)) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    ///////// 回调方法 ////////////

    @Override
    public void onDataChanged(boolean empty) {
        // The empty flag is ignored; the whole list is rebound on every change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onContactClick(int index) {
        // Routes list taps into selectContact, which saves the choice and closes the screen.
        selectContact(index);
    }

}
