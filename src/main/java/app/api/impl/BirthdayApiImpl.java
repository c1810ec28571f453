/*
 * Turns BirthdayDM records into form parameters and sends them to the birthday endpoints, with
 * URLs built by BaseRuntimeData's getUrl. The asynchronous calls give the parsed result to a
 * PayCallback through HttpClient. The Sync variants return the parsed object to the caller
 * instead. Add and edit build nearly the same field list, but the callback and Sync versions
 * differ in which fields are optional or sent at all. One lazily created instance is handed out by
 * getInstance.
 */
package app.api.impl;

import android.text.TextUtils;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.BirthdayListP;
import com.app.module.protocol.bean.Birthday;
import com.app.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.api.BirthdayApi;
import app.http.HttpClient;
import app.http.PayCallback;

/**
 * 生日服务实现类
 * 提供生日相关的API操作
 */
public class BirthdayApiImpl implements BirthdayApi {
    public static BirthdayApiImpl instance;
    
    /**
     * The instance is created on the first call and reused while the static field stays non-null.
     */
    public static BirthdayApi getInstance() {
        if (instance == null) {
            instance = new BirthdayApiImpl();
        }
        return instance;
    }

    /**
     * 获取生日列表
     * 
     * @return 生日列表对象
     */
    @Override
    public BirthdayListP getBirthdayList() {
        // This is a synchronous GET with no query parameters; the parsed BirthdayListP is returned
        // directly rather than through a callback.
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/birthday/getBirthdayList");
        return HttpClient.getInstance().getSync(BirthdayListP.class, urlString);
    }

    /**
     * 编辑生日信息
     * 
     * @param param 生日数据模型，包含要更新的生日信息
     * @param callback 回调接口，用于处理请求结果
     */
    @Override
    public void editBirthday(BirthdayDM param,String tagsJson, PayCallback<Birthday> callback) {
        // The record's server id is sent first under id. Apart from that, addBirthday sends the
        // same fields in the same order.
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/birthday/editBirthday");
        List<com.app.net.NameValuePair> params = new ArrayList<com.app.net.NameValuePair>();
        params.add(new NameValuePair("id",String.valueOf(param.getServerId())));
        // phone, avatarUrl, albumUrls and tags are added only when TextUtils.isEmpty is false,
        // i.e. neither null nor "", so a blank value is left out rather than sent. Every other key
        // is always present.
        if (!TextUtils.isEmpty(param.getPhone())) {
            params.add(new NameValuePair("phone", param.getPhone()));
        }
        params.add(new NameValuePair("name",param.getName()));
        // Numbers and flags become text by concatenation with an empty string, e.g. a sex value of
        // 1 gives "1" and isIgnoreYear true gives "true".
        params.add(new NameValuePair("sex",""+param.getSex()));
        if (!TextUtils.isEmpty(param.getAvatarUrl())) {
            params.add(new NameValuePair("avatarUrl", param.getAvatarUrl()));
        }
        params.add(new NameValuePair("dateBirth",""+ param.getDate()));
        params.add(new NameValuePair("lunarCalendar",""+param.getCalenderType()));
        // reminderDays and relationship pass the getters' strings as they are, without the
        // empty-string concatenation used around them.
        params.add(new NameValuePair("reminderDays", param.getRemind()));
        params.add(new NameValuePair("relationship",param.getRelationShip()));
        params.add(new NameValuePair("type",""+param.getType()));
        params.add(new NameValuePair("remindHour",""+param.getRemindHour()));
        params.add(new NameValuePair("remindMinute",""+param.getRemindMinute()));
        params.add(new NameValuePair("title",param.getTitle()));
        params.add(new NameValuePair("detailAddress",param.getDetailAddress()));
        // The key desire carries getRemarks(); the key and the getter name differ, so keep the key
        // when renaming the getter.
        params.add(new NameValuePair("desire",param.getRemarks()));
        params.add(new NameValuePair("ignoreYear",""+param.isIgnoreYear()));
        params.add(new NameValuePair("doubleCalendar",""+param.isDoubleCalendar()));
        params.add(new NameValuePair("repeatNumber",""+param.getRepeatNumber()));
        params.add(new NameValuePair("repeatUnit",param.getRepeatUnit()));
        params.add(new NameValuePair("repeatRemind",""+param.isRepeatRemind()));
        if (!TextUtils.isEmpty(param.getAlbumUrls())) {
            params.add(new NameValuePair("albumUrls", param.getAlbumUrls()));
        }
        // tagsJson comes from the caller, not from the model, and is sent under tags only when it
        // is non-empty.
        if (!TextUtils.isEmpty(tagsJson)) {
            params.add(new NameValuePair("tags", tagsJson));
        }
        // An asynchronous form POST; the response is parsed as Birthday and passed to callback.
        HttpClient.getInstance().post(Birthday.class, urlString,params,callback);
    }

