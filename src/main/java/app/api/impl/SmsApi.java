/*
 * Wraps the SMS endpoints: message types, liked contents, the user's sent messages, paged content
 * lists, scheduled sends to several birthdays, and like, unlike and delete actions. Reads build a
 * GET url by concatenating query values onto the path that BaseRuntimeData resolves. Writes post
 * form pairs. Every result goes to the caller's PayCallback. updateSmsContent works out the next
 * page number from the page object that was loaded before.
 */
package app.api.impl;

import android.text.TextUtils;

import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.MySmsListP;
import com.app.module.protocol.SmsContentListP;
import com.app.module.protocol.SmsTypeListP;
import com.app.module.protocol.bean.Init;
import com.app.module.protocol.bean.MySms;
import com.app.net.NameValuePair;
import app.http.HttpClient;
import app.http.PayCallback;

import java.util.ArrayList;
import java.util.List;

public class SmsApi implements app.api.SmsApi {

    public static SmsApi instance;

    /**
     * Lazily creates the single instance on the first call and returns that same object on every
     * later call.
     */
    public static app.api.SmsApi getInstance() {
        if (instance == null) {
            instance = new SmsApi();
        }
        return instance;

    }

    /**
     * 获取短信分类
     */
    @Override
    public void getSmsTypes(int type,PayCallback<SmsTypeListP> caller) {
        String url = "/api/sms/getSmsType";
        // The int type is appended to the query in decimal form.
        String tmpUrl = BaseRuntimeData.getInstance().getUrl(url) + "?type=" + type;
        HttpClient.getInstance().get(SmsTypeListP.class, tmpUrl, caller);
    }

    /**
     * 获取点赞短信列表
     */
    @Override
    public void getSmsContents(PayCallback<SmsContentListP> caller) {
        String url = "/api/sms/getLikeList";
        url = BaseRuntimeData.getInstance().getUrl(url);
        HttpClient.getInstance().get(SmsContentListP.class, url, caller);
    }

    /**
     * 获取我的发送短信列表
     */
    @Override
    public void getMySms(int state, String birthdayId,PayCallback<MySmsListP> caller) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/sms/getMySmsList") + "?state=" + state;
        // The birthday filter is added only for a non-empty id, so null or "" lists the user's
        // messages for the given state without that filter.
        if (!TextUtils.isEmpty(birthdayId)){
            url = url + "&birthdayId="+birthdayId;
        }
        HttpClient.getInstance().getWithParams(MySmsListP.class, url, null, caller,false);
    }

    /**
     * 点赞短信
     */
    @Override
    public void deleteSms(int id,PayCallback<BaseProtocol> caller) {
        // Posts the content id as smsContentId to the like path; the reply is only a BaseProtocol
        // status.
        String url = BaseRuntimeData.getInstance().getUrl("/api/sms/like");
        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        alExtruParams.add(new NameValuePair("smsContentId",id+""));
        HttpClient.getInstance().postWithParams(BaseProtocol.class, url, alExtruParams, caller);
    }

    /**
     * 取消点赞短信
     */
    @Override
    public void markSmsRead(int id, PayCallback<BaseProtocol> caller) {
        // Posts the same smsContentId field to the unlike path, so it is the counterpart of the
        // like call above.
        String url = BaseRuntimeData.getInstance().getUrl("/api/sms/unlike");
        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        alExtruParams.add(new NameValuePair("smsContentId", id + ""));
        HttpClient.getInstance().postWithParams(BaseProtocol.class, url, alExtruParams, caller);

    }

    @Override
    public void hideSms(int smsId,PayCallback<BaseProtocol> caller){
        String url = "/api/sms/deleteSendSms";
        url = BaseRuntimeData.getInstance().getUrl(url);
        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        // The sent-message id goes out under the plain field name "id".
        alExtruParams.add(new NameValuePair("id",smsId+""));
        HttpClient.getInstance().postWithParams(BaseProtocol.class, url, alExtruParams, caller);
    }


    @Override
    public void saveSms(MySms sms,String birthdayIds, PayCallback<Init> caller) {

        String url = "/api/sms/sendSmsMany";
        url = BaseRuntimeData.getInstance().getUrl(url);
        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        // Seven form fields are taken from the MySms and the given ids. Hour, minute and
        // containName pass through String.valueOf, so a containName of true is sent as "true", and
        // birthdayIds is sent exactly as given.
        alExtruParams.add(new NameValuePair("content",sms.getContent()));
        alExtruParams.add(new NameValuePair("birthdayIds", birthdayIds));
        alExtruParams.add(new NameValuePair("remindDay", sms.getRemindDay()));
        alExtruParams.add(new NameValuePair("hour",String.valueOf(sms.getHour())));
        alExtruParams.add(new NameValuePair("minute",String.valueOf(sms.getMinute())));
        alExtruParams.add(new NameValuePair("containName",String.valueOf(sms.isContainName())));
        alExtruParams.add(new NameValuePair("signature",sms.getSignature()));
        HttpClient.getInstance().postWithParams(Init.class, url, alExtruParams, caller);

    }

    @Override
    public void updateSmsContent(SmsContentListP page,PayCallback<SmsContentListP> caller) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/sms/getSmsContentList");
        // Paging starts at 1. When the previous page has a list and a non-zero current page, the
        // next page is current plus one, capped at totalPage: page 3 of 5 gives 4, and page 5 of 5
        // gives 6, capped to 5, so the last page is fetched again.
        int currentPage =1;
        if(page!=null&&page.getList()!=null&&page.getCurrentPage()!=0){
            currentPage = page.getCurrentPage()+1;
            if(currentPage>=page.getTotalPage()){
                currentPage = page.getTotalPage();
            }
        }
        // smsTypeId is always read from page, so page must be non-null even on the first load.
        url+="?currentPage="+currentPage+"&smsTypeId="+page.getSmsTypeId();
        HttpClient.getInstance().get(SmsContentListP.class, url, caller);
    }


    @Override
    public void getSmsDetail(String birthdayId, PayCallback<MySms> caller) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/sms/getBirthdaySmsCount");
        // The birthday id is appended to the query as given.
        url+="?birthdayId="+birthdayId;
        HttpClient.getInstance().get(MySms.class, url, caller);
    }
}
