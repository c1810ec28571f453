/*
 * About screen that shows the app version and sends the back icon and six rows to one onClick.
 * Rating opens the app store page, and the two copy rows put a string resource on the clipboard.
 * Sharing and the two web pages go through ShareInfoPresenter. Share is two steps: onClick asks
 * the presenter to load share data, and onShareInfo, the ShareView callback, sends the result on
 * as plain text.
 */
package cn.cyvelor.birthday.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.module.protocol.bean.ShareInfo;

import app.presenter.ShareInfoPresenter;
import app.mvp.view.ShareView;
import cn.cyvelor.birthday.R;
import app.glide.BasePresenter;
import app.util.AppUtils;

/**
 * 关于界面
 */
public class AboutMeActivity extends BaseActivity implements View.OnClickListener, ShareView {

    /**
     * Set once in initTitleBar to "V" followed by the version name from AppUtils.
     */
    public TextView versionView;

    public ShareInfoPresenter shareInfoPresenter;

    @Override
    public void initData() {
        setTitle(R.string.title_about_me);
        setLeftIcon(R.drawable.ic_back, this);

        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.rate).setOnClickListener(this);
        findViewById(R.id.protocol).setOnClickListener(this);
        findViewById(R.id.copy_qq_group).setOnClickListener(this);
        findViewById(R.id.copy_weixin).setOnClickListener(this);

    }


    @Override
    public void initTitleBar(Bundle view) {
        // The layout must be set before super.initTitleBar and the findViewById call below,
        // because both look up views in it.
        setContentView(R.layout.activity_about_me);
        super.initTitleBar(view);
        versionView = findViewById(R.id.version);
        versionView.setText("V" + AppUtils.getVersionName(this));
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter is created once; later calls return the same instance, which onClick
        // reaches through shareInfoPresenter.
        if (shareInfoPresenter == null) {
            shareInfoPresenter = new ShareInfoPresenter(this);
        }
        return shareInfoPresenter;
    }

    /**
     * Asks Android to open a market: URI for this package id. If no installed app handles it,
     * startActivity throws, and the catch turns that into a toast instead of a crash.
     */
    public final void openMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.cyvelor.birthday"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToastRes(R.string.error_open_market);
        }
    }

    @Override
    public void onShareInfo(ShareInfo shareInfo) {
        // Builds an implicit ACTION_SEND intent whose only extra is the text from
        // ShareInfo.getShareString().
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.getShareString());
        startActivity(sendIntent);
    }

    @Override
    public void onClick(View v) {
        // view_title_left is the back icon that setLeftIcon registered with this listener in
        // initData.
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.rate) {
            // 打开应用市场
            openMarket();

        } else if (v.getId() == R.id.share) {
            // 分享应用
            shareInfoPresenter.loadShareInfo();

        } else if (v.getId() == R.id.protocol) {
            // 用户协议
            shareInfoPresenter.openPage("/useragreement.html");

        } else if (v.getId() == R.id.feedback) {
            // 用户隐私
            shareInfoPresenter.openPage("/privacypolicytwo.html");

        }else if (v.getId() == R.id.copy_qq_group) {
            // Both copy rows work the same way: copy a string resource, then show the same
            // confirmation toast.
            AppUtils.copyToClipboard(this,getString(R.string.qq_group_number) );
            showToastRes(R.string.toast_copied_to_clipboard);

        }else if (v.getId() == R.id.copy_weixin) {
            AppUtils.copyToClipboard(this,getString(R.string.weixin_number) );
            showToastRes(R.string.toast_copied_to_clipboard);
        }

    }
}
