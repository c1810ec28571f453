/*
 * Holds the upload token returned for image uploads, read through one getter.
 */
package com.app.module.protocol.bean;

import com.app.module.BaseProtocol;

/**
 * 图片上传凭证
 */
public class UploadToken extends BaseProtocol {

    public String upToken;

    public String getUpToken() {
        return upToken;
    }
}
