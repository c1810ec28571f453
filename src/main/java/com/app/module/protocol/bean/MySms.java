/*
 * Holds one scheduled birthday text message and also serves as a draft for a single birthday. Only
 * the editable parts have setters: content, remind day, hour, minute, the name flag and the
 * signature. The id, recipient, send time and unsent count are read-only.
 */
package com.app.module.protocol.bean;

import com.app.module.BaseProtocol;

/**
 * 我的短信：定时发送的生日短信（列表项），也是某个生日的短信草稿（/api/sms/getBirthdaySmsCount）
 */
public class MySms extends BaseProtocol {

    public int id;
    public String content;
    // 收信人
    public String toName;
    // 发送时间（毫秒）
    public long remindTime;
    // "0" 当天发送，"1" 提前一天
    public String remindDay;
    /**
     * The hour and minute are stored apart from remindTime, and nothing in this class keeps the
     * two in step.
     */
    public int hour;
    public int minute;
    // 短信里是否带上收信人名字
    public boolean containName;
    // 署名
    public String signature;
    // 未发送的短信数量
    public int unsendCount;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getToName() {
        return toName;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public String getRemindDay() {
        return remindDay;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isContainName() {
        return containName;
    }

    public String getSignature() {
        return signature;
    }

    public int getUnsendCount() {
        return unsendCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Takes the string codes noted on the field, not a number; any other string is stored as it
     * is.
     */
    public void setRemindDay(String remindDay) {
        this.remindDay = remindDay;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setContainName(boolean containName) {
        this.containName = containName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
