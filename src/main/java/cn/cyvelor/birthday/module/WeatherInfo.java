/*
 * The outer class has no members of its own. The nested WeatherLive holds the live weather's city,
 * condition and temperature, all as strings.
 */
package cn.cyvelor.birthday.module;

/**
 * 天气信息
 */
public class WeatherInfo {

    /**
     * 实时天气：城市、天气和气温
     */
    public static class WeatherLive {
        public String city;
        public String weather;
        public String temperature;

        public String getCity() {
            return city;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
