package app.api;

import com.app.module.BaseProtocol;
import com.app.module.protocol.MySmsListP;
import com.app.module.protocol.SmsContentListP;
import com.app.module.protocol.SmsTypeListP;
import com.app.module.protocol.bean.Init;
import com.app.module.protocol.bean.MySms;

import app.http.PayCallback;

/**
 * 短信服务接口
 * 提供短信相关的API操作
 */
public interface SmsApi {
    
    /**
     * 获取我的短信列表
     * @param callback 回调
     */
    void getMySms(int monthOffset, String status, PayCallback<com.app.module.protocol.MySmsListP> callback);

    /**
     * deleteSms, markSmsRead and hideSms all take the numeric record id. getSmsDetail takes a
     * string serverId instead.
     */
    void deleteSms(int recordId,PayCallback<BaseProtocol> callback);

    void markSmsRead(int recordId,PayCallback<BaseProtocol> callback);

    void hideSms(int recordId,PayCallback<BaseProtocol> callback);

    /**
     * 保存短信
     * @param tag 输入对象
     * @param callback 回调
     */
    void saveSms(com.app.module.protocol.bean.MySms tag, String recipients, PayCallback<Init> callback);


    /**
     * The same SmsContentListP type is sent and returned, so the callback receives a whole content
     * list.
     */
    void updateSmsContent(SmsContentListP item,PayCallback<SmsContentListP> callback);

    void getSmsContents(PayCallback<SmsContentListP> callback);
    
    /**
     * 获取短信类型列表
     * @param type 类型
     * @param callback 回调
     */
    void getSmsTypes(int type,PayCallback<SmsTypeListP> callback);

    /**
     * 获取短信详情
     * @param serverId 短信的唯一标识ID
     * @param callback 回调
     */
    void getSmsDetail(String serverId, PayCallback<MySms> callback);
}
