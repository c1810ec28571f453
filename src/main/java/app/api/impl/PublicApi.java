/*
 * Wraps the public backend endpoints and image upload. Most methods resolve a relative path with
 * BaseRuntimeData.getUrl, then add query values by string concatenation or build form pairs. They
 * pass the response class and the caller's PayCallback to HttpClient, which delivers the result
 * later. uploadImage works differently and returns its result directly: it builds one
 * UploadManager pointed at the backend upload url, fetches an upload token with a blocking GET,
 * and puts the file under a generated key. The manager is stored in the uploader field and reused
 * on every later upload.
 */
package app.api.impl;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.FixedZone;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.ConstellationFortuneListP;
import com.app.module.protocol.DrawLotsListP;
import com.app.module.protocol.FestivalListP;
import com.app.module.protocol.HistoryDayListP;
import com.app.module.protocol.MenuListP;
import com.app.module.protocol.ZodiacListP;
import com.app.module.protocol.bean.DrawLots;
import com.app.module.protocol.bean.Init;
import com.app.module.protocol.bean.Update;
import com.app.module.protocol.bean.UploadImage;
import com.app.module.protocol.bean.UploadToken;
import com.app.module.protocol.bean.Zodiac;
import com.app.net.NameValuePair;
import app.util.AppUtils;
import app.util.Logger;
import app.http.HttpClient;
import app.http.PayCallback;

import java.util.ArrayList;
import java.util.List;

public class PublicApi implements app.api.ToolsApi {

    public static PublicApi instance;
    /**
     * Null until the first uploadImage call builds it; after that the same manager serves every
     * upload.
     */
    public UploadManager uploader;

    /**
     * Lazily creates the single instance and returns it typed as the interface.
     */
    public static app.api.ToolsApi getInstance() {

        if (instance == null) {

            instance = new PublicApi();
        }

        return instance;

    }

    @Override
    public void getDrawLotsList(PayCallback<DrawLotsListP> caller) {
        String url = "/api/public/drawLotsHistory";
        // getUrl turns the relative path into the full backend url used for the request.
        url = BaseRuntimeData.getInstance().getUrl(url);
        HttpClient.getInstance().get(DrawLotsListP.class, url, caller);
    }

