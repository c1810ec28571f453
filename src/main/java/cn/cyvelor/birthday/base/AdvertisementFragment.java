package cn.cyvelor.birthday.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.cyvelor.birthday.app.Constants;

import com.app.base.BaseFragment;
import com.app.module.BaseRuntimeData;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.R;

import java.util.List;

import ad.AdManagerHolder;

import app.util.DisplayUtils;
import app.util.Logger;

/**
 * Base fragment that loads one banner express ad into the container view when the view is
 * initialised. VIP users and the Google channel never get an ad.
 */
public abstract class AdvertisementFragment extends BaseFragment {
    public FrameLayout adContainer;
    public TTNativeExpressAd expressAd;

    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    public TTAdNative.NativeExpressAdListener loadListener;

    public boolean adLoaded;

    /**
     * Runs only after a successful load. The container is cleared before adding, so it holds at
     * most one ad view.
     */
    private void renderAd() {
        if(adLoaded && expressAd != null) {
            adContainer.removeAllViews();
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(getActivity(), dislikeCallback);
            View adView = expressAd.getExpressAdView();
            if(adView != null && adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        } else {
            Logger.logInfo("请先加载广告");
        }
    }

    public void initListeners() {
        loadListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.logInfo("banner load fail: errCode: " + i + ", errMsg: " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad of the returned list is shown; an empty or null list leaves
                // the fragment without an ad.
                if(list != null && list.size() > 0) {
                    Logger.logInfo("banner load success");
                    expressAd = list.get(0);
                    adLoaded = true;
                    renderAd();
                } else {
                    Logger.logInfo("banner load success, but list is null");
                }
            }
        };

        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.logInfo("banner clicked");

            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.logInfo("banner showed");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Logger.logInfo("banner renderFail, errCode" + i + ", errMsg: " + s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Logger.logInfo("banner render success");
            }
        };

        dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Logger.logInfo("DislikeInteractionCallback onShow");
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                Logger.logInfo("banner closed");
                // Dismissing removes the view only; the ad object is kept until onDestroy.
                if(adContainer != null) {
                    adContainer.removeAllViews();
                }
            }

            @Override
            public void onCancel() {
                Logger.logInfo("DislikeInteractionCallback onCancel");
            }
        };
    }

    public void loadAd() {
        // No request is made here, so expressAd stays null and onDestroy has nothing to release.
        if(isVip() || isGoogleMarket()) {
            return;
        }
        // The id comes from the Material library's R, so the host layout must use that container
        // id.
        this.adContainer = (FrameLayout) findView(R.id.container);
        Logger.logInfo("加载广告 container:" + adContainer);
        if(adContainer == null) {
            return;
        }

        // Size is in pixels: screen width minus 5dp, by 110dp. For example, a 1080px screen at
        // density 3 gives 1065 x 330.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(Constants.Ad.BANNER_ID)
                .setImageAcceptedSize(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(getActivity(), 5), DisplayUtils.dpToPx(getContext(),110))
                .build();
        TTAdNative ttAdNative = AdManagerHolder.get().createAdNative(getContext());
        // The listeners must exist before the load call, since the callback is passed by
        // reference.
        initListeners();
        ttAdNative.loadBannerExpressAd(adSlot, loadListener);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadAd();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loaded ad's resources along with the fragment.
        if(expressAd != null) {
            expressAd.destroy();
        }

    }

    public boolean isGoogleMarket() {
        return TextUtils.equals(BaseRuntimeData.getInstance().getAppConfig().channel, "market_google_01");
    }

    /**
     * 获取VIP状态
     */
    public boolean isVip() {
        // Logged-out users never count as VIP, whatever level a stored user has.
        return BaseRuntimeData.getInstance().isLogin()
                && BaseRuntimeData.getInstance().getUser().getVipLevel() > 0;
    }

}
