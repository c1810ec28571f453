/*
 * Shows the discover tab: a header with the current time, date, weekday and weather, and a
 * two-column grid of feature menus. The presenter built in createPresenter requests the weather,
 * which comes back through updateWeather, and it also holds the menu list that the adapter reads.
 * onDataChanged redraws the grid after each load. initView calls the presenter directly, so
 * createPresenter must have run first. A tap arrives in onItemClick as a position, which is
 * resolved to a Menu and sent to a screen, a web page or the router.
 */
package cn.cyvelor.birthday.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.BirthdayPasswordActivity;
import cn.cyvelor.birthday.activity.BirthdayShareActivity;
import cn.cyvelor.birthday.activity.ChineseZodiacActivity;
import cn.cyvelor.birthday.activity.ConstellationQueryActivity;
import cn.cyvelor.birthday.activity.DateCalculatorActivity;
import cn.cyvelor.birthday.activity.DrawLotsActivity;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.adapter.DiscoverAdapter;
import cn.cyvelor.birthday.module.WeatherInfo;
import cn.cyvelor.birthday.view.SpaceItemDecoration;

import com.app.base.BaseFragment;
import com.app.module.WebForm;
import com.app.module.protocol.bean.Menu;

import time.TimeUtils;

import iview.DiscoverView;

import presenter.DiscoverDataSource;

import common.CommonUtils;

import mvp.BasePresenter;
import mvp.ImageLoader;

import util.DisplayUtils;

import java.util.Calendar;

/**
 * 发现
 */

public class DiscoverFragment extends BaseFragment implements DiscoverView {

    public DiscoverDataSource presenter4;
    public ImageLoader viewHelper;
    public RecyclerView menuRecyclerView;
    public DiscoverAdapter menuAdapter;

    public TextView timeText;
    public TextView dateText;
    public TextView weekText;
    public TextView cityText;
    public TextView weatherText;
    public TextView temperatureText;
    public ImageView headerImage;

    /**
     * Creates the presenter and image loader only on the first call, so repeated calls return the
     * same presenter that initView, onItemClick and the adapter share.
     */
    @Override
    public BasePresenter createPresenter() {
        if (presenter4 == null) {
            presenter4 = new DiscoverDataSource(this);
        }
        if (viewHelper == null) {
            viewHelper = new ImageLoader();
        }
        return presenter4;
    }

