/*
 * Holds one birthday or anniversary record on BaseProtocol, with naming, calendar, repeat,
 * reminder, contact, address and tag fields. Fields are public, and every method except
 * getDisplayName is a direct getter or setter with no checks, so any value, null included, is
 * stored as given. getDisplayName is the only derived value and chooses between title and name by
 * type. selected is local list state that is kept out of Java serialization.
 */
package com.app.module.protocol.bean;

import com.app.dao.module.BirthdayTag;
import com.app.dao.module.Tag;
import com.app.module.BaseProtocol;

import java.util.List;

public class Birthday extends BaseProtocol {


    /**
     * Starts at -1, unlike the other int fields here, which default to 0.
     */
    public int repeatNumber = -1;
    public String id;
    /**
     * Only the value 1 has a meaning in this class, through getDisplayName; every other value
     * falls through to name.
     */
    public int type;
    public String repeatUnit;
    public boolean ignoreYear;
    public boolean lunarCalendar;
    public String name;
    public String avatarUrl;
    public boolean doubleCalendar;
    public String title;
    public String relationship;
    public String desire;
    /**
     * These default to 0, not -1 as in BaseUser, so here a 0 cannot be told apart from unset.
     */
    public int remindMinute;
    public int remindHour;
    public String phone;
    public int areaId;
    public String detailAddress; //详细地址
    /**
     * Two separate tag lists of different types; the accessors keep them independent, and neither
     * is derived from the other.
     */
    public List<BirthdayTag> birthdayTagList;
    public List<Tag> tagList;
    /**
     * Stored as a raw long; this class does no conversion on it.
     */
    public long dateBirth;
    public long createTime; //创建时间

    public int sex;
    public boolean repeatRemind;
    /**
     * The area, city and province ids are plain ints that default to 0 when never set, and nothing
     * here checks that they agree.
     */
    public int cityId;
    public int provinceId;
    /**
     * Kept as one string; this class does no parsing or splitting of it.
     */
    public String reminderDays;


    /**
     * transient drops this field from Java serialization, so a deserialized copy has selected set
     * to false.
     */
    public transient boolean selected; // 列表中选中（待领取），不来自服务器

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Type 1 returns title and any other type returns name, with no fallback: type 1 with a null
     * title yields null, and type 0 yields name.
     */
    public String getDisplayName() {
        // 同 BirthdayDM.getDisplayName：纪念日显示标题
        return type == 1 ? title : name;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public List<BirthdayTag> getBirthdayTagList() {
        return birthdayTagList;
    }

    public int getCityId() {
        return cityId;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public long getDateBirth() {
        return dateBirth;
    }

    public String getDesire() {
        return desire;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getRelationship() {
        return relationship;
    }

    public int getRemindHour() {
        return remindHour;
    }

    public int getRemindMinute() {
        return remindMinute;
    }

    public String getRepeatUnit() {
        return repeatUnit;
    }

    public int getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isDoubleCalendar() {
        return doubleCalendar;
    }

    public boolean isLunarCalendar() {
        return lunarCalendar;
    }

    public boolean isRepeatRemind() {
        return repeatRemind;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthdayTagList(List<BirthdayTag> birthdayTagList) {
        this.birthdayTagList = birthdayTagList;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    /**
     * Takes the value as given; no check ties it to lunarCalendar or ignoreYear.
     */
    public void setDateBirth(long dateBirth) {
        this.dateBirth = dateBirth;
    }

    public void setDesire(String desire) {
        this.desire = desire;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDoubleCalendar(boolean doubleCalendar) {
        this.doubleCalendar = doubleCalendar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setRemindHour(int remindHour) {
        this.remindHour = remindHour;
    }

    public void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }

    public void setRepeatRemind(boolean repeatRemind) {
        this.repeatRemind = repeatRemind;
    }

    public void setRepeatUnit(String repeatUnit) {
        this.repeatUnit = repeatUnit;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns -1 if setRepeatNumber was never called and the field was never assigned.
     */
    public int getRepeatNumber() {
        return repeatNumber;
    }

    public void setRepeatNumber(int repeatNumber) {
        this.repeatNumber = repeatNumber;
    }

    public boolean isIgnoreYear() {
        return ignoreYear;
    }

    public void setIgnoreYear(boolean ignoreYear) {
        this.ignoreYear = ignoreYear;
    }

    public String getReminderDays() {
        return reminderDays;
    }

    public void setReminderDays(String reminderDays) {
        this.reminderDays = reminderDays;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
