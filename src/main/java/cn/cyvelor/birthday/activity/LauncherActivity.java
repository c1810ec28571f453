/*
 * Gates startup on privacy consent, then hands off to MainActivity. initTitleBar reads the stored
 * consent through SplashPresenter. Without it, a chain of three PrivacyDialog screens runs: each
 * cancel moves to the next screen, the last cancel finishes the activity, and every confirm goes
 * through acceptPrivacy into initAndStart. The EditorView callbacks are the view side of the
 * presenter. showEditor fetches a splash ad, and its listener routes both dismissal and failure to
 * showRefresh, which forwards to MainActivity and finishes this activity.
 */
package cn.cyvelor.birthday.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.config.AppConfig2;
import app.dialog.PrivacyDialog;
import app.presenter.SplashPresenter;
import app.helper.BirthdayUtils;
import app.mvp.view.EditorView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.app.MyApplication;

import com.app.base.BaseActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;
import app.glide.BasePresenter;
import app.util.Logger;

public class LauncherActivity extends BaseActivity implements EditorView {

    /**
     * Hosts the splash ad, and also posts the delayed hand-off in onNoAD.
     */
    public FrameLayout splashContainer;
    public SplashPresenter presenter;
    /**
     * Set when the ad fetch starts; onNoAD measures against it so the launcher stays up for at
     * least 2000 ms.
     */
    public long startTime;

    /**
     * Records startTime, then builds a SplashAD from AppConfig2.meizuAppId and the shared
     * adListener and shows it inside splashContainer. Navigation is driven by the listener, not by
     * this method.
     */
    @Override
    public void showEditor() {
        startTime = System.currentTimeMillis();
        String oppoId = AppConfig2.oppoAppId;
        String meizuId = AppConfig2.meizuAppId;
        Logger.logInfo("showAd");
        new SplashAD(this, meizuId, adListener).fetchAndShowIn(splashContainer);
    }

    /**
     * The layout must be set before findViewById can find splash_container. The immersive-sticky
     * flags hide the status and navigation bars so the ad fills the screen. This method
     * dereferences presenter, so createPresenter must already have run.
     */
    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        splashContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        boolean bPrivacyAccept = presenter.isPrivacyAccepted(this);
        Logger.logInfo("LauncherActivity onCreateContent");
        final String thirdMarket = "market_oppo_01";
        // thirdMarket is fixed to market_oppo_01, so the last comparison always matches and holdAd
        // is true. The dialog chain therefore runs exactly when consent has not been stored.
        boolean holdAd = TextUtils.equals(thirdMarket, "market_tencent_01") || TextUtils.equals(thirdMarket, "market_huawei_01")
                || TextUtils.equals(thirdMarket, "market_wandoujia_01")
                || TextUtils.equals(thirdMarket, "market_vivo_01")
                || TextUtils.equals(thirdMarket, "market_xiaomi_01")
                || TextUtils.equals(thirdMarket, "market_oppo_01");

