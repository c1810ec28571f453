/*
 * Data holder for an IP location reply, nested as status, then result, then ad_info with the city
 * name.
 */
package cn.cyvelor.birthday.module;

/**
 * 按IP定位的返回：status 为 0 时 result.ad_info 是所在城市
 */
public class TencentLocation {

    public int status;
    public Result result;

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Reaching the city goes through two nested objects, each null until assigned.
     */
    public static class Result {
        public AdInfo ad_info;

        public AdInfo getAd_info() {
            return ad_info;
        }
    }

    /**
     * 行政区划
     */
    public static class AdInfo {
        public String city;

        public String getCity() {
            return city;
        }
    }
}
