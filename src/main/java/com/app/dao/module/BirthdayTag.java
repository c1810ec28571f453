/*
 * Holds one record linking a birthday id and a tag id for a user, with a creation time, and gets
 * its persistence operations from DbRecord. dao() returns the BirthdayTagDao of the current
 * DaoManager session. A static shared instance, created lazily by dbOperator, can be used to issue
 * those operations without building a record.
 */
package com.app.dao.module;

import com.app.dao.DaoManager;

import app.db.DbRecord;

import org.greenrobot.greendao.AbstractDao;

public class BirthdayTag extends DbRecord<BirthdayTag> {

    /**
     * The getter returns this field without creating it, so it may be null until dbOperator runs;
     * the setter can replace it or clear it.
     */
    public static BirthdayTag birthdayTag;
    public long createTime;
    public String id;
    public String birthdayId;
    public String tagId;
    public String userId;

    public BirthdayTag() {
    }

    public BirthdayTag(String id, String birthdayId, String tagId, String userId, long createTime) {
        this.id = id;
        this.birthdayId = birthdayId;
        this.tagId = tagId;
        this.userId = userId;
        this.createTime = createTime;
    }

    /**
     * synchronized, so concurrent first calls create only one shared instance.
     */
    public synchronized static BirthdayTag dbOperator() {
        if (birthdayTag == null) {
            birthdayTag = new BirthdayTag();
        }
        return birthdayTag;
    }

    public static BirthdayTag getBirthdayTag() {
        return birthdayTag;
    }

    public static void setBirthdayTag(BirthdayTag tag) {
        birthdayTag = tag;
    }

    @Override
    public AbstractDao dao() {
        return DaoManager.getInstance().getDaoSession().getBirthdayTagDao();
    }

    public String getBirthdayId() {
        return this.birthdayId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public String getTagId() {
        return this.tagId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBirthdayId(String birthdayId) {
        this.birthdayId = birthdayId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
