/*
 * Holds the result of an image upload; url also has a setter, so a caller can fill it in locally.
 */
package com.app.module.protocol.bean;

import com.app.module.BaseProtocol;

/**
 * 图片上传结果：url 是上传后的文件名（key）
 */
public class UploadImage extends BaseProtocol {

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
