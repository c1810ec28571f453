package app.api;

import com.app.module.BaseProtocol;
import com.app.module.User;
import com.app.module.protocol.bean.BaseUser;
import com.app.module.protocol.bean.ShareInfo;

import app.http.PayCallback;

/**
 * 用户服务接口
 * 提供用户登录、注册、信息管理等功能
 */
public interface UserApi {

    /**
     * 登出
     * @param token 登录token
     * @param callback 回调
     */
    void logout2(String token, PayCallback<BaseProtocol> callback);

    /**
     * 获取用户基本信息
     * @param serverId 用户ID
     * @param token 登录token
     * @param callback 回调
     */
    void getBaseUser(String serverId, String token, PayCallback<com.app.module.protocol.bean.BaseUser> callback);

    /**
     * 获取用户信息
     * @param serverId 用户ID
     * @param token 登录token
     * @param callback 回调
     */
    void getUser(String serverId, String token, PayCallback<User> callback);

    /**
     * 获取当前用户信息
     * @param callback 回调
     */
    void getCurrentUser(PayCallback<User> callback);

    /**
     * 获取分享信息
     * @param callback 回调
     */
    void getShareInfo(PayCallback<com.app.module.protocol.bean.ShareInfo> callback);

    /**
     * 修改密码
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback 回调
     */
    void changePassword(String oldPassword, String newPassword, PayCallback<BaseProtocol> callback);

    /**
     * 更新用户基本信息
     * @param body 请求参数
     * @param callback 回调
     */
    void updateUser(com.app.module.protocol.bean.BaseUser body, PayCallback<User> callback);
    
    /**
     * 获取用户基本信息
     * @param callback 回调
     */
    void getBaseUserById(String id,PayCallback<com.app.module.protocol.bean.BaseUser> callback);

    /**
     * 获取用户信息
     * @param callback 回调
     */
    void getUserInfo(String id,String platform,PayCallback<User> callback);

    /**
     * 更新用户信息
     * @param callback 回调
     */
    void updateUserInfo(String id, User vipUser,String secret,PayCallback<com.app.module.protocol.bean.BaseUser> callback);

    /**
     * 请求短信验证码
     * @param callback 回调
     */
    void requestSmsCode(PayCallback<BaseProtocol> callback);

    /**
     * 用户注册
     * @param phone 手机号
     * @param password 密码
     * @param code 验证码
     * @param callback 回调
     */
    void register(String phone, String password, String code, PayCallback<BaseProtocol> callback);

    /**
     * 获取用户列表
     * @param keyword 搜索关键词
     * @param page 页码
     * @param pageSize 每页大小
     * @param callback 回调
     */
    void getUserList(String keyword, int page, int pageSize, PayCallback<BaseUser> callback);

    /**
     * 获取用户设置
     * @param callback 回调
     */
    void getUserSettings(PayCallback<BaseProtocol> callback);

    /**
     * 获取用户统计信息
     * @param callback 回调
     */
    void getUserStats(PayCallback<BaseProtocol> callback);
}
