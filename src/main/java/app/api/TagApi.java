package app.api;

import com.app.dao.module.Tag;
import com.app.module.BaseProtocol;
import com.app.module.protocol.BirthdayTagListP;
import com.app.module.protocol.TagListP;

import app.http.PayCallback;

/**
 * Every call reports back through a PayCallback typed to its response, and none returns a value
 * directly.
 */
public interface TagApi {

    /**
     * 修改标签
     * @param id 标签 ID
     * @param title 标签名称
     * @param version 版本
     * @param coverUrl 标签封面图片地址
     * @param callback 回调
     */
    void editTag(String id, String title, long version, String coverUrl, PayCallback<Tag> callback);

    /**
     * 获取所有生日标签
     * @param callback 回调
     */
    void getBirthdayTags(PayCallback<BirthdayTagListP> callback);

    /**
     * 添加标签
     * @param title 标签名称
     * @param callback 回调
     */
    void addTag(String title, String coverUrl, PayCallback<Tag> callback);

    /**
     * 删除标签
     * @param id 标签 ID
     * @param callback 回调
     */
    void removeTag(String id, PayCallback<BaseProtocol> callback);

    /**
     * This has the same signature as removeTag, so callers must pick the method that matches the
     * intended action.
     */
    void deleteTag(String id, PayCallback<BaseProtocol> callback);

    /**
     * 获取标签列表
     * @param callback 回调
     */
    void getTags(PayCallback<TagListP> callback);


}
