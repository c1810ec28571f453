/*
 * Data holder for a weather reply by city: the status string, the city name under basic and the
 * current conditions under now. Each getter returns its field as set.
 */
package cn.cyvelor.birthday.module;

/**
 * 天气（按城市查询）：status 为 "ok" 时有效
 */
public class ChinaWeather {

    public String status;
    public Basic basic;
    public ChinaWeatherNow now;

    public String getStatus() {
        return status;
    }

    public Basic getBasic() {
        return basic;
    }

    public ChinaWeatherNow getNow() {
        return now;
    }

    /**
     * 城市信息
     */
    public static class Basic {
        public String city;

        public String getCity() {
            return city;
        }
    }

    /**
     * 实时天气：天气代码（图标）、气温和天气文字
     */
    public static class ChinaWeatherNow {
        /**
         * All three stay strings; nothing here turns the temperature into a number or checks the
         * code.
         */
        public String code;
        public String tmp;
        public String txt;

        public String getCode() {
            return code;
        }

        public String getTmp() {
            return tmp;
        }

        public String getTxt() {
            return txt;
        }
    }
}
