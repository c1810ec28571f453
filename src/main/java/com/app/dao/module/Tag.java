package com.app.dao.module;

import com.app.dao.DaoManager;

import app.db.DbRecord;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 标签. The id is the server's String id, as for BirthdayTag. The server's answers to
 * /api/tag/add and /api/tag/edit are read into this class too, with the links of the tag in
 * birthdayTags; select is the screen's choice. Neither of the two is a column.
 */
public class Tag extends DbRecord<Tag> {

    public static Tag tag;
    public String id;
    public String name;
    public String userId;
    public long createTime;
    public List<BirthdayTag> birthdayTags;
    public boolean select;

    public Tag() {
    }

    public Tag(String name) {
        this.name = name;
    }

    public Tag(String id, String name, String userId, long createTime) {
        this.id = id;
        this.name = name;
        this.userId = userId;
        this.createTime = createTime;
    }

    /**
     * One shared instance for the DAO calls, made on the first call.
     */
    public synchronized static Tag dbOperator() {
        if (tag == null) {
            tag = new Tag();
        }
        return tag;
    }

    @Override
    public AbstractDao dao() {
        return DaoManager.getInstance().getDaoSession().getTagDao();
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<BirthdayTag> getBirthdayTags() {
        return birthdayTags;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