    @Override
    public void updateWeather(WeatherInfo.WeatherLive w) {
        // getString and getResources below need the fragment attached to its activity, so a
        // weather result that arrives after detach is dropped.
        if (!isAdded()) {
            //fragment当前未与activity绑定
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 6) {
        }
        // The time comes from the device calendar at the moment the weather result arrives, so it
        // is a snapshot and does not tick.
        timeText.setText(TimeUtils.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))
                + ":" + TimeUtils.formatTwoDigits(calendar.get(Calendar.MINUTE)));

        // Calendar.MONTH counts from 0, so March (2) becomes 3 before the month suffix string is
        // appended.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        dateText.setText(month + getString(R.string.month_text) + day + getString(R.string.day_text));

        String[] weekStr = getResources().getStringArray(R.array.week_text);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and subtracting 1 gives indexes 0 to
        // 6, so the week_text array must list seven names starting with Sunday.
        weekText.setText(weekStr[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

        cityText.setText(w.getCity());
        weatherText.setText(w.getWeather());
        temperatureText.setText(w.getTemperature() + "°");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_discover);
        super.initView(savedInstanceState);

        timeText = (TextView) findView(R.id.time_text);
        dateText = (TextView) findView(R.id.date_text);
        weekText = (TextView) findView(R.id.week_text);
        cityText = (TextView) findView(R.id.city_text);
        headerImage = (ImageView) findView(R.id.image_view);
        weatherText = (TextView) findView(R.id.weather_text);
        temperatureText = (TextView) findView(R.id.temperature_text);
        // The weather request starts only after the header views are bound, because updateWeather
        // writes to them. presenter4 must already exist from createPresenter.
        presenter4.requestWeather(getContext());

        menuRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        // Two columns, with a 10 dp spacing decoration converted to pixels for the current screen
        // density.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        menuRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(getContext(), 10), 0, 1));

        // The adapter gets the presenter rather than a list, so it reads menus from the presenter
        // and shows changes after notifyDataSetChanged.
        menuAdapter = new DiscoverAdapter(getContext(), presenter4);
        menuRecyclerView.setAdapter(menuAdapter);

        // skipped on some market channels
        if (!TextUtils.equals("market_xiaomi_01", "market_vivo_01")
                && !TextUtils.equals("market_xiaomi_01", "market_oppo_01")
                && !TextUtils.equals("market_xiaomi_01", "market_wandoujia_01")) {
            presenter4.initChannelFeature();
        }
        presenter4.loadMenus();
    }

    @Override
    public void initData() {
        setTitle(R.string.discover_text);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Menus are reloaded each time the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            presenter4.loadMenus();
        }
    }

    @Override
    public void onItemClick(int position) {
        Menu menu = presenter4.getMenu(position);
        if (menu.isDateCalculator()) {
            trackEvent("DateCalculator");
            navigateTo(DateCalculatorActivity.class);
        } else if (menu.isZhouGongOneiromancy()) {
            trackEvent("ZhouGongOneiromancy");
            WebForm form = new WebForm("https://m.xzw.com/jiemeng/", getString(R.string.zhougong_dream_text));
            navigateWithForm(WebviewActivity.class, form);
        } else if (menu.isTarotCard()) {
            trackEvent("TarotCard");
            WebForm form = new WebForm("https://m.xzw.com/tarot/", getString(R.string.tarot_card_text));
            navigateWithForm(WebviewActivity.class, form);
        } else if (menu.isDailyDrawLots()) {
            trackEvent("DailyDrawLots");
            navigateTo(DrawLotsActivity.class);
        } else if (menu.isBirthdayPassword()) {
            trackEvent("BirthdayPassword");
            navigateTo(BirthdayPasswordActivity.class);
        } else if (menu.isAunt()) {
            CommonUtils.openApp(getContext(), "com.chushao.coming");
        } else if (TextUtils.equals(menu.getType(), "ConstellationQuery")) {
            trackEvent("ConstellationQuery");
            navigateTo(ConstellationQueryActivity.class);
        } else if (TextUtils.equals(menu.getType(), "ChineseZodiac")) {
            trackEvent("ChineseZodiac");
            navigateTo(ChineseZodiacActivity.class);
        } else if (TextUtils.equals(menu.getType(), "BirthdayShare")) {
            // Sharing a birthday needs a signed-in user, so anyone else is sent to the login
            // screen. No event is tracked for this item.
            if(!presenter4.isLogin()) {
                navigateTo(LoginActivity.class);
            }else {
                navigateTo(BirthdayShareActivity.class);
            }
        } else if(menu.isRepeatedlyRead()) {
            trackEvent("RepeatedlyRead");
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            String desc = getString(R.string.birthday_remind_desc);
            WebForm form = new WebForm("http://h5snake.weiligame.net/snake/onet-connect-classic_zh_zhwnl", desc, desc, "");
            // The share image is the round launcher icon under the configured image cloud base
            // URL, and the thumbnail is the launcher bitmap encoded to bytes.
            form.setShareImageUrl(presenter4.getAppConfig().imageCloudUrl + "ic_launcher_round.png");
            form.setThumbData(CommonUtils.bitmapToBytes(thumb));
            navigateWithForm(WebviewActivity.class, form);
        } else {
            // The title is appended with '&', so the click URL is expected to carry a query string
            // already. Uri.encode escapes the name, turning a space into %20.
            presenter4.getAppController().getRouter().openUrl(menu.getClickUrl() + "&title=" + Uri.encode(menu.getName()));
        }
    }

    @Override
    public void onDataChanged(boolean success) {
        // The success flag is ignored, so the whole grid is redrawn after both successful and
        // failed loads.
        menuAdapter.notifyDataSetChanged();
    }
}
