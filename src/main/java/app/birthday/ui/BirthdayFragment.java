/*
 * Shows one tab of the event list, filtered by the tab position passed to newInstance. onCreate
 * hands that position to a lazily created BirthdayListPresenter2 as its filter type before the
 * base class runs. onInit builds the list, title and hints from that presenter, and onResume
 * reloads the data and hint visibility each time the tab returns. The presenter calls back through
 * setLoading, showMessage and onTimeSet, and tapping an item opens a delete popup whose position
 * is kept in menuPosition for the confirm dialog. A local broadcast receiver, registered in onInit
 * and removed in onDestroy, reloads the list after a sync and rebuilds the layout when the display
 * style changes.
 */
package app.birthday.ui;

import easypopup.CustomPopup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AddBirthdayActivity;
import cn.cyvelor.birthday.activity.AddCountdownDayActivity;
import cn.cyvelor.birthday.activity.AddMemorialActivity;
import cn.cyvelor.birthday.activity.AllTagActivity;
import cn.cyvelor.birthday.activity.BatchManagerActivity;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.CalendarActivity;
import cn.cyvelor.birthday.activity.CountdownDayDetailActivity;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.MemorialDayDetailActivity;
import cn.cyvelor.birthday.activity.SmsGroupSendActivity;
import cn.cyvelor.birthday.service.ReminderService;
import cn.cyvelor.birthday.service.SyncService;