        final boolean hasShowAd = holdAd && !bPrivacyAccept;
        if (hasShowAd) {
            showPrivacyDialog();
        }else{
            initAndStart();
        }
    }

    /**
     * The ConfirmDialog cannot be closed by back or an outside tap, so the user must pick one:
     * cancel finishes the activity, confirm calls presenter.activate again without rerunning
     * initRuntimeTwo.
     */
    @Override
    public void hideEditor() {
         ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.privacy_exit_toast), new DialogCallback() {
            @Override
            public void onCancel(Dialog dlg) {
                finish();
            }

            @Override
            public void onConfirm(Dialog dlg) {
                presenter.activate();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmText(R.string.privacy_agree);
        dialog.show();
    }

    @Override
    public void initData() {

    }

    /**
     * Creates the SplashPresenter once and returns the same instance on later calls. initTitleBar,
     * hideEditor and initAndStart all use the field.
     */
    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new SplashPresenter(this);
        }
        return presenter;
    }

    /**
     * If the launching intent carries a non-empty client_url, the whole intent is copied and
     * retargeted to MainActivity, so MainActivity.handleIntent reads the same client_url.
     * Otherwise MainActivity opens plainly. Either way, finish takes the launcher off the back
     * stack.
     */
    @Override
    public void showRefresh() {
        Intent intent = getIntent();
        Logger.logInfo("协议url:" + intent.getStringExtra("client_url"));
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("client_url"))) {
            Intent i = new Intent(intent);
            i.setClass(LauncherActivity.this, MainActivity.class);
            //noinspection ConstantConditions
            i.putExtras(intent.getExtras());
            startActivity(i);
        } else {
            openActivity(MainActivity.class);
        }
        finish();
    }

    /**
     * True only once READ_PHONE_STATE has been granted.
     */
    @Override
    public boolean isAllowed() {
        return BirthdayUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE);
    }

    //Set Ad listener
    public SplashADListener adListener = new SplashADListener() {
        // The ad was shown and closed, so move straight on to MainActivity.
        @Override
        public void onADDismissed() {
            Logger.logInfo("onADDismissed");
            showRefresh();
        }

        @Override
        public void onNoAD(AdError error) {
            Logger.logInfo("onNoAD");
            String str = String.format("Banner onNoAD，eCode = %d, eMsg = %s",
                    error.getErrorCode(), error.getErrorMsg());
            Logger.logError(str);

            // Example: a failure 600 ms after startTime gives leftTime 1400, so showRefresh is
            // posted 1400 ms later. A failure at 2500 ms gives -500, so showRefresh runs at once,
            // and no zero or negative delay is ever posted.
            long leftTime = 2000 - (System.currentTimeMillis() - startTime);
            //No AD
            if (leftTime < 1) {
                showRefresh();
            } else {
                splashContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRefresh();
                    }
                }, leftTime);
            }
        }

        @Override
        public void onADPresent() {
            Logger.logInfo("onADPresent");
        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADTick(long l) {

        }

        @Override
        public void onADExposure() {
            Logger.logInfo("onADExposure");
        }

        @Override
        public void onADLoaded(long l) {
            Logger.logInfo("onADLoaded l:" + l);
        }
    };

    /**
     * Every confirm button in the dialog chain lands here. Consent is stored through the presenter
     * before the runtime starts.
     */
    public final void acceptPrivacy() {
        presenter.setPrivacyAccepted(this);
        initAndStart();
    }

    /**
     * MyApplication.initRuntimeTwo runs before presenter.activate, so whatever activate sets off
     * sees an initialised runtime. The cast requires the application class to be MyApplication.
     */
    public final void initAndStart() {
        ((MyApplication) getApplication()).initRuntimeTwo();
        presenter.activate();
    }

    /**
     * Second screen, reached by cancelling the first. It shows privacy_content as HTML with
     * privacy_service as the policy text and a privacy_exit_app cancel label; cancel escalates to
     * showExitDialog.
     */
    public final void showPermissionDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        String privacyContent = getString(R.string.privacy_content);
        String privacyTitle = getString(R.string.privacy_service);
        dialog.setContentHtml(privacyContent);
        dialog.setPolicyText(privacyTitle);
        dialog.setCancelText(R.string.privacy_exit_app);
        dialog.getShadowLayout().setTopShow(false);
        dialog.setCallback(new PrivacyDialog.ConfirmCallback() {
            @Override
            public void cancel() {
                showExitDialog();
            }

            @Override
            public void confirm() {
              acceptPrivacy();
            }
        });
        dialog.show();
    }

    /**
     * Final screen. Cancel finishes without storing consent, so the chain starts over on the next
     * launch; confirm stores consent and starts.
     */
    public final void showExitDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        String privacyContent = getString(R.string.privacy_empty_content);
        String privacyTitle = getString(R.string.privacy_service_content);
        dialog.setContentHtml(privacyContent);
        dialog.setPolicyText(privacyTitle);
        dialog.getShadowLayout().setTopShow(false);
        dialog.setCancelText(R.string.quit_app);
        dialog.setConfirmText(R.string.start_app);
        dialog.setCallback(new PrivacyDialog.ConfirmCallback() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void confirm() {
                acceptPrivacy();
            }
        });
        dialog.show();
    }

    /**
     * First screen, using PrivacyDialog's default texts. Cancel does not exit but opens
     * showPermissionDialog.
     */
    public void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setCallback(new PrivacyDialog.ConfirmCallback() {
            @Override
            public void cancel() {
                showPermissionDialog();
            }

            @Override
            public void confirm() {
                acceptPrivacy();
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.logInfo("LauncherActivity onResume");
    }
}
