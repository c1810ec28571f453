/*
 * Gives share-capable pages one handler for share-sheet items: copy link, WeChat chat or Moments,
 * QQ friend or QZone, all using the WebForm a subclass puts in shareContent. The WeChat and QQ
 * helpers are created on first use and kept. Each share first checks that the target app is
 * installed and shows a toast if it is not. Activity results go to the QQ helper once it exists,
 * and the UserBindView callbacks are empty.
 */
package cn.cyvelor.birthday.activity;

import android.content.Intent;

import androidx.annotation.Nullable;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.ShareItem;
import cn.cyvelor.birthday.module.WebForm;

import com.app.base.BaseActivity;
import com.app.module.User;

import app.adapter.ShareAdapter;
import app.mvp.view.UserBindView;
import app.presenter.WeChatPresenter;
import app.presenter.QQLoginPresenter;

import app.util.AppUtils;

/**
 * 分享相关功能抽象基类
 */
public abstract class ShareBaseActivity extends BaseActivity implements ShareAdapter.OnShareItemClickListener,
        UserBindView {

    /**
     * Must be set by the subclass before an item is clicked; every branch reads it.
     */
    public WebForm shareContent;

    public WeChatPresenter wechatHelper;
    public QQLoginPresenter qqHelper;

    @Override
    public void showText(String text) {

    }

    @Override
    public void onUserBound(User user) {

    }

    /**
     * The first argument to shareWebPage is false for a chat and true for Moments; the QQ helper
     * is created with this page as both context and view.
     */
    @Override
    public void onShareItemClick(ShareItem item) {
        if (item.isCopyLink()) {
            AppUtils.copyToClipboard(this, shareContent.getUrl());
        } else if (item.isWechat()) {
            if (null == wechatHelper) {
                wechatHelper = WeChatPresenter.getInstance(this);
            }

            // 检查微信是否已安装
            if (!wechatHelper.isWeChatInstalled()) {
                showToastRes(R.string.install_wechat_hint);
                return;
            }
            wechatHelper.shareWebPage(false, shareContent);
        } else if (item.isWechatMoment()) {
            if (null == wechatHelper) {
                wechatHelper = WeChatPresenter.getInstance(this);
            }

            // 检查微信是否已安装
            if (!wechatHelper.isWeChatInstalled()) {
                showToastRes(R.string.install_wechat_hint);
                return;
            }

            wechatHelper.shareWebPage(true, shareContent);
        } else if (item.isQQFriend()) {
            if (null == qqHelper) {
                qqHelper = new QQLoginPresenter(this, this);
            }

            // 检查QQ是否已安装
            if (!qqHelper.isQQInstalled(this)) {
                showToastRes(R.string.install_qq_hint);
                return;
            }

            qqHelper.shareToQQ(shareContent);
        } else if (item.isQQZone()) {
            if (null == qqHelper) {
                qqHelper = new QQLoginPresenter(this, this);
            }

            // 检查QQ是否已安装
            if (!qqHelper.isQQInstalled(this)) {
                showToastRes(R.string.install_qq_hint);
                return;
            }

            qqHelper.shareToQzone(shareContent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only when a QQ share has created the helper, so the QQ helper can handle
        // results of flows it started.
        if (qqHelper != null) {
            qqHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
