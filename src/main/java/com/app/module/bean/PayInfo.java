/*
 * Carries the server's answer when an order is created: the order type it was made for, plus the
 * fields a client hands on to start an Alipay or WeChat payment. Each getter returns its field
 * unchanged, and every value except the order type is kept as text.
 */
package com.app.module.bean;

import com.app.module.BaseProtocol;

/**
 * 创建的支付订单（/api/order/create）：订单类型，支付宝下单用的 appId、orderId、amount、productName、notifyUrl，
 * 微信支付用的 partnerId、prepayId、nonceStr、timeStamp、packageValue、sign
 */
public class PayInfo extends BaseProtocol {

    public OrderType orderType;
    public String appId;
    public String orderId;
    // 金额（元）
    public String amount;
    public String productName;
    public String notifyUrl;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    /**
     * The WeChat fields, sign among them, form one payment request and are passed on exactly as
     * received.
     */
    public String sign;

    public OrderType getOrderType() {
        return orderType;
    }

    public String getAppId() {
        return appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
