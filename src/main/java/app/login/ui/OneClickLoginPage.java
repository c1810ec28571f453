/*
 * Sets up the verify helper's one-click login screen from a caller-supplied layout and routes its
 * buttons to the inherited listener. configureAuthPage first drops earlier configs, then registers
 * the layout, whose views are bound only when the helper calls onViewCreated, and then sets the
 * look of the privacy links, checkbox and phone number. setWeixinVisible must run before that
 * callback because the flag is read only there, while setQqVisible works only after it, once
 * rootView is set. The listener is read at click time, so setListener may be called at any point.
 */
package app.login.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.app.oneclicklogin.R;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class OneClickLoginPage extends AuthPageBase{
    /**
     * Urls shown behind the two privacy entries of the UI config.
     */
    public String agreementUrl,privacyUrl;
    /**
     * Root of the inflated custom layout; null until onViewCreated runs.
     */
    public View rootView;
    /**
     * Defaults to false, so tv_weixin stays hidden unless setWeixinVisible(true) was called first.
     */
    public boolean weixinVisible;

    public OneClickLoginPage(Activity context, UMVerifyHelper verifyHelper, String agreementUrl, String privacyUrl){
        super(context,verifyHelper);
        this.agreementUrl = agreementUrl;
        this.privacyUrl   = privacyUrl;
    }


    public void configureAuthPage(int layout) {
        // Removing both configs first means each call starts with no registered layout or views.
        verifyHelper.removeAuthRegisterXmlConfig();
        verifyHelper.removeAuthRegisterViewConfig();

        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        // On API 26 exactly, the page follows the orientation of the activity behind it instead of
        // sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }


        verifyHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(layout, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        rootView = view;

                        // The left title button closes the helper's login page and also finishes
                        // the host activity.
                        findViewById(R.id.view_title_left).setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                verifyHelper.quitLoginPage();
                                activity.finish();
                            }

                        });

                        findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(listener!=null){
                                    listener.onSwitchAccount();
                                }
                            }
                        });

                        // INVISIBLE keeps the button's space in the layout, and nothing here makes
                        // it visible again.
                        if(!weixinVisible){
                            findViewById(R.id.tv_weixin).setVisibility(View.INVISIBLE);
                        }
                        // Both buttons share one listener that tells them apart by view id.
                        findViewById(R.id.tv_qq).setOnClickListener(clickListener);

                        //微信
                        findViewById(R.id.tv_weixin).setOnClickListener(clickListener);
                    }
                }).build());

        // Privacy links use the constructor's urls, and the checkbox starts unchecked. The custom
        // layout supplies its own title bar, so the helper's nav bar, logo, slogan and switch
        // button are all hidden.
        verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", agreementUrl)
                .setAppPrivacyTwo("《隐私政策》", privacyUrl)
                .setAppPrivacyColor(0xff999999, Color.parseColor("#3684FC"))
                // 导航栏
                .setNavHidden(true)
                // logo
                .setLogoHidden(true)
                // slogan是否隐藏
                .setSloganHidden(true)
                //隐藏切换其他登陆方式按钮
                .setSwitchAccHidden(true)
                .setLightColor(true)
                .setPrivacyTextSize(12)
                .setPrivacyMargin(46)
                // 勾选框
                .setCheckboxHidden(false)
                .setUncheckedImgPath("icon_agreement_unselect")
                .setCheckedImgPath("icon_agreement_select")
                // 隐藏toast 提示
                .setLogBtnToastHidden(true)
                // checkboox 宽高
                .setCheckBoxWidth(35)
                .setCheckBoxHeight(35)
                // 是否选中协议
                .setPrivacyState(false)
                .setStatusBarColor(0x00000000)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                // 隐私界面返回按钮大小
                .setWebNavTextSize(20)
                .setNumberSize(20)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogBtnBackgroundPath("shape_main_color_bg")
                .setScreenOrientation(screenOrientation)
                .create());
    }

    /**
     * Dispatches by view id: tv_qq goes to onQqClick and tv_weixin to onWeixinClick. Clicks
     * arriving while no listener is set are dropped.
     */
    public View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(v.getId()== R.id.tv_qq){
                if(listener!=null){
                    listener.onQqClick();
                }

            }else if(v.getId()==R.id.tv_weixin){
                if(listener!=null){
                    listener.onWeixinClick();
                }

            }
        }
    };

    public void setQqVisible(boolean visible){
        // Before onViewCreated there is no view to change, so the call does nothing and is not
        // remembered.
        if(rootView==null){
            return;
        }
        if(visible){
            rootView.findViewById(R.id.tv_qq).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.tv_qq).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Only stores the flag for the next onViewCreated; it does not touch a view that is already
     * shown.
     */
    public void setWeixinVisible(boolean visible){
        this.weixinVisible = visible;
    }
}