    /**
     * 上传图片
     *
     * @param imgPath
     * @return UploadImage
     */
    @Override
    public UploadImage uploadImage(String imgPath) {
        // The upload url is read only when the manager is first built, so a later change to the
        // backend url does not reach an existing manager.
        if(uploader==null){
            // Uploads go to the backend's upload path rather than to a storage zone.
            final String uploadUrl = BaseRuntimeData.getInstance().getUrl("/api/upload/file");
            // The SDK's own usage log would go to the provider's servers: it is kept off.
            com.qiniu.android.collect.Config.isRecord = false;
            com.qiniu.android.collect.Config.isUpload = false;
            // The SDK's synchronous put skips the url converter and builds its url from the zone's
            // host and the scheme, so the host is the upload url without its scheme.
            uploader = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{uploadUrl.replaceFirst("^https?://", "")}))
                    .useHttps(uploadUrl.startsWith("https://")).urlConverter(url -> uploadUrl).build());
        }
        // The result is filled on every branch below and returned: on success it carries the key,
        // on failure an error code.
        UploadImage uploadImage = new UploadImage();
        String url = "/api/upload/getToken";
        url = BaseRuntimeData.getInstance().getUrl(url);

        // getSync returns the parsed token instead of calling back, so uploadImage does not return
        // until both the token request and the put below have finished.
        UploadToken uploadToken = HttpClient.getInstance().getSync(UploadToken.class, url, null);
        // A missing token response is reported as -1; an unsuccessful one passes on the server's
        // own error code.
        if (uploadToken == null) {
            uploadImage.setErrorCode(-1);
        } else if (!uploadToken.isSuccess()) {
            Logger.logInfo("获取token失败" + uploadToken + " 错误说明:" + uploadToken.getErrorReason() + " 错误code:" + uploadToken.getErrorCode());
            uploadImage.setErrorCode(uploadToken.getErrorCode());
        } else {
            long time = System.currentTimeMillis();
            // The key is the current time in milliseconds, then AppUtils.randomString(5), then
            // ".jpg"; e.g. a time of 1234 and a random part abcde give "1234abcde.jpg".
            String key = time + AppUtils.randomString(5)+ ".jpg";
            ResponseInfo result = uploader.syncPut(imgPath,key,
                    uploadToken.getUpToken(), null);
            if (result.isOK()) {
                // Only the storage key is stored through setUrl, not a full address.
                uploadImage.setUrl(key);
                Logger.logInfo("上传成功 文件名称:" + key);
            } else {
                // Every failed put is reported as -1, the same code as a missing token, so the
                // HTTP status appears only in the log.
                uploadImage.setErrorCode(-1);
                Logger.logInfo("上传失败 错误状态码:" + result.statusCode + " 错误说明:"
                        + result.toString());
            }
        }
        return uploadImage;
    }

    @Override
    public void getConstellationFortune(String month, String day,PayCallback<ConstellationFortuneListP> caller) {
        String url = "/api/public/getConstellationInfoList";
        // Month and day are appended as given, with no formatting or encoding.
        url = BaseRuntimeData.getInstance().getUrl(url)+"?month="+month+"&day="+day;

        HttpClient.getInstance().get(ConstellationFortuneListP.class, url, caller);
    }

    @Override
    public void getFestivalList(int type,PayCallback<FestivalListP> caller) {
        String url = "/api/public/getFestivalList";
        url = BaseRuntimeData.getInstance().getUrl(url)+"?type="+type;
        // The int type is appended in decimal form, and the request goes through getWithParams
        // with no extra params and the flag false.
        HttpClient.getInstance().getWithParams(FestivalListP.class, url, null ,caller,false);
    }

    @Override
    public void getInit(String pushToken,PayCallback<Init> caller) {
        String url = "/api/public/init";
        url = BaseRuntimeData.getInstance().getUrl(url);

        List<NameValuePair> alExtruParams = new ArrayList<>();
        // The push token travels as a form field in the POST body, not in the query string.
        alExtruParams.add(new NameValuePair("pushToken",pushToken));

        HttpClient.getInstance().postWithParams(Init.class, url, alExtruParams, caller);
    }

    @Override
    public void getMenuList(String showLocation, PayCallback<MenuListP> caller) {
        String url = "/api/public/menuList";
        String tmpUrl = BaseRuntimeData.getInstance().getUrl(url)+"?showLocation="+showLocation;
        HttpClient.getInstance().get(MenuListP.class, tmpUrl, caller);


    }

    @Override
    public void getHistoryDayList(String month, String day, PayCallback<HistoryDayListP> caller) {
        String url = "/api/public/getHistoryDayList";
        String tmpUrl = BaseRuntimeData.getInstance().getUrl(url) + "?month=" + month+"&day="+ day;
        HttpClient.getInstance().get(HistoryDayListP.class, tmpUrl, caller);

    }

    @Override
    public void getZodiacList(PayCallback<ZodiacListP> caller) {
        String url = "/api/public/getChineseZodiacList";
        url = BaseRuntimeData.getInstance().getUrl(url);
        HttpClient.getInstance().get(ZodiacListP.class, url, caller);
    }

    @Override
    public void checkUpdate(PayCallback<Update> caller) {
        String url = "/api/setting/version_update";
        url = BaseRuntimeData.getInstance().getUrl(url);

        HttpClient.getInstance().get(Update.class, url, caller);
    }

    @Override
    public void getDrawLotsById(int lotsTypeId, PayCallback<DrawLots> caller) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/public/drawLots");
        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        // The lots type id is sent under the field name "type" as its decimal string.
        alExtruParams.add(new NameValuePair("type", lotsTypeId+""));

        HttpClient.getInstance().postWithParams(DrawLots.class, url, alExtruParams, caller);
    }

    @Override
    public void getZodiac(String id, PayCallback<Zodiac> caller) {
        String url = "/api/public/getZodiacDetail";
        String tmpUrl = BaseRuntimeData.getInstance().getUrl(url) + "?id=" + id;
        // The detail id is appended to the query string exactly as passed in.
        HttpClient.getInstance().get(Zodiac.class, tmpUrl, caller);

    }

    @Override
    public void getDrawLots(String id, PayCallback<DrawLots> caller) {
        String url = "/api/public/drawLotsDetail";
        String tmpUrl = BaseRuntimeData.getInstance().getUrl(url) + "?id=" + id;
        HttpClient.getInstance().get(DrawLots.class, tmpUrl, caller);

    }
}
