package com.app.module.protocol.bean;

/**
 * 点赞的短信模板，字段和短信模板相同
 */
public class SmsLike extends SmsContent {
}
