/*
 * View contract for a loaded ChinaWeather result, messages by resource id and a loading flag.
 */
package app.mvp.view;

import app.glide.ActivityView;
import cn.cyvelor.birthday.module.ChinaWeather;

public interface WeatherView extends ActivityView {

    void onWeatherLoaded(ChinaWeather result);

    void showMessage(int msgResId);

    void setLoading(boolean loading);
}
