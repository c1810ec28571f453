/*
 * Holds a push notification's string extras; the map stays null until assigned.
 */
package com.app.module.protocol.bean;

import java.util.Map;

/**
 * 推送消息，extra 里的 client_url 是点击后打开的地址
 */
public class PushMessage {

    public Map<String, String> extra;

    public Map<String, String> getExtra() {
        return extra;
    }
}
