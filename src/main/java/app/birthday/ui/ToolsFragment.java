/*
 * Builds the tools tab, which has a weather card with the current time, date and weekday, a
 * two-column grid of menu entries from DiscoverPresenter, and fixed shortcut cards. onInit wires
 * the grid and asks the presenter to load the menu and locate the user by IP. The presenter
 * answers through setLoading, which redraws the grid, and onWeatherLoaded, which fills the card.
 * Grid taps arrive in showMessage by position and shortcut taps in onClick, most of them logging
 * an analytics event before opening a screen. The location lookup runs again whenever the fragment
 * is shown after being hidden.
 */
package app.birthday.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AuntActivity;
import cn.cyvelor.birthday.activity.BirthdayPasswordActivity;
import cn.cyvelor.birthday.activity.ChineseZodiacActivity;
import cn.cyvelor.birthday.activity.ConstellationQueryActivity;
import cn.cyvelor.birthday.activity.DateCalculatorActivity;
import cn.cyvelor.birthday.activity.DrawLotsActivity;
import cn.cyvelor.birthday.activity.EditAuntActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.module.ChinaWeather;
import cn.cyvelor.birthday.module.WebForm;

import com.app.module.protocol.bean.Menu;

import app.adapter.MenuAdapter;
import app.calendar.decor.SpacingItemDecoration;
import app.glide.BasePresenter;
import app.glide.ImageLoader;
import app.glide.TitleBarFragment;
import app.helper.BirthdayUtils;
import app.mvp.view.WeatherView;
import app.presenter.DiscoverPresenter;
import app.util.DisplayUtils;
import app.util.misc.DateUtil;

import java.util.Calendar;

public class ToolsFragment extends TitleBarFragment implements WeatherView,View.OnClickListener {
    public TextView timeText,dateText,weekdayText,cityText,weatherText,temperatureText;
    public ImageView weatherIcon;
    public RecyclerView menuList;
    public MenuAdapter menuAdapter;
    /**
     * Created alongside the presenter in createPresenter and used here only to load the weather
     * icon.
     */
    public ImageLoader imageLoader;
    public DiscoverPresenter presenter;

    @Override
    public void onWeatherLoaded(ChinaWeather weather) {
        // The callback can arrive after the fragment has left its activity; getString and
        // getResources need it attached, so the update is dropped in that case.
        if (!isAdded()) {
            return;
        }
        Calendar now=Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Hours 6 through 18 pick the day suffix d and the rest the night suffix n, so 18:59
        // counts as day and 19:00 as night.
        String suffix="n";
        if(hour>=6 && hour<=18){
            suffix="d";
        }

        ChinaWeather.ChinaWeatherNow weatherNow=weather.getNow();
        ChinaWeather.Basic basic=weather.getBasic();
        // The icon address joins a base URL that a system property can override with the condition
        // code and the day or night suffix.
        String iconUrl=System.getProperty("birthday.backend.url", "http://api.p.weatherdt.com")+"/sdk/static/images/cond-b-"+weatherNow.getCode()+suffix+".png";
        imageLoader.loadAvatar(iconUrl,weatherIcon);
        timeText.setText(DateUtil.formatTwoDigits(now.get(Calendar.HOUR_OF_DAY))+":"+DateUtil.formatTwoDigits(now.get(Calendar.MINUTE)));
        // Calendar months start at 0, so 1 is added; March gives 3.
        int month=now.get(Calendar.MONTH)+1;
        int day=now.get(Calendar.DAY_OF_MONTH);
        dateText.setText(month+getString(R.string.date_month)+day+getString(R.string.date_day));
        String[] weeks=getResources().getStringArray(R.array.string_array_week);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the week
        // array from 0, and Sunday reads entry 0.
        weekdayText.setText(weeks[now.get(Calendar.DAY_OF_WEEK)-1]);
        cityText.setText(basic.getCity());
        weatherText.setText(weatherNow.getTxt());
        temperatureText.setText(weatherNow.getTmp()+"°");
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_tools);
        super.onInit(savedInstanceState);
        timeText=(TextView)findView(R.id.timeText);
        dateText=(TextView)findView(R.id.dateText);
        weekdayText=(TextView)findView(R.id.weekdayText);
        cityText=(TextView)findView(R.id.cityText);
        weatherIcon=(ImageView)findView(R.id.weatherIcon);
        weatherText=(TextView)findView(R.id.weatherText);
        temperatureText=(TextView)findView(R.id.temperatureText);

