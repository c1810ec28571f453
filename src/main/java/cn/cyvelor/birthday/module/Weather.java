/*
 * Carries one weather report as strings set through plain accessors. getWeaIcon maps the image
 * code in wea_img to one of the app's weather icons.
 */
package cn.cyvelor.birthday.module;

import android.text.TextUtils;
import cn.cyvelor.birthday.R;

public class Weather {
    public String cityid;
    public String date;
    public String wea_img;//天气图像
    public String tem;//气温
    public String wea;//天气
    public String air_tips;//空气提示
    public String air;//空气质量
    public String air_level;//空气质量等级
    public String week;//星期
    public String update_time;//更新时间

    public String getAir() {
        return air;
    }

    public String getAir_level() {
        return air_level;
    }

    public String getAir_tips() {
        return air_tips;
    }

    public String getCityid() {
        return cityid;
    }

    public String getDate() {
        return date;
    }

    public String getTem() {
        return tem;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getWea() {
        return wea;
    }

    /**
     * The tests run top to bottom and the first equal code wins. TextUtils.equals handles null, so
     * no check throws.
     */
    public int getWeaIcon() {
        if (TextUtils.equals(wea_img, "qing")) {
            return R.mipmap.weather_qing;
        } else if (TextUtils.equals(wea_img, "xue")) {
            return R.mipmap.weather_xue;
        } else if (TextUtils.equals(wea_img, "bingbao")) {
            return R.mipmap.weather_xue;
        } else if (TextUtils.equals(wea_img, "lei")) {
            return R.mipmap.weather_lei;
        } else if (TextUtils.equals(wea_img, "shachen")) {
            return R.mipmap.weather_shachen;
        } else if (TextUtils.equals(wea_img, "wu")) {
            return R.mipmap.weather_wu;
        } else if (TextUtils.equals(wea_img, "yun")) {
            return R.mipmap.weather_yun;
        } else if (TextUtils.equals(wea_img, "yu")) {
            return R.mipmap.weather_yu;
        } else if (TextUtils.equals(wea_img, "yin")) {
            return R.mipmap.weather_yin;
        } else {
            // Reached by null, an empty string or any code not matched above, so callers always
            // get a valid resource id rather than 0.
            return R.mipmap.weather_qing;
        }
    }

    public String getWea_img() {
        return wea_img;
    }

    public String getWeek() {
        return week;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public void setAir_level(String air_level) {
        this.air_level = air_level;
    }

    public void setAir_tips(String air_tips) {
        this.air_tips = air_tips;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public void setWea_img(String wea_img) {
        this.wea_img = wea_img;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public Weather() {

    }
}
