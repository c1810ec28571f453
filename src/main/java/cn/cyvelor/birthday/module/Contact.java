/*
 * Models a list entry for a contact or a stored date, sortable by name. Each constructor that
 * takes data calls initIndex, which derives pinyin from the name and an index letter used for
 * grouping and by compareTo. One constructor builds an entry from a stored BirthdayDM record and
 * puts a labelled date text into phone. getBirthdayCalendar turns the birthday string into a
 * Calendar when it is in year-month-day form.
 */
package cn.cyvelor.birthday.module;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseRuntimeData;
import com.app.module.form.Form;

import app.pinyin.PinyinUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import cn.cyvelor.birthday.R;

public class Contact extends Form implements Comparable<Contact> {
    public long id;//数据库id

    public String serverId;//服务器id

    public String pinyin;

    public String index;

    public String name;//姓名

    public String photoUri;//头像地址

    public String phone;//提示

    public boolean selected;//选中

    public int type;

    public String birthday;//生日

    public String anniversary;//纪念日

    public String getAnniversary() {
        return anniversary;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Returns null for an empty birthday or one that cannot be parsed with the pattern yyyy-MM-dd.
     * For example, "1990-05-20" yields a Calendar set to midnight of that day in the default time
     * zone.
     */
    public Calendar getBirthdayCalendar() {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(birthday);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getServerId() {
        return serverId;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Contact(String name, String phone, String photoUri, String birthday, String anniversary) {
        this.name = name;
        this.phone = phone;
        this.photoUri = photoUri;
        this.birthday = birthday;
        this.anniversary = anniversary;
        initIndex();
    }

    public Contact(BirthdayDM birthdayDM) {
        this.name = birthdayDM.getDisplayName();
        Context context = BaseRuntimeData.getInstance().getContext();
        if (context != null) {
            // Here phone carries a date line, not a phone number: the date label plus the record's
            // date text. Type 2 records use the target-date label instead. With no runtime
            // context, phone stays null.
            phone = context.getString(R.string.contact_date_label) + birthdayDM.getDateString(true);
            if (birthdayDM.getType() == 2) {
                phone = context.getString(R.string.contact_target_date_label) + birthdayDM.getDateString(true);
            }
        }
        this.photoUri = birthdayDM.getAvatarUrl();
        // Concatenating an empty string turns whatever getDate returns into its string form.
        this.birthday = birthdayDM.getDate() + "";
        this.id = birthdayDM.getId();
        this.type = birthdayDM.getType();
        this.serverId = birthdayDM.getServerId();
        initIndex();
    }

    /**
     * Leaves index and pinyin null; compareTo reads both, so entries built here must have them set
     * before sorting.
     */
    public Contact() {

    }

    /**
     * Sets index to the uppercase first letter of the name's pinyin when that letter is A to Z,
     * and to "#" otherwise. An empty or null name also gives "#" and leaves pinyin unchanged. For
     * example, pinyin starting with "z" gives "Z", and pinyin starting with "3" gives "#".
     */
    private void initIndex() {
        String firstWord;
        if (TextUtils.isEmpty(name)) {
            index = "#";
        } else {
            pinyin = PinyinUtil.toPinyinString(name, "");
            firstWord = pinyin.substring(0, 1).toUpperCase();
            if (firstWord.matches("[A-Z]")) {
                index = firstWord;
            } else {
                index = "#";
            }
        }
    }

    @Override
    public int compareTo(@NonNull Contact o) {
        if (index.equals("#") && !o.getIndex().equals("#")) {
            return 1;
        } else if (!index.equals("#") && o.getIndex().equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(o.getPinyin());
        }
    }
}
