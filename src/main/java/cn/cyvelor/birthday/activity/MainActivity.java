/*
 * Main screen with three tabs that swap fragments in one container, plus the startup work that
 * follows the launcher. initTitleBar adds the birthday tab and asks for the permissions in
 * AppConfig2.requiredPermissions. It also routes any client_url through MainPresenter and starts a
 * pull sync when logged in. The first onResume may start calendar reminders and a push sync. One
 * shared listener drives tab switching; the UpdateView callbacks show update prompts, and two back
 * presses within 3000 ms exit the app.
 */
package cn.cyvelor.birthday.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import app.config.AppConfig2;
import app.dialog.ActionDialog;
import app.birthday.logic.dialog.PermissionDialog;
import app.birthday.ui.BirthdayTabFragment;
import app.birthday.ui.MineFragment;
import app.birthday.ui.ToolsFragment;
import app.presenter.MainPresenter;
import app.helper.BirthdayUtils;
import app.mvp.view.UpdateView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.service.ReminderService;
import cn.cyvelor.birthday.service.SyncService;
import cn.cyvelor.birthday.service.UpdateService;

import com.app.base.BaseActivity;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.bean.Update;
import com.umeng.message.PushAgent;

import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;
import app.glide.BasePresenter;
import app.util.AppUtils;
import app.util.Logger;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements UpdateView {

    public TextView homeTab;
    public TextView secondTab;
    public TextView thirdTab;
    /**
     * Fragments are created on first selection (home in initTitleBar); a null field means that tab
     * has never been shown.
     */
    public BirthdayTabFragment homeFragment;
    public ToolsFragment secondFragment;
    public MineFragment thirdFragment;
    // initial id belongs to none of the three tabs
    public int selectedTabId = R.id.rb_home;
    public MainPresenter presenter;
    public PermissionDialog permissionDialog;
    /**
     * Starting at 0 makes the first back press always show the toast, since the current time is
     * far more than 3000 ms past it.
     */
    public long lastBackPressTime = 0;
    /**
     * Limits the onResume sync work to the first resume of this instance.
     */
    public boolean firstResume = true;
    /**
     * Taps on the already selected tab are ignored. selectedTabId starts at rb_home, matching the
     * fragment added in initTitleBar. Otherwise the highlight changes first, then the fragment,
     * and the new id is recorded last.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() != selectedTabId) {
                updateTabHighlight(view.getId());
                showTabFragment(view.getId());
                selectedTabId = view.getId();
            }
        }
    };
    public PermissionDialog.ActionListener permissionListener = new PermissionDialog.ActionListener() {
        @Override
        public void onConfirm() {
            permissionDialog.dismiss();
            // Request code 101. The result handler ignores the code and the grants and lets the
            // presenter add the first-install entry.
            ActivityCompat.requestPermissions(MainActivity.this, AppConfig2.requiredPermissions, 101);
        }

        // Left empty; initTitleBar hides this dialog's close button.
        @Override
        public void close() {

        }
    };

    /**
     * Downloads the update the presenter holds, saving it under its version name plus ".apk".
     */
    public DialogCallback updateListener = new DialogCallback() {
        @Override
        public void onConfirm(Dialog dlg) {
            Update update = presenter.getLatestUpdate();
            UpdateService.startDownload(MainActivity.this, update.getFileUrl(), update.getVersionName() + ".apk");
        }
    };

    /**
     * The dialog shows user_new_msg; confirming opens AccountRelationActivity, and dismissing does
     * nothing.
     */
    @Override
    public void onUpdateStart() {
       new ConfirmDialog(this, getString(R.string.user_new_msg), new DialogCallback() {
            @Override
            public void onConfirm(Dialog dlg) {
                openActivity(AccountRelationActivity.class);
            }
        }).show();
    }

    /**
     * All three tabs share one listener, which tells them apart by view id.
     */
    @Override
    public void initData() {
        homeTab.setOnClickListener(tabClickListener);
        secondTab.setOnClickListener(tabClickListener);
        thirdTab.setOnClickListener(tabClickListener);
    }

    /**
     * Here the layout is set before super.initTitleBar. The home tab starts selected, and its
     * fragment is added directly, not through showTabFragment.
     */
    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.initTitleBar(savedInstanceState);
        //活动数据统计
        PushAgent.getInstance(this).onAppStart();
        homeTab = findViewById(R.id.rb_home);
        homeTab.setSelected(true);
        secondTab = findViewById(R.id.rb_contact);
        thirdTab = findViewById(R.id.rb_mine);
        homeFragment = new BirthdayTabFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, homeFragment).commit();

        // If any required permission is missing, the dialog appears without a close button, so
        // confirming, and with it the system request, is its only action.
        boolean requestAllPermissionGranted = EasyPermissions.hasPermissions(this, AppConfig2.requiredPermissions);

        if (!requestAllPermissionGranted) {
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setListener(permissionListener);
            permissionDialog.hideCloseButton();
            permissionDialog.show();
        }

        handleIntent();
        // Pull sync runs only for a logged-in user; onResume adds a push sync on first resume.
        boolean logged = presenter.isLogin();
        if (logged) {
            SyncService.startPullSync(this, false);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new MainPresenter(this);
        }
        return presenter;
    }

    /**
     * Example: switching from home to rb_contact for the first time hides homeFragment, then
     * creates and adds ToolsFragment; switching back only shows the hidden homeFragment. An
     * unknown id hides every fragment and shows none. commitAllowingStateLoss lets the commit go
     * through even after the state has been saved.
     */
    public final void showTabFragment(int tabId) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏所有fragment
        hideAllFragments(transaction);
        if (tabId == R.id.rb_home) {
            if (homeFragment == null) {
                // 如果fragment为空，则创建一个并添加到界面上
                homeFragment = new BirthdayTabFragment();
                transaction.add(R.id.container, homeFragment);
            } else {
                // 如果不为空，则直接将它显示出来
                transaction.show(homeFragment);
            }
        } else if (tabId == R.id.rb_contact) {
            if (secondFragment == null) {
                secondFragment = new ToolsFragment();
                transaction.add(R.id.container, secondFragment);
            } else {
                transaction.show(secondFragment);
            }
        } else if (tabId == R.id.rb_mine) {
            if (thirdFragment == null) {
                thirdFragment = new MineFragment();
                transaction.add(R.id.container, thirdFragment);
            } else {
                transaction.show(thirdFragment);
            }
        }
        // 提交事务
        transaction.commitAllowingStateLoss();
    }

    /**
     * Skipped when the activity is already gone. A forced update keeps the dialog open.
     */
    @Override
    public void onUpdate(Update update) {
        if (!AppUtils.isActivityGone(this)) {
            ActionDialog dialog = new ActionDialog(this, update.getFeature(), updateListener);
            dialog.setKeepOpen(update.isForceUpdate());
            dialog.show();
        }
    }

    /**
     * Clears all three selections, then sets only the tab that matches; an unknown id leaves none
     * selected.
     */
    public final void updateTabHighlight(int tabId) {
        homeTab.setSelected(false);
        secondTab.setSelected(false);
        thirdTab.setSelected(false);
        if (tabId == R.id.rb_home) {
            homeTab.setSelected(true);
        } else if (tabId == R.id.rb_contact) {
            secondTab.setSelected(true);
        } else if (tabId == R.id.rb_mine) {
            thirdTab.setSelected(true);
        }
    }

    /**
     * Null checks are needed because fragments are created lazily.
     */
    public final void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (secondFragment != null) {
            transaction.hide(secondFragment);
        }
        if (thirdFragment != null) {
            transaction.hide(thirdFragment);
        }
    }

    /**
     * Only a successful result with request code 3 refreshes the birthday list; any other result
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 3) {
            Logger.logInfo("添加成功");
            if (homeFragment != null) {
                homeFragment.refreshBirthdayTab();
            }
        }
    }

    /**
     * client_url may be null and is passed to openRoute as is.
     */
    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String clientUrl = intent.getStringExtra("client_url");
        Logger.logInfo("handleIntent clientUrl:" + clientUrl);
        presenter.openRoute(clientUrl);
    }

    /**
     * Example: a press at time T shows the toast and stores T. A second press at T+1500 ms is
     * within 3000 ms, so the app exits. A press at T+4000 ms shows the toast again. Every key
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                showToastRes(R.string.quit_confirm);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                presenter.getAppContext().exitApp();
                finish();
            }
        }
        return false;
    }

    /**
     * setIntent must come first so handleIntent reads the new intent rather than the one this
     * activity started with. Errors from routing are logged, not thrown.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logInfo("MainActivity onNewIntent");
        setIntent(intent);
        try {
            handleIntent();
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.addDefaultBirthday(this);
    }

    /**
     * Calendar reminders start only when the presenter reports the calendar on and WRITE_CALENDAR
     * is granted. Any exception in this block is logged so it cannot break resuming.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
            try {
                Logger.logInfo("是否开启系统日历提醒:" + presenter.isCalendarOpen());
                if (presenter.isCalendarOpen() && BirthdayUtils.hasPermission(this, Manifest.permission.WRITE_CALENDAR)) {
                    ReminderService.startDefaultSync(this);
                }
                boolean logged = BaseRuntimeData.getInstance().isLogin();
                if (logged) {
                    SyncService.startPushSync(this);
                }
            } catch (Exception e) {
                Logger.logInfo("首页异常:" + e.toString());
            }
        }
    }
}
