/*
 * Holds a web page's URL and title, plus an optional share title, description, image URL and
 * thumbnail bytes. The constructors set growing subsets of URL, title and share text and leave the
 * rest null.
 */
package cn.cyvelor.birthday.module;

import com.app.module.form.Form;

public class WebForm extends Form {

    public String title;
    public String url;


    public String shareTitle;

    public String shareDescription;

    public String shareImageUrl;

    public byte[] thumbData;

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Stores the given array itself, not a copy, so later changes by the caller show through
     * getThumbData.
     */
    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebForm() {
    }


    public WebForm(String url) {
        this.url = url;
    }

    public WebForm(String url, String title) {
        this.url = url;
        this.title = title;
    }


    public WebForm(String url, String title, String shareTitle, String shareDescription) {
        this.url = url;
        this.title = title;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
    }
}
