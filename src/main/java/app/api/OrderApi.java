package app.api;

import com.app.module.OrderTypeListP;
import com.app.module.bean.PayInfo;

import app.http.PayCallback;

/**
 * 订单服务接口
 * 提供订单相关的API操作
 */
public interface OrderApi {
    
    /**
     * 创建支付订单
     * @param typeId 订单类型ID
     * @param payType 支付类型
     * @param callback 回调
     */
    void createPayOrder(String typeId, int payType, PayCallback<PayInfo> callback);
    
    /**
     * 获取订单类型列表
     * @param status 状态
     * @param callback 回调
     */
    void getOrderTypes(String status, PayCallback<OrderTypeListP> callback);
}
