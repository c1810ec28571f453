/*
 * Gives callers the ad SDK's manager by asking TTAdSdk for it anew on every call.
 */
package ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告的管理器（AdvertisementFragment 用它创建广告加载器）
 */
public class AdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