    @Override
    public void batchDeleteBirthdays(String serverId, PayCallback<BaseProtocol> callback) {
        // Every id to delete travels in the single ids value; nothing here splits or joins them.
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/birthday/batchDelete");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("ids", serverId));
        // Goes through postWithHeaders with null as its third argument, the same call shape
        // deleteBirthday uses.
        HttpClient.getInstance().postWithHeaders(BaseProtocol.class, urlString, null, params, callback);
    }




    /**
     * 获取生日详情
     *
     * @param id 生日ID
     * @param callback 回调
     */
    @Override
    public void getBirthdayDetail(String id,final PayCallback<Birthday> callback) {
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/birthday/detail");
        // The id is concatenated onto the query string as given, e.g. id 42 gives
        // .../api/birthday/detail?id=42.
        urlString = urlString + "?id=" + id;
        HttpClient.getInstance().get(Birthday.class, urlString,callback);
    }

    /**
     * 添加生日
     *
     * @param param 生日数据模型
     * @param callback 回调
     */
    @Override
    public void addBirthday(BirthdayDM param,String tagsJson,final PayCallback<Birthday> callback) {
        // Builds the same fields as editBirthday in the same order, minus id. A field added to one
        // list usually needs the same change in the other and in the two Sync methods.
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/birthday/add");
        List<com.app.net.NameValuePair> params = new ArrayList<com.app.net.NameValuePair>();
        if (!TextUtils.isEmpty(param.getPhone())) {
            params.add(new NameValuePair("phone", param.getPhone()));
        }
        params.add(new NameValuePair("name",param.getName()));
        params.add(new NameValuePair("sex",""+param.getSex()));
        if (!TextUtils.isEmpty(param.getAvatarUrl())) {
            params.add(new NameValuePair("avatarUrl", param.getAvatarUrl()));
        }
        params.add(new NameValuePair("dateBirth",""+ param.getDate()));
        params.add(new NameValuePair("lunarCalendar",""+param.getCalenderType()));
        params.add(new NameValuePair("reminderDays", param.getRemind()));
        params.add(new NameValuePair("relationship",param.getRelationShip()));
        params.add(new NameValuePair("type",""+param.getType()));
        params.add(new NameValuePair("remindHour",""+param.getRemindHour()));
        params.add(new NameValuePair("remindMinute",""+param.getRemindMinute()));
        params.add(new NameValuePair("title",param.getTitle()));
        params.add(new NameValuePair("detailAddress",param.getDetailAddress()));
        params.add(new NameValuePair("desire",param.getRemarks()));
        params.add(new NameValuePair("ignoreYear",""+param.isIgnoreYear()));
        params.add(new NameValuePair("doubleCalendar",""+param.isDoubleCalendar()));
        params.add(new NameValuePair("repeatNumber",""+param.getRepeatNumber()));
        params.add(new NameValuePair("repeatUnit",param.getRepeatUnit()));
        params.add(new NameValuePair("repeatRemind",""+param.isRepeatRemind()));
        if (!TextUtils.isEmpty(param.getAlbumUrls())) {
            params.add(new NameValuePair("albumUrls", param.getAlbumUrls()));
        }
        if (!TextUtils.isEmpty(tagsJson)) {
            params.add(new NameValuePair("tags", tagsJson));
        }
        HttpClient.getInstance().post(Birthday.class, urlString,params,callback);
    }

    @Override
    public void deleteBirthday(String birthdayId, PayCallback<BaseProtocol> callback) {
        // Uses the key birthdayId on its own path, while batchDeleteBirthdays uses ids on
        // batchDelete.
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/birthday/deleteBirthday");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("birthdayId", birthdayId));
        HttpClient.getInstance().postWithHeaders(BaseProtocol.class, urlString, null, params, callback);
    }

