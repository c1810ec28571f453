/*
 * Loads an ad-network banner into the fragment's banner container, but only for users who are not
 * VIP and not on the "market_google_01" channel. loadBannerAd checks both conditions, then finds
 * and caches the container, clears it, adds a new UnifiedBannerView and starts its request. The
 * listener ignores every event, so a failed request simply leaves the container empty.
 */
package app.ad.banner;

import android.text.TextUtils;
import android.widget.FrameLayout;

import app.config.AppConfig2;
import app.glide.TitleBarFragment;

import cn.cyvelor.birthday.R;

import com.app.module.BaseRuntimeData;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public abstract class BannerAdBase extends TitleBarFragment {

    public FrameLayout bannerContainer;

    public boolean isMarketGoogleChannel() {
        return TextUtils.equals(BaseRuntimeData.getInstance().getAppConfig().channel, "market_google_01");
    }

    public boolean isVipUser() {
        if (!BaseRuntimeData.getInstance().isLogin()) {
            return false;
        }

        // Only reached when logged in. Any level above 0 counts as VIP, so level 0 and the
        // logged-out case both get ads.
        return BaseRuntimeData.getInstance().getUser().getVipLevel() > 0;
    }


    /**
     * banner广告
     */
    public void loadBannerAd() {
        if (isVipUser()) {
            return;
        }

        if (isMarketGoogleChannel()) {
            return;
        }

        // The container is looked up once and cached in the field. It is cleared on every call, so
        // calling loadBannerAd again replaces the banner instead of stacking a second one.
        if (bannerContainer == null) {
            bannerContainer = (FrameLayout) findView(R.id.adBannerContainer);
        }
        // 先移除之前添加的广告
        bannerContainer.removeAllViews();

        String appKey = AppConfig2.meizuAppKey;
        String posID = AppConfig2.oppoAppId;
        // The position id comes from AppConfig2.oppoAppId and the app key from
        // AppConfig2.meizuAppKey, in that argument order.
        UnifiedBannerView bv = new UnifiedBannerView(getActivity(), posID, appKey, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {

            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });

        /* 发起广告请求，收到广告数据后会展示数据   */
        bannerContainer.addView(bv);
        bv.loadAD();
    }

}
