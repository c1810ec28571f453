/*
 * Describes one image by its id and imageUrl, along with the birthdayId it links to, and extends
 * BaseProtocol. Fields are public, and the accessors read or write them directly.
 */
package com.app.module.protocol.bean;

import com.app.module.BaseProtocol;

public class Album extends BaseProtocol {
    public String id;
    public String imageUrl;

    public String birthdayId;

    public Album() {
    }

    /**
     * All three parameters are strings, taken in the order id, imageUrl, birthdayId, so swapped
     * arguments still compile without warning.
     */
    public Album(String id, String imageUrl, String birthdayId) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.birthdayId = birthdayId;
    }

    public String getBirthdayId() {
        return birthdayId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setBirthdayId(String birthdayId) {
        this.birthdayId = birthdayId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
