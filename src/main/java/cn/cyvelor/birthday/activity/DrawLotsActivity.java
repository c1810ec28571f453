/*
 * A screen for drawing temple lots, with one pager page, a draw button, history and back buttons,
 * and a sound toggle. A draw first passes login, purchase and rating checks in onClick. It then
 * asks the presenter to draw for the current page and shows an opening animation in a
 * SplashAdDialog. When the animation ends, onPlayFinished reads the presenter's result and shows
 * it in a DrawLotsDialog. soundOn decides whether the draw sound plays, and the toggle swaps its
 * icon to match.
 */
package cn.cyvelor.birthday.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.WebForm;

import com.app.base.BaseActivity;
import com.app.module.protocol.bean.DrawLots;

import app.adapter.MainPagerAdapter;
import app.api.impl.ImageLoaders;
import app.birthday.ui.TypedFragment;
import app.dialog.DrawLotsDialog;
import app.dialog.RateDialog;
import app.dialog.SplashAdDialog;
import app.glide.BasePresenter;
import app.helper.SoundPlayer;
import app.mvp.view.DrawResultView;
import app.presenter.DrawResultPresenter;
import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;
import app.util.Logger;
import app.util.StatusBarUtil;

/**
 * 抽签
 */
public class DrawLotsActivity extends BaseActivity implements DrawResultView, View.OnClickListener, ImageLoaders.ImageOptions {

    /**
     * 签筒分页
     */
    public ViewPager viewPager;

    /**
     * 签筒开启
     */
    public SplashAdDialog drawDialog;

    /**
     * 声音开关
     */
    public ImageView soundToggle;

    /**
     * 是否打开音效
     */
    public boolean soundOn = true;

    public DrawResultPresenter presenter12;

    @Override
    public void initData() {
        findViewById(R.id.start_draw).setOnClickListener(this);
        findViewById(R.id.draw_lots_history).setOnClickListener(this);
        findViewById(R.id.draw_lots_back).setOnClickListener(this);
        // soundToggle is assigned only in initTitleBar, so that method must have run before this
        // line.
        soundToggle.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_draw_lots);
        super.initTitleBar(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        MainPagerAdapter adapter= new MainPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(TypedFragment.newInstance(0), getString(R.string.draw_temple_lots));
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        soundToggle = (ImageView) findViewById(R.id.sound_toggle);
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter12 == null) {
            presenter12 = new DrawResultPresenter(this);
        }
        return presenter12;
    }

    @Override
    public void onDrawResult(DrawLots result) {

    }

    @Override
    public void onClick(View v) {
        //开始抽签
        if (v.getId() == R.id.start_draw) {
            if (!presenter12.isLogin()) {
                openActivity(LoginActivity.class);
                return;
            }
            // The purchase prompt appears only when the user is neither VIP nor isDrawnToday;
            // either one lets the draw go on.
            if (!presenter12.isVip() && !presenter12.isDrawnToday()) {
                //弹出充值框
                String cnt = getString(R.string.need_buy_vip_to_do);
                new ConfirmDialog(this, cnt, dialogCallback).show();
                return;
            }
            // A due rating prompt takes the place of this draw, so the user must tap again to
            // draw.
            if(presenter12.isMarketPromptDue()) {
                new RateDialog(this).show();
                return;
            }
            //抽签
            int currentItem = viewPager.getCurrentItem();
            // The presenter numbers pages from 1. With the single page added in initTitleBar,
            // currentItem is 0 and this call is draw(1).
            presenter12.draw(currentItem +1);
            if(soundOn) {
                //播放签筒音效
                SoundPlayer.getInstance().playAsset(this, "draw_lots_sound_one.mp3", false, 1);
            }
            //弹出签筒开启动画
            drawDialog = new SplashAdDialog(this, this);
            drawDialog.show();
        } else if(v.getId() == R.id.draw_lots_history) {
            //历史抽签记录
            if (!presenter12.isLogin()) {
                openActivity(LoginActivity.class);
                return;
            }
            openActivity(DrawLotsHistoryActivity.class);
        } else if(v.getId() == R.id.draw_lots_back) {
            finish();
        } else if(v.getId() == R.id.sound_toggle) {
            //声音转换
            soundOn = !soundOn;
            if(soundOn) {
                soundToggle.setImageResource(R.drawable.icon_sopen);
            } else {
                soundToggle.setImageResource(R.drawable.icon_sclose);
            }
        }
    }

    /**
     * 弹窗回调
     */
    public DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void onConfirm(Dialog dialog) {
            // Builds the VIP page address through the app context and opens it in WebviewActivity.
            String url = presenter12.getAppContext().buildUrl("/api/web/vip?showWeixin=true");
            WebForm webForm = new WebForm(url);
            openActivityWithForm(WebviewActivity.class, webForm);
        }
    };

    @Override
    public void onPlayFinished() {
        //关闭动画
        if (drawDialog != null && drawDialog.isShowing()) {
            drawDialog.dismiss();
            drawDialog = null;
        }
        Logger.logInfo("gif动画播放完成");
        //弹出签筒结果
        DrawLots lots = presenter12.getDrawResult();
        // A null result shows an error toast instead of the result dialog.
        if(lots == null) {
            showToastRes(R.string.draw_lots_error);
            return;
        }
        new DrawLotsDialog(this, presenter12.getDrawResult()).show();
    }
}
