/*
 * Shows one tab of a list that mixes birthdays, memorial days and countdown days, and leaves data,
 * login state and item selection to a BirthdayDataSource. onCreate creates that data source with
 * the tab position read from the arguments. initView then builds the list and its optional header,
 * initData attaches click handlers, and every onResume refreshes the login, top and notification
 * tips and reloads the data. Item menus go through showItemPopup, which fills popupMenuDatas and
 * sends the chosen label to set-top, cancel-top or a confirmed delete. Sync and set-top broadcasts
 * reload the data.
 */
package cn.cyvelor.birthday.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import cn.cyvelor.birthday.adapter.BirthdayAdapter;
import cn.cyvelor.birthday.view.DividerItemDecoration;

import com.app.base.BaseFragment;
import com.app.dao.module.BirthdayDM;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import dialog.ListMenuDialog;
import dialog.NoticeDialog;

import iview.IBirthdayView;

import presenter.BirthdayDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import confirm.ConfirmDialog;

import listener.ConfirmDialogListener;

import popup.MenuPopup;

import util.BroadcastUtils;
import util.LogUtils;

import common.CommonUtils;

/**
 * Acts as the data source's view, as the listener for the add-options dialog and as the click
 * handler for the header, tip and add views.
 */
public class BirthdayFragment extends BaseFragment implements IBirthdayView,
        ListMenuDialog.OnSelectListener, View.OnClickListener {
    /**
     * Created on the first showItemPopup call and reused for later popups.
     */
    public MenuPopup pw;

    public SwipeRecyclerView recyclerView;
    public BirthdayDataSource presenter2;
    public BirthdayAdapter adapter;
    public TextView loginTip;
    public TextView notificationTip;
    public TextView titleView;
    /**
     * Rebuilt by each showItemPopup call; onItemClickListener reads the clicked label back from
     * this same list.
     */
    public List<String> popupMenuDatas = new ArrayList<>();
    /**
     * Registered for both actions in initView and unregistered in onDestroy. Both actions reload
     * the data. Only a sync broadcast carrying FlagShowTips=true also shows a toast.
     */
    public BroadcastReceiver syncCompletedReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "action_sync_finished")) {
                LogUtils.d("同步数据完成");
                boolean flag = intent.getBooleanExtra("FlagShowTips" , false);
                presenter2.refreshData();
                if (flag) {  // 是否展示提示
                    // Skips the toast when the fragment is not attached to an activity.
                    if(getActivity() != null) {
                        showToastRes(R.string.sync_success_hint);
                    }
                }
            }else  if(TextUtils.equals(intent.getAction() , "action_set_top")){
                presenter2.refreshData();
            }
        }
    };

    /**
     * The tab position is kept in the arguments so that onCreate can read it back, including when
     * the system recreates the fragment.
     */
    public static BirthdayFragment newInstance(int tabPosition) {
        Bundle args = new Bundle();
        args.putInt("tabPosition", tabPosition);
        BirthdayFragment fragment = new BirthdayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.d("click position=" + position);
            // Matches by label, not position, because the first entry is either cancel-top or
            // set-top, while delete is always second.
            String selectedTitle = popupMenuDatas.get(position);
            if (TextUtils.equals(selectedTitle, getStringSafe(R.string.menu_cancel_top))) {
                presenter2.updateTop(0);
            } else if (TextUtils.equals(selectedTitle, getStringSafe(R.string.menu_set_top))) {
                presenter2.updateTop(1);
            } else if (TextUtils.equals(selectedTitle, getStringSafe(R.string.menu_delete))) {
                // Deletion waits for the dialog: only onConfirm calls deleteSelected, which acts
                // on the data source's selected item.
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), R.string.confirm_delete_item, confirmDialogListener);
                confirmDialog.show();
            }
            // Every choice closes the popup, which runs the dismiss listener set in showItemPopup.
            pw.dismiss();
        }
    };

    public ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener() {
        @Override
        public void onConfirm(Dialog dialog) {
            presenter2.deleteSelected();
        }
    };

    /**
     * 按需显示提示弹窗或提示信息
     */
    public void showPendingTips() {
        // Guards calls made before onCreate has created the data source.
        if (presenter2 == null) {
            return;
        }
        // The notice dialog takes priority: when it is shown, the tips are skipped for this call.
        if (presenter2.shouldShowNoticeDialog()) {
            new NoticeDialog(getContext()).show();
            return;
        }
        if (presenter2.shouldShowTips()) {
            presenter2.getAppController().getTipsHelper().show(getStringSafe(2131821029), "");
        }
    }


    /**
     * A one-column grid, so the list lays out as a single vertical column.
     */
    public final void initRecylerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The adapter is given presenter2, so onCreate must already have created it.
        recyclerView.setAdapter(adapter = new BirthdayAdapter(getActivity(), presenter2));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, R.color.color_1800_b0b8b5,
                1.0f));
        // Only tab 0 gets the header; its three containers send their clicks to onClick.
        if(presenter2.getTabPosition() == 0) {
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_header_birthday, recyclerView, false);
            headView.findViewById(R.id.num_linear).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.tag_container).setOnClickListener(this);
            headView.findViewById(R.id.batch_manager_container).setOnClickListener(this);
            headView.findViewById(R.id.num_linear).setOnClickListener(this);
            recyclerView.b(headView);
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_birthday);
        super.initView(savedInstanceState);
        recyclerView = (SwipeRecyclerView) findView(R.id.recyclerView);
        // Needs recyclerView assigned on the line above and presenter2 from onCreate.
        initRecylerView();
        loginTip = (TextView) findView(R.id.login_tip);
        notificationTip = (TextView) findView(R.id.notification_tip);
        titleView = (TextView) findView(R.id.title);
        // Positions 0 to 3 each pick a title; any other position leaves the layout's own title
        // text.
        if(presenter2.getTabPosition() == 0){
            titleView.setText(R.string.tag_all_str);
        }else if(presenter2.getTabPosition() == 1){
            titleView.setText(R.string.tag_close_str);
        }else if(presenter2.getTabPosition() == 2){
            titleView.setText(R.string.tag_class_str);
        }else if(presenter2.getTabPosition() == 3){
            titleView.setText(R.string.tag_work_str);
        }

        // One receiver handles both actions, and onDestroy removes it with a single call.
        BroadcastUtils.registerReceiver(syncCompletedReceiver, "action_sync_finished");
        BroadcastUtils.registerReceiver(syncCompletedReceiver, "action_set_top");
    }


    @Override
    public void initData() {
        findView(R.id.add_container).setOnClickListener(this);
        loginTip.setOnClickListener(this);
        notificationTip.setOnClickListener(this);
        findView(R.id.top_tip).setOnClickListener(this);

    }

    /**
     * The top tip is only made visible here, on tab 0; only the top-tip click in onClick hides it
     * again.
     */
    public void refreshView() {
        refreshLoginTip();
        presenter2.refreshData();
        if(presenter2.getTabPosition() == 0 && presenter2.shouldShowTopTip()){
            findView(R.id.top_tip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 若没权限，显示开启引导
     */
    public void refreshNotificationTip() {
        LogUtils.d("检查通知栏权限 BirthdayFragment tabPosition:" + presenter2.getTabPosition());

        // The tip shows only when a context exists, the user is logged in and notifications are
        // off; in every other case it is hidden, so logging out also hides it.
        if (getContext() != null && presenter2.isLogin() &&  !NotificationManagerCompat.from(getContext()) .areNotificationsEnabled()) {
            notificationTip.setVisibility(View.VISIBLE);
        }else {
            notificationTip.setVisibility(View.GONE);
        }

    }


    /**
     * 若未登录，显示登录引导
     */
    public final void refreshLoginTip() {
        if (presenter2.isLogin()) {
            loginTip.setVisibility(View.GONE);
        } else {
            loginTip.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void openDetail(int clickPosition) {
        // A logged-out user is sent to login instead of to a detail screen.
        if(!presenter2.isLogin()){
            navigateTo(LoginActivity.class);
            return;
        }
        BirthdayDM dm = presenter2.getItem(clickPosition);
        // Types 0, 1 and 2 open the birthday, memorial and countdown detail screens, passing the
        // id as a string (id 42 becomes "42"); any other type does nothing.
        if(dm.getType() == 0){
            String data = String.valueOf(dm.getId());
            navigateWithData(BirthdayDetailActivity.class, "" + data);
        }else if(dm.getType() == 1){
            String data = String.valueOf(dm.getId());
            navigateWithData(MemorialDayDetailActivity.class, "" + data);
        }else if(dm.getType() == 2){
            String data = String.valueOf(dm.getId());
            navigateWithData(CountdownDayDetailActivity.class, "" + data);
        }
    }


    @Override
    public void onSyncRequested(long syncTaskRegisterTime, boolean showHint) {
        // Both parameters are ignored. The broadcast reaches this fragment's own receiver, which
        // reloads the data; it carries no FlagShowTips extra, so the flag reads as false and no
        // toast appears.
        BroadcastUtils.sendBroadcast(new Intent("action_sync_finished"));
    }


    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id. Most actions first redirect logged-out users
        // to login.
        if (v.getId() == R.id.calendar_menu) {
            navigateTo(CalendarActivity.class);
        } else if (v.getId() == R.id.login_tip) {
            if(!presenter2.isLogin()) {
                navigateTo(LoginActivity.class);
            }
        } else if (v.getId() == R.id.add_container) {
            if(presenter2.isLogin()) {
                showAddOptions();
            }else{
                navigateTo(LoginActivity.class);
            }
        } else if (v.getId() == R.id.top_tip) {
            // INVISIBLE keeps the tip's layout space, and the data source is told that the tip has
            // been shown.
            findView(R.id.top_tip).setVisibility(View.INVISIBLE);
            presenter2.markTopTipShown();
        } else if (v.getId() == 2131297143) {
            // 该视图点击不做处理
        } else if (v.getId() == 2131297105) {
            navigateTo(BatchManagerActivity.class);
        } else if (v.getId() == R.id.notification_tip) {
            LogUtils.d("去开启");
            CommonUtils.openNotificationSettings(getContext());
        } else if (v.getId() == R.id.tag_container) {
            if(!presenter2.isLogin()) {
                navigateTo(LoginActivity.class);
            }else {
                navigateTo(AllTagActivity.class);
            }
        } else if (v.getId() == R.id.batch_manager_container) {
            if(!presenter2.isLogin()) {
                navigateTo(LoginActivity.class);
            }else {
                navigateTo(BatchManagerActivity.class);
            }
        }else if (v.getId() == R.id.num_linear) {
            if(!presenter2.isLogin()) {
                navigateTo(LoginActivity.class);
            }else {
                navigateTo(SmsGroupSendActivity.class);
            }
        }
    }

    @Override
    public BirthdayDataSource createPresenter() {
        // Repeated calls return the same instance, so onCreate and any later caller share one data
        // source.
        if (presenter2 == null) {
            presenter2 = new BirthdayDataSource(this);
        }
        return presenter2;
    }


    /**
     * Returns 0 before the data source exists.
     */
    public int getBirthdayCount() {
        if(presenter2 == null){
            return 0;
        }
        return presenter2.getItems().size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires the arguments that newInstance sets. The tab is applied before super.onCreate,
        // so it is in place before the base class continues.
        int tabPosition = getArguments().getInt("tabPosition");
        createPresenter().setTabPosition(tabPosition);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncCompletedReceiver != null) {
            BroadcastUtils.unregisterReceiver(syncCompletedReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume recomputes the login tip, reloads the data and re-checks notification
        // permission, so changes made on other screens show up.
        refreshView();
        refreshNotificationTip();
    }

    /**
     * 显示添加项的弹窗
     */
    public void showAddOptions() {
        // The order of these entries must match the position checks in onPopupSelect.
        List<String> addDatas = new ArrayList<>();
        addDatas.add(getString(R.string.title_bird_day));
        addDatas.add(getString(R.string.title_memorial_day));
        addDatas.add(getString(R.string.title_countdown_day));
        addDatas.add(getString(R.string.title_calendar));
        ListMenuDialog menu = new ListMenuDialog(getContext(),this, addDatas);
        menu.show();
    }


    @Override
    public void onPopupSelect(int position, String selected) {
        if (position == 0) {
            // Only adding a birthday requests a result, with request code 0x03 (3); the other
            // choices just open their screens.
            navigateForResult(AddBirthdayActivity.class, 0x03);
        } else if (position == 1) {
            navigateTo(AddMemorialActivity.class);
        } else if (position == 2) {
            navigateTo(AddCountdownDayActivity.class);
        } else if (position == 3) {
            navigateTo(CalendarActivity.class);
        }

        // Every selection, including a position that matches no branch, is logged as an
        // AddBirthdaySelect event with its position.
        Map<String , Object> properties = new HashMap<>();
        properties.put("position" , position);
        MobclickAgent.onEventObject(getContext() , "AddBirthdaySelect" , properties);
    }


    @Override
    public void showItemPopup(int position, View ver) {
        // The row is redrawn both when the menu opens and, through the dismiss listener, when it
        // closes, with the popup-showing flag set in between.
        adapter.notifyItemChanged(position);
        popupMenuDatas.clear();
        // The first entry depends on whether the item is already on top; delete is always the
        // second.
        if(presenter2.getItem(position).isTop()){
            popupMenuDatas.add(getStringSafe(R.string.menu_cancel_top));
        }else{
            popupMenuDatas.add(getStringSafe(R.string.menu_set_top));
        }
        popupMenuDatas.add(getStringSafe(R.string.menu_delete));
        if (pw == null) {
            pw = new MenuPopup(ver.getContext());
        }
        // Anchor and items are replaced on each call, so a reused popup shows the current row's
        // menu.
        pw.setAnchorView(ver);
        pw.setItems(popupMenuDatas);
        pw.setFocusable(true);
        pw.show();
        presenter2.setPopupShowing(true);
        // The listeners are set again on every call, replacing the earlier ones.
        pw.setOnItemClickListener(onItemClickListener);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Uses the data source's selected position, not the position argument of this
                // call.
                adapter.notifyItemChanged(presenter2.getSelectedPosition());
                presenter2.setPopupShowing(false);
            }
        });
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        // INVISIBLE, not GONE, keeps the list's space while the empty view shows; the adapter is
        // refreshed in both cases.
        if(isEmpty){
            recyclerView.setVisibility(View.INVISIBLE);
            findView(R.id.empty).setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            findView(R.id.empty).setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
}
