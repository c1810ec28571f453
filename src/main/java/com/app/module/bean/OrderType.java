/*
 * Holds one purchasable order option and classifies it by its orderType string. Fields are public,
 * and every getter and setter reads or writes them directly, so field access and accessors are
 * interchangeable. No method here validates or converts a value. The three is-checks compare
 * orderType against three different fixed literals, so at most one of them can be true for a given
 * object.
 */
package com.app.module.bean;

import android.text.TextUtils;

public class OrderType {

    public String name;
    public String des;
    public String orderType;
    public String productCode;
    /**
     * Prices are kept as strings, and nothing here parses them, so formatting and numeric checks
     * fall to callers.
     */
    public String amount;
    public String oldAmount;
    public String id;
    public long createTime;
    public boolean selected;
    public long value;
    public int giveSms;

    public int getGiveSms() {
        return giveSms;
    }

    public void setGiveSms(int giveSms) {
        this.giveSms = giveSms;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getOldAmount() {
        return oldAmount;
    }

    public String getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOldAmount(String oldAmount) {
        this.oldAmount = oldAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValue(long value) {
        this.value = value;
    }

    /**
     * TextUtils.equals is null-safe and case-sensitive, so a null orderType makes this false, and
     * so does "VIP".
     */
    public boolean isVip(){
        return TextUtils.equals("vip", orderType);
    }

    public boolean isSms(){
        return TextUtils.equals("sms", orderType);
    }

    public boolean isConvertText(){
        return TextUtils.equals("convertText", orderType);
    }
}
