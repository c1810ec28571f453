/*
 * Shows a web page described by a WebForm passed as the intent object, loaded into a WebWidget.
 * The form is kept as the inherited shareContent, which is also what the share flow uses. The
 * screen closes when the form or its URL is missing, and shows a share icon only when a share
 * title exists. The back key first goes back through web history, and the widget is released on
 * destroy.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.ShareItem;
import cn.cyvelor.birthday.module.WebForm;
import cn.cyvelor.birthday.view.WebWidget;

import app.dialog.ShareDialog;
import app.mvp.view.MessageView;

import app.glide.BasePresenter;

public class WebviewActivity extends ShareBaseActivity implements View.OnClickListener, MessageView {
    public WebWidget webWidget;
    public ShareDialog shareDialog;

    @Override
    public void initData() {
        setLeftIcon(R.mipmap.ic_back, this);
        // No share title means nothing worth sharing, so the right icon is left out.
        if (shareContent != null && !TextUtils.isEmpty(shareContent.getShareTitle())) {
            setRightIcon(R.mipmap.ic_share, this);
        }
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        super.initTitleBar(savedInstanceState);
        // Assigned to the inherited shareContent so sharing in ShareBaseActivity uses this page's
        // data.
        shareContent = (WebForm) getIntentObject();
        if (shareContent == null) {
            finish();
            return;
        }
        String url = shareContent.getUrl();
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        String title = shareContent.getTitle();
        if (!TextUtils.isEmpty(title)) {
            setCenterTitle(shareContent.getTitle());
        }
        webWidget = findViewById(R.id.webWidget);
        //加载数据
        webWidget.load(shareContent, this);
    }

    @Override
    public void onShareItemClick(ShareItem item) {
        // The dialog is closed before sharing starts, so it does not stay over the share target.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onShareItemClick(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_title_left) {
            finish();
        } else if (view.getId() == R.id.view_title_right) {
            shareDialog = new ShareDialog(this, this);
            shareDialog.show();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initTitleBar finished early for a missing form or URL.
        if (webWidget != null) {
            webWidget.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When goBack returns true the key is consumed; otherwise back falls through and
            // closes the screen.
            if (webWidget.goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showText2(String text) {
        setCenterTitle(text);
    }
}