    @Override
    public BaseProtocol deleteBirthdaySync(String birthdayId) {
        // Same path and key as deleteBirthday, but sent with postSync, and the parsed BaseProtocol
        // is returned to the caller.
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/birthday/deleteBirthday");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("birthdayId", birthdayId));
        return HttpClient.getInstance().postSync(BaseProtocol.class, urlString, params);
    }

    @Override
    public BaseProtocol editBirthdaySync(BirthdayDM param) {
        // Unlike editBirthday, id, phone and avatarUrl are added without an emptiness check, the
        // id is passed without String.valueOf, and no albumUrls or tags are sent. The response is
        // parsed only as BaseProtocol, not Birthday.
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/birthday/editBirthday");
        List<com.app.net.NameValuePair> params = new ArrayList<com.app.net.NameValuePair>();
        params.add(new NameValuePair("id",param.getServerId()));
        params.add(new NameValuePair("phone",param.getPhone()));
        params.add(new NameValuePair("name",param.getName()));
        params.add(new NameValuePair("sex",""+param.getSex()));
        params.add(new NameValuePair("avatarUrl",param.getAvatarUrl()));
        params.add(new NameValuePair("dateBirth",""+ param.getDate()));
        params.add(new NameValuePair("lunarCalendar",""+param.getCalenderType()));
        params.add(new NameValuePair("reminderDays", param.getRemind()));
        params.add(new NameValuePair("relationship",param.getRelationShip()));
        params.add(new NameValuePair("remindHour",""+param.getRemindHour()));
        params.add(new NameValuePair("remindMinute",""+param.getRemindMinute()));
        params.add(new NameValuePair("detailAddress",param.getDetailAddress()));
        params.add(new NameValuePair("desire",param.getRemarks()));
        params.add(new NameValuePair("type",""+param.getType()));
        params.add(new NameValuePair("title",param.getTitle()));
        params.add(new NameValuePair("ignoreYear",""+param.isIgnoreYear()));
        params.add(new NameValuePair("doubleCalendar",""+param.isDoubleCalendar()));
        params.add(new NameValuePair("repeatNumber",""+param.getRepeatNumber()));
        params.add(new NameValuePair("repeatUnit",param.getRepeatUnit()));
        params.add(new NameValuePair("repeatRemind",""+param.isRepeatRemind()));
        return HttpClient.getInstance().postSync(BaseProtocol.class, urlString,params);
    }

    @Override
    public Birthday addBirthdaySync(BirthdayDM param) {
        // phone is skipped when empty, but avatarUrl is always added and albumUrls and tags are
        // never sent. The new record comes back as a parsed Birthday from postSync.
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/birthday/add");
        List<com.app.net.NameValuePair> params = new ArrayList<com.app.net.NameValuePair>();
        if (!TextUtils.isEmpty(param.getPhone())) {
            params.add(new NameValuePair("phone", param.getPhone()));
        }
        params.add(new NameValuePair("name",param.getName()));
        params.add(new NameValuePair("sex",""+param.getSex()));
        params.add(new NameValuePair("avatarUrl",param.getAvatarUrl()));
        params.add(new NameValuePair("dateBirth",""+ param.getDate()));
        params.add(new NameValuePair("lunarCalendar",""+param.getCalenderType()));
        params.add(new NameValuePair("reminderDays", param.getRemind()));
        params.add(new NameValuePair("relationship",param.getRelationShip()));
        params.add(new NameValuePair("type",""+param.getType()));
        params.add(new NameValuePair("remindHour",""+param.getRemindHour()));
        params.add(new NameValuePair("remindMinute",""+param.getRemindMinute()));
        params.add(new NameValuePair("title",param.getTitle()));
        params.add(new NameValuePair("detailAddress",param.getDetailAddress()));
        params.add(new NameValuePair("desire",param.getRemarks()));
        params.add(new NameValuePair("ignoreYear",""+param.isIgnoreYear()));
        params.add(new NameValuePair("doubleCalendar",""+param.isDoubleCalendar()));
        params.add(new NameValuePair("repeatNumber",""+param.getRepeatNumber()));
        params.add(new NameValuePair("repeatUnit",param.getRepeatUnit()));
        params.add(new NameValuePair("repeatRemind",""+param.isRepeatRemind()));
        return HttpClient.getInstance().postSync(Birthday.class, urlString,params);
    }
}
