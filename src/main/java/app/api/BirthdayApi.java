package app.api;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseProtocol;
import com.app.module.protocol.BirthdayListP;
import com.app.module.protocol.bean.Birthday;

import app.http.PayCallback;

/**
 * 生日服务接口
 * 提供生日相关的API操作
 */
public interface BirthdayApi {
    /**
     * These sync variants return the server reply directly, so the caller waits on the network and
     * must stay off the main thread.
     */
    BaseProtocol editBirthdaySync(BirthdayDM item);
    Birthday addBirthdaySync(BirthdayDM item);
    /**
     * serverId is sent as the birthdayId form field.
     */
    BaseProtocol deleteBirthdaySync(String serverId);
    /**
     * 编辑生日
     * @param param 生日数据模型
     * @param callback 回调
     */
    void editBirthday(BirthdayDM param,String tagsJson,PayCallback<Birthday> callback);

    /**
     * 批量删除生日
     * @param serverId 生日的服务端id
     * @param callback 回调
     */
    void batchDeleteBirthdays(String serverId, PayCallback<BaseProtocol> callback);

    /**
     * 获取生日详情
     * @param id 生日ID
     * @param callback 回调
     */
    void getBirthdayDetail(String id,PayCallback<Birthday> callback);

    /**
     * 添加生日
     * @param param 生日数据模型
     * @param callback 回调
     */
    void addBirthday(BirthdayDM param,String tagsJson,PayCallback<Birthday> callback);
    
    /**
     * 删除生日
     * @param birthdayId 要删除生日的 ID
     * @param callback 回调
     */
    void deleteBirthday(String birthdayId, PayCallback<BaseProtocol> callback);

    /**
     * This is also synchronous, and it fetches the whole list with no filter.
     */
    BirthdayListP getBirthdayList();
}
