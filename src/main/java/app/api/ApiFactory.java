/*
 * Gives callers one static accessor per service interface. Each accessor returns whatever the
 * matching implementation's getInstance gives, so no object is built here and callers depend only
 * on the app.api interfaces.
 */
package app.api;

import app.api.impl.AlbumApiImpl;
import app.api.impl.AppRuntimeImpl;
import app.api.impl.BirthdayApiImpl;
import app.api.impl.PublicApi;
import app.api.impl.UserServiceImpl;

/**
 * API工厂类
 * 提供统一的API接口访问入口
 */
public class ApiFactory {
    
    // 生日相关API
    public static BirthdayApi birthdayApi() {
        return BirthdayApiImpl.getInstance();
    }
    
    // 用户相关API
    public static UserApi userApi() {
        return UserServiceImpl.getInstance();
    }
    
    // 应用运行时API
    public static AppRuntime appRuntime() {
        return AppRuntimeImpl.getInstance();
    }
    
    // 相册相关API
    public static AlbumApi albumApi() {
        return AlbumApiImpl.getInstance();
    }
    
    // 标签相关API
    public static TagApi tagApi() {
        // The implementation is fully qualified because it shares the simple name TagApi with the
        // interface; the same holds for SmsApi and OrderApi below.
        return app.api.impl.TagApi.getInstance();
    }
    
    // 工具类API
    public static ToolsApi toolsApi() {
        return PublicApi.getInstance();
    }
    
    // 短信相关API
    public static SmsApi smsApi() {
        return app.api.impl.SmsApi.getInstance();
    }

    // 订单相关API
    public static OrderApi orderApi() {
        return app.api.impl.OrderApi.getInstance();
    }
}
