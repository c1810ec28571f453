package com.app.dao.module;

import com.app.dao.DaoManager;

import app.db.DbRecord;

import org.greenrobot.greendao.AbstractDao;

/**
 * 经期设置: the first day of the last period (year, month counted from 0 as Calendar.MONTH, day),
 * the days a period lasts, the days of a cycle, and when it was last edited. Kept on the device
 * only.
 */
public class MenstruationDM extends DbRecord<MenstruationDM> {

    public static MenstruationDM menstruationDM;
    public Long id;
    public int year;
    public int month;
    public int day;
    public int periodDay;
    public int menstruationCycle;
    public long lastDate;

    public MenstruationDM() {
    }

    public MenstruationDM(Long id, int year, int month, int day, int periodDay, int menstruationCycle,
                          long lastDate) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.periodDay = periodDay;
        this.menstruationCycle = menstruationCycle;
        this.lastDate = lastDate;
    }

    /**
     * One shared instance for the DAO calls, made on the first call.
     */
    public synchronized static MenstruationDM dbOperator() {
        if (menstruationDM == null) {
            menstruationDM = new MenstruationDM();
        }
        return menstruationDM;
    }

    @Override
    public AbstractDao dao() {
        return DaoManager.getInstance().getDaoSession().getMenstruationDMDao();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return this.day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getPeriodDay() {
        return this.periodDay;
    }

    public void setPeriodDay(int periodDay) {
        this.periodDay = periodDay;
    }

    public int getMenstruationCycle() {
        return this.menstruationCycle;
    }

    public void setMenstruationCycle(int menstruationCycle) {
        this.menstruationCycle = menstruationCycle;
    }

    public long getLastDate() {
        return this.lastDate;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }
}