import com.app.dao.module.BirthdayDM;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.adapter.EventAdapter;
import app.calendar.decor.ListDividerDecoration;
import app.calendar.decor.ShadowBackgroundDrawable;
import app.calendar.decor.SpacingItemDecoration;
import app.dialog.ListDialog;
import app.dialog.RateDialog;
import app.glide.TitleBarFragment;
import app.helper.BirthdayUtils;
import app.mvp.view.ItemView;
import app.presenter.BirthdayListPresenter2;
import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;
import app.util.DisplayUtils;
import app.util.LocalBroadcastUtil;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BirthdayFragment extends TitleBarFragment implements ItemView,ListDialog.ItemSelectListener,View.OnClickListener {
    /**
     * Index of the item whose popup was last opened; onItemClick sets it and the delete confirm
     * callback passes it to the presenter.
     */
    public int menuPosition;
    public SwipeRecyclerView recyclerView;
    public TextView notificationHint;
    public TextView loginHint;
    public TextView titleText;
    public EventAdapter adapter;
    public BirthdayListPresenter2 presenter;
    /**
     * Kept so the delete button handler can dismiss the popup before it shows the confirm dialog.
     */
    public CustomPopup popupMenu;

    /**
     * Stores the tab position in the arguments. onCreate reads it back as the presenter's filter
     * type, where 0 is all events, 1 birthdays, 2 memorial days and 3 countdown days, going by the
     * titles set in onInit.
     */
    public static BirthdayFragment newInstance(int tabPosition){
        Bundle data=new Bundle();
        data.putInt("tabPosition", tabPosition);
        BirthdayFragment fragment=new BirthdayFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * The rating prompt wins over the VIP prompt: when shouldShowMarketPrompt is true the method
     * returns after showing it, so at most one prompt appears per call. Nothing happens before a
     * presenter exists.
     */
    public void handleVipAction() {
        if (presenter == null) {
            return;
        }
        if (presenter.shouldShowMarketPrompt()) {
            RateDialog rateDialog = new RateDialog(getContext());
            rateDialog.show();
            return;
        }
        if (presenter.shouldShowVipPrompt()) {
            Logger.logInfo("开通VIP");
            presenter.getAppContext().getFunctionRouter().openVip(getStringRes(R.string.function_name_open_vip), "");
        }
    }


    /**
     * Show type 1 gives a two-column grid with spacing, 0 a single column with a thin divider, and
     * any other value a single column with no decoration. The broadcast receiver calls this again,
     * so each call installs a fresh adapter and adds one decoration.
     */
    public final void setupRecyclerView() {
        int spanCount = presenter.getShowType() == 1 ? 2 : 1;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        adapter = new EventAdapter(getActivity(), presenter);
        recyclerView.setAdapter(adapter);
        if (presenter.getShowType() == 0) {
            recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 1, android.R.color.transparent, 2.0F));
        } else if (presenter.getShowType() == 1) {
            recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dpToPx(getContext(), 10), 0, 1));
        }
        // Only the "all" tab gets the header with the tag, batch and group SMS shortcuts. The list
        // keeps its header across a new adapter, so it is added only the first time.
        if (presenter.getFilterType() == 0 && recyclerView.getHeaderCount() == 0) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_birthday, recyclerView, false);
            headerView.findViewById(R.id.llTag).setOnClickListener(this);
            headerView.findViewById(R.id.ll_all_manager).setOnClickListener(this);
            headerView.findViewById(R.id.ll_sms_group_send).setOnClickListener(this);
            ShadowBackgroundDrawable.applyShadow(headerView, getResources().getColor(R.color.white),
                    DisplayUtils.dpToPx(getContext(), 6), getResources().getColor(R.color.listSpliteColor),
                    DisplayUtils.dpToPx(getContext(), 6), 0, 0);
            recyclerView.addHeaderView(headerView);
        }
    }

    /**
     * Refreshes the login hint and asks the presenter to reload. The guide button appears only on
     * the all tab while the presenter says it is still due, and onClick hides it again.
     */
    public void refreshData() {
        updateLoginHint();
        this.presenter.loadBirthdays();
        if (presenter.getFilterType() == 0 && presenter.shouldShowHomeGuide()) {
            findView(R.id.btnHomeGuide).setVisibility(View.VISIBLE);
        }
    }

    public final void updateLoginHint() {
        if (presenter.isLogin()) {
            loginHint.setVisibility(View.GONE);
        } else {
            loginHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int index, View view) {
        // 设置菜单位置position
        menuPosition = index;
        // A new popup is built on each tap, anchored below the tapped item, left-aligned and
        // shifted 15dp right; its delete button is routed to onClick.
        popupMenu = new CustomPopup(getContext(), 2);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_delete, null);
        contentView.findViewById(R.id.btnDelete).setOnClickListener(this);
        popupMenu.setContentView(contentView);
        popupMenu.setYGravity(CustomPopup.Y_BELOW);
        popupMenu.setXGravity(CustomPopup.X_ALIGN_LEFT);
        popupMenu.setOffsetX(DisplayUtils.dpToPx(getContext(), 15));
        popupMenu.showAtAnchorView(view);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_birthday);
        super.onInit(savedInstanceState);
        // Views are looked up only after super.onInit; setupRecyclerView reads the show and filter
        // types from the presenter created in onCreate.
        recyclerView = findView(R.id.recyclerView);
        setupRecyclerView();

        loginHint = findView(R.id.loginHint);
        notificationHint = findView(R.id.notificationHint);
        titleText = findView(R.id.tabTitleText);

        // Maps the filter type to the tab title; a value outside 0 to 3 leaves the layout's own
        // title text.
        if (presenter.getFilterType() == 0) {
            titleText.setText(R.string.title_tab_all);
        } else if (presenter.getFilterType() == 1) {
            titleText.setText(R.string.title_tab_birthday);
        } else if (presenter.getFilterType() == 2) {
            titleText.setText(R.string.title_tab_memorial_day);
        } else if (presenter.getFilterType() == 3) {
            titleText.setText(R.string.title_tab_countdown_day);
        }

        // One receiver handles both actions and branches on the action in onReceive; it is
        // unregistered in onDestroy.
        LocalBroadcastUtil.registerReceiverForAction(syncReceiver, "action_sync_finished");
        LocalBroadcastUtil.registerReceiverForAction(syncReceiver, "action_change_birthday_show_type");
    }



    /**
     * 同步完成或切换展示样式时刷新列表
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "action_sync_finished")) {
                Logger.logInfo("同步数据完成");
                // The list reloads either way, but the toast appears only when the sender set this
                // extra to true and the fragment still has an activity.
                boolean showTipsFlag = intent != null && intent.getBooleanExtra("FlagShowTips", false);
                presenter.loadBirthdays();
                if (showTipsFlag && getActivity() != null) {
                    // 展示同步成功tips
                    showToastRes(R.string.sync_success);
                }
            } else if (TextUtils.equals(intent.getAction(), "action_change_birthday_show_type")) {
                // 切换展示样式
                presenter.reloadShowType();
                // Drops the first decoration before setupRecyclerView adds the one for the new
                // style, so divider and spacing decorations do not pile up when the style is
                // switched back and forth.
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
                }
                setupRecyclerView();
            }
        }
    };


    /**
     * While loading, the list is hidden but keeps its space, and the animated image shows in its
     * place. The adapter is notified in both cases so the list redraws with the presenter's
     * current data.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            recyclerView.setVisibility(View.INVISIBLE);
            findView(R.id.gifImageView).setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findView(R.id.gifImageView).setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(int position) {
        // Guests go to login instead of a detail screen. Otherwise the item type picks the screen:
        // 0 birthday, 1 memorial day, 2 countdown day, each given the item id as a string; any
        // other type opens nothing.
        if (!presenter.isLogin()) {
            openActivity(LoginActivity.class);
        } else {
            BirthdayDM bm = presenter.getBirthday(position);
            if (bm.getType() == 0) {//生日
                String birthdayId = String.valueOf(bm.getId());
                openActivityWithString(BirthdayDetailActivity.class, "" + birthdayId);
            } else if (bm.getType() == 1) {//纪念日
                String memorialId = String.valueOf(bm.getId());
                openActivityWithString(MemorialDayDetailActivity.class, "" + memorialId);
            } else if (bm.getType() == 2) {//倒数日
                String countdownId = String.valueOf(bm.getId());
                openActivityWithString(CountdownDayDetailActivity.class, "" + countdownId);
            }
        }
    }

    /**
     * Indices follow the order of showAddMenu's list, and only the birthday screen is opened for a
     * result, with request code 3. Index 3, the grouping entry, opens nothing here, yet every
     * selection including it is logged as an analytics event with its position.
     */
    @Override
    public void onItemSelected(int index, String text) {
        if (index == 0) {
            // 添加生日
            openActivityForResult(AddBirthdayActivity.class, 3);
        } else if (index == 1) {
            // 添加纪念日
            openActivity(AddMemorialActivity.class);
        } else if (index == 2) {
            // 添加倒数日
            openActivity(AddCountdownDayActivity.class);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("position", index);
        MobclickAgent.onEventObject(getContext(), "AddBirthdaySelect", params);
    }

    /**
     * Shows the loading state only when a sync is needed and removes the calendar reminder for the
     * item when the calendar option is on. It then starts a push sync.
     */
    @Override
    public void onTimeSet(long id, boolean needSync) {
        setLoading(needSync);
        if (presenter.isCalendarOpen()) {
            ReminderService.startDeleteEvent(getContext(), id);
        }
        SyncService.startPushSync(getContext());
        if (!presenter.isLogin()) {
            // 如果没登录，直接发送同步完成刷新界面
            LocalBroadcastUtil.sendIntent(new Intent("action_sync_finished"));
        }
    }

    /**
     * Uses loginHint and notificationHint, so onInit must have run first.
     */
    @Override
    public void initListeners() {
        findView(R.id.addText).setOnClickListener(this);
        loginHint.setOnClickListener(this);
        notificationHint.setOnClickListener(this);
        findView(R.id.btnHomeGuide).setOnClickListener(this);
    }

    /**
     * The tag, batch and group SMS entries check login first and send guests to the login screen;
     * the add button shows the add menu only for logged-in users.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.todayBirthday) {
            openActivity(CalendarActivity.class);
        } else if (v.getId() == R.id.loginHint) {
            if (!presenter.isLogin()) {
                openActivity(LoginActivity.class);
            }
        } else if (v.getId() == R.id.addText) {
            if (presenter.isLogin()) {
                showAddMenu();
            } else {
                openActivity(LoginActivity.class);
            }
        } else if (v.getId() == R.id.btnHomeGuide) {
            findView(R.id.btnHomeGuide).setVisibility(View.INVISIBLE);
            presenter.hideHomeGuide();
        } else if (v.getId() == R.id.btnDelete) {
            // 删除
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
            // The deletion runs only when the user confirms, through dialogListener, using the
            // position saved in menuPosition.
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), R.string.sure_delete, dialogListener);
            confirmDialog.show();
        } else if (v.getId() == R.id.llBatchManager) {
            openActivity(BatchManagerActivity.class);
        } else if (v.getId() == R.id.notificationHint) {
            Logger.logInfo("去开启");
            // Opens the system settings page for this app; refreshNotificationHint hides the hint
            // on a later resume once notifications are enabled.
            BirthdayUtils.openAppSettings(getContext());
        } else if (v.getId() == R.id.llTag) {
            // 联系人类型
            if (!presenter.isLogin()) {
                openActivity(LoginActivity.class);
            } else {
                openActivity(AllTagActivity.class);
            }
        } else if (v.getId() == R.id.ll_all_manager) {
            // 批量管理
            if (!presenter.isLogin()) {
                openActivity(LoginActivity.class);
            } else {
                openActivity(BatchManagerActivity.class);
            }
        } else if (v.getId() == R.id.ll_sms_group_send) {
            // 群发短信
            if (!presenter.isLogin()) {
                openActivity(LoginActivity.class);
            } else {
                openActivity(SmsGroupSendActivity.class);
            }
        }
    }

    /**
     * Confirm callback for the delete dialog; it deletes the item at menuPosition, the position of
     * the most recently opened popup.
     */
    public DialogCallback dialogListener = new DialogCallback() {

        @Override
        public void onConfirm(Dialog dialog) {
            presenter.deleteBirthday(menuPosition);
        }
    };

    /**
     * 添加菜单
     */
    public void showAddMenu() {
        // The order of these four entries fixes the indices that onItemSelected receives: 0
        // birthday, 1 memorial day, 2 countdown day, 3 grouping management.
        List<String> itemList = new ArrayList<String>();
        itemList.add(getString(R.string.title_birthday));
        itemList.add(getString(R.string.memorial_day));
        itemList.add(getString(R.string.countdown_day));
        itemList.add(getString(R.string.grouping_management));
        ListDialog menuDialog = new ListDialog(getContext(), this, itemList);
        menuDialog.show();
    }


    /**
     * Number of items the presenter holds now, or 0 before a presenter exists; BirthdayTabFragment
     * uses it for its item limit.
     */
    public int getBirthdayCount(){
        if(presenter==null){
            return 0;
        }
        return presenter.getBirthdays().size();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // createPresenter is called before super.onCreate so the filter type is set first, and its
        // null guard makes any later call return the same instance. The arguments are read without
        // a check, so the fragment must be built through newInstance.
        Bundle data = getArguments();
        int tabPosition = data.getInt("tabPosition");
        createPresenter().setFilterType(tabPosition);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(syncReceiver!=null){
            LocalBroadcastUtil.unregisterReceiver(syncReceiver);
        }
    }

    public void refreshNotificationHint() {
        Logger.logInfo("检查通知栏权限   BirthdayFragment tabPosition:" + presenter.getFilterType());
        // The hint shows only while the fragment is attached, the user is logged in and
        // notifications are off for the app; in every other case it is hidden.
        if (getContext() != null && presenter.isLogin()
                && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            notificationHint.setVisibility(View.VISIBLE);
        } else {
            notificationHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in other screens or in system settings show up
        // when the tab returns.
        refreshData();
        refreshNotificationHint();
    }

    /**
     * Creates the presenter once and returns the same instance afterwards.
     */
    @Override
    public BirthdayListPresenter2 createPresenter() {
        if(presenter==null){
            presenter = new BirthdayListPresenter2(this);
        }
        return presenter;
    }

}
