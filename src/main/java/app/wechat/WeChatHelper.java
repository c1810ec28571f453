/*
 * Shares a web page link with WeChat friends through WeChatPresenter, titled with the app's name;
 * one helper, created on first request, serves the process.
 */
package app.wechat;

import com.app.module.BaseRuntimeData;

import app.presenter.WeChatPresenter;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.WebForm;

/**
 * 分享到微信
 */
public class WeChatHelper {

    public static WeChatHelper instance;

    public static synchronized WeChatHelper getInstance() {
        if (instance == null) {
            instance = new WeChatHelper();
        }
        return instance;
    }

    /**
     * 把网页 url 分享给微信好友，标题是APP名称
     */
    public void share(String url) {
        // The context comes from BaseRuntimeData, so it must already hold one before share is
        // called.
        android.content.Context context = BaseRuntimeData.getInstance().getContext();
        String title = context.getString(R.string.app_name);
        // The app name fills both the second and third WebForm values, and the url both the first
        // and fourth.
        WeChatPresenter.getInstance(context).shareWebPage(false, new WebForm(url, title, title, url));
    }
}
