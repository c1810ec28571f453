package cn.cyvelor.birthday.base;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.app.base.BaseActivity;
import com.app.module.BaseRuntimeData;
import com.qq.e.ads.banner2.UnifiedBannerView;

import app.config.AppConfig2;
import cn.cyvelor.birthday.R;

/**
 * Screen with a banner ad at the bottom (R.id.adBannerContainer), like BannerAdBase for the tabs:
 * no banner for a VIP user or on the Google market channel.
 */
public abstract class AdvertisementActivity extends BaseActivity {

    public FrameLayout adContainer;

    public void loadAdvertisement() {
        BaseRuntimeData runtimeData = BaseRuntimeData.getInstance();
        if (runtimeData.isLogin() && runtimeData.getUser().getVipLevel() > 0) {
            return;
        }
        if (TextUtils.equals(runtimeData.getAppConfig().channel, "market_google_01")) {
            return;
        }
        adContainer = findViewById(R.id.adBannerContainer);
        if (adContainer == null) {
            return;
        }
        adContainer.removeAllViews();
        // No callbacks are needed: without an ad the container simply stays empty.
        UnifiedBannerView bannerView = new UnifiedBannerView(this, AppConfig2.oppoAppId, AppConfig2.meizuAppKey, null);
        adContainer.addView(bannerView);
        bannerView.loadAD();
    }
}
