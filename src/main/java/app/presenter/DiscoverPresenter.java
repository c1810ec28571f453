/*
 * Feeds the discover screen with a menu list from the server and with local weather. locateByIp
 * asks a location service for the caller's city and passes it to loadWeather, which hands a report
 * with status "ok" to the view. loadMenu fills the menus that getMenus and getMenu serve. Both
 * URLs take their base from the same birthday.backend.url system property, each with its own
 * default host.
 */
package app.presenter;

import android.text.TextUtils;

import app.mvp.view.WeatherView;

import app.api.ApiFactory;
import app.api.ToolsApi;
import app.http.HttpClient;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import cn.cyvelor.birthday.module.ChinaWeather;
import cn.cyvelor.birthday.module.TencentLocation;

import com.app.dao.module.MenstruationDM;
import com.app.module.protocol.MenuListP;
import com.app.module.protocol.bean.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover presenter: retrieves menus and weather.
 */
public class DiscoverPresenter extends BasePresenter {

    private WeatherView view;
    /**
     * Filled only by loadMenu, which replaces the held list with the server list.
     */
    private List<Menu> menus;

    // apis
    private ToolsApi api;

    public DiscoverPresenter(WeatherView view) {
        this.view = view;

        menus = new ArrayList<>();
        api = ApiFactory.toolsApi();
    }

    /**
     * Return menus.
     */
    public List<Menu> getMenus() {
        return menus;
    }

    public void loadWeather(String city) {
        // The city is appended as is, without URL encoding. When the property is set, this request
        // goes to that base instead of the default host.
        String url = System.getProperty("birthday.backend.url", "http://api.p.weatherdt.com") + "/plugin/data?key=YOUR_WEATHERDT_KEY&location=" + city;
        HttpClient.getInstance().get(ChinaWeather.class, url, new PayCallback<ChinaWeather>() {
            @Override
            public void onResult(ChinaWeather weather) {
                // TextUtils.equals accepts a null status, so a reply without one is ignored like
                // any other reply that is not "ok". Nothing reaches the view on failure.
                if (weather != null && TextUtils.equals(weather.getStatus(), "ok")) {
                    view.onWeatherLoaded(weather);
                }
            }
        });
    }

    public void locateByIp() {
        String ipUrl = System.getProperty("birthday.backend.url", "https://apis.map.qq.com") + "/ws/location/v1/ip?key=YOUR_TENCENT_MAP_KEY";
        HttpClient.getInstance().get(TencentLocation.class, ipUrl, new PayCallback<TencentLocation>() {
            @Override
            public void onResult(TencentLocation location) {
                // Status 0 is the only accepted value. A missing result or ad_info ends the chain
                // silently, so no weather request is made.
                if (location != null && location.getStatus() == 0) {
                    if (location.getResult() == null) {
                        return;
                    }
                    if (location.getResult().getAd_info() == null) {
                        return;
                    }
                    TencentLocation.AdInfo info = location.getResult().getAd_info();
                    loadWeather(info.getCity());
                }
            }
        });
    }

    /**
     * Return menu of {@code position}.
     */
    public Menu getMenu(int position) {
        // Positions out of range, negatives included, return null instead of throwing.
        if (menus != null && position >= 0 && position < menus.size()) {
            return menus.get(position);
        }

        return null;
    }

    /**
     * Open menu of {@code position}.
     */
    public void openMenu(int position) {
        view.showMessage(position);
    }

    /**
     * Return the first menstruation record from db.
     */

    public MenstruationDM loadMenstruation() {
        // Passes null in place of a query callback and returns the first stored record.
        return MenstruationDM.dbOperator().findFirstBy(null);
    }


    /**
     * Load menus from server.
     */
    public void loadMenu() {
        final PayCallback<MenuListP> payCallback = new PayCallback<MenuListP>() {
            @Override
            public void onResult(MenuListP response) {
                // checks response
                if (!handleProtocol(response)) {
                    // When handleProtocol returns false, the callback stops without touching the
                    // menus or the view.
                    return;
                }

                if (response.isSuccess()) {
                    if (response.getList() != null) {
                        menus.clear();
                        menus.addAll(response.getList());
                    }
                    // The empty check runs after the update, so it reflects whatever list is held
                    // now, including an older one kept when the reply had no list.
                    view.setLoading(menus.isEmpty());
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        // Requests the list under the "discover" key. The callback runs when the reply arrives.
        api.getMenuList("discover", payCallback);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