        menuList=(RecyclerView)findView(R.id.recyclerView);
        // Two columns with spacing between cells; the adapter reads its items from the presenter,
        // so the loaded menu appears once setLoading redraws the grid.
        menuList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        menuList.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dpToPx(getContext(), 10), 0, 1));
        menuAdapter=new MenuAdapter(getContext(), presenter);
        menuList.setAdapter(menuAdapter);
        // Results come back through setLoading for the menu and onWeatherLoaded for the location's
        // weather.
        presenter.loadMenu();

        presenter.locateByIp();
    }

    @Override
    public void setLoading(boolean loading) {
        // Only redraws the menu grid; the loading flag itself is not shown on this screen.
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(int position) {
        // The menu flags are checked in order and the first match wins. An entry with none of them
        // opens its own click URL through the function router.
        Menu menu=presenter.getMenu(position);
        if(menu.isDateCalculator()){
            trackEvent("DateCalculator");
            openActivity(DateCalculatorActivity.class);
        }else if(menu.isZhouGongOneiromancy()){
            trackEvent("ZhouGongOneiromancy");
            WebForm form=new WebForm("https://m.xzw.com/jiemeng/",getString(R.string.era_zhougongyiren));
            openActivityWithForm(WebviewActivity.class,form);
        }else if(menu.isTarotCard()){
            trackEvent("TarotCard");
            WebForm form=new WebForm("https://m.xzw.com/tarot/",getString(R.string.title_tarot_card));
            openActivityWithForm(WebviewActivity.class,form);
        }else if(menu.isDailyDrawLots()){
            trackEvent("DailyDrawLots");
            openActivity(DrawLotsActivity.class);
        }else if(menu.isRepeatedlyRead()){
            trackEvent("RepeatedlyRead");
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.repeatedly_read);
            String title=getString(R.string.repeatedly_read);
            WebForm form=new WebForm("http://h5snake.weiligame.net/snake/onet-connect-classic_zh_zhwnl",title,title,"");
            // The share image is the launcher icon under the configured image cloud base, and the
            // thumbnail is the compressed local drawable.
            form.setShareImageUrl(presenter.getAppConfig().imageCloudUrl+"ic_launcher_round.png");
            form.setThumbData(BirthdayUtils.compressBitmap(bitmap));
            openActivityWithForm(WebviewActivity.class,form);
        }else {
            // The name is appended as an extra title parameter and encoded with Uri.encode so
            // spaces or non-ASCII text survive; a name of A B becomes A%20B.
            String url = menu.getClickUrl() + "&title=" + Uri.encode(menu.getName());
            presenter.getAppContext().getFunctionRouter().openUrl(url);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Creates the presenter and the image loader once each; later calls return the same
        // presenter.
        if(presenter==null){
            presenter=new DiscoverPresenter(this);
        }
        if(imageLoader==null){
            imageLoader=new ImageLoader();
        }
        return presenter;
    }

    @Override
    public void initListeners() {
        setTitleCenterRes(R.string.title_common_tools);
        findView(R.id.aunt).setOnClickListener(this);
        findView(R.id.cl_constellation).setOnClickListener(this);
        findView(R.id.cl_chinese_zodiac).setOnClickListener(this);
        findView(R.id.cl_lucky_calendar).setOnClickListener(this);
        findView(R.id.cl_birthday_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.aunt){
            trackEvent("aunt");
            // With no saved record the edit screen opens first; otherwise the overview screen
            // opens.
            if(presenter.loadMenstruation()==null){
                openActivity(EditAuntActivity.class);
            }else {
                openActivity(AuntActivity.class);
            }
        }else if(view.getId()==R.id.cl_constellation){
            trackEvent("ConstellationQuery");
            openActivity(ConstellationQueryActivity.class);
        }else if(view.getId()==R.id.cl_chinese_zodiac){
            trackEvent("ChineseZodiac");
            openActivity(ChineseZodiacActivity.class);
        }else if(view.getId()==R.id.cl_lucky_calendar){
        }else if(view.getId()==R.id.cl_birthday_password){
            trackEvent("BirthdayPassword");
            openActivity(BirthdayPasswordActivity.class);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again repeats the IP location, so the weather card is refreshed.
        if(!hidden){
            presenter.locateByIp();
        }
    }



}
