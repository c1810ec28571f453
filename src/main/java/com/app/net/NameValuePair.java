/*
 * Pairs a name with a value for request parameters. The class implements Serializable, and
 * toString joins the two with an equals sign.
 */
package com.app.net;

import java.io.Serializable;

/**
 * 请求参数：名称和值（表单字段、查询参数、公共参数、请求头）
 */
public class NameValuePair implements Serializable {

    public String name;
    public String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // No escaping is done. For example, name "a" with value "b c" prints as a=b c, and a null
        // part prints as null.
        return name + "=" + value;
    }
}
