/*
 * Shows the detail page for one Chinese zodiac sign. On setup it inflates the layout, binds every
 * text and image view and starts an ad load. It then reads the zodiac id from the launching intent
 * and asks the presenter to query it. The presenter answers through showZodiac, which fills the
 * title, picture, year text and each analysis field from the returned Zodiac. The presenter field
 * is created lazily by createPresenter and must exist before initTitleBar runs its query. The back
 * icon, wired in initData, closes the page through onClick.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.base.AdvertisementActivity;

import com.app.module.protocol.bean.Zodiac;

import app.helper.BirthdayUtils;
import app.presenter.ZodiacPresenter;
import app.mvp.view.ZodiacView;
import app.glide.BasePresenter;

public class ZodiacDetailActivity extends AdvertisementActivity implements ZodiacView, View.OnClickListener {
    public ZodiacPresenter presenter;
    public ImageView zodiacImage;//生肖图片
    public TextView zodiacTitle;//生肖年份
    public TextView fiveElement;//五行属性
    public TextView benmingBuddha;//本命佛
    public TextView auspiciousColor;//吉利色
    public TextView bigKillerColor;//大凶色
    public TextView luckNumber;//吉祥数字
    public TextView bigKillerNumber;// 大凶数字
    public TextView luckFlower;//吉祥花
    public TextView auspiciousDirection;//吉祥方位
    public TextView introduction;//生肖介绍
    public TextView advantage;//生肖优势分析
    public TextView shortcoming;//生肖劣势分析
    public TextView cause;//生肖事业分析
    public TextView love;//生肖爱情分析
    public TextView fortunes;//生肖财运分析
    public TextView help;//生肖贵人分析
    public TextView shouldPair;//生肖适合匹配
    public TextView shouldPairIntroduction;//适合匹配生肖介绍
    public TextView avoidPair;//生肖避免匹配
    public TextView avoidPairIntroduction;//避免匹配生肖介绍

    /**
     * Id read from the launching intent in initTitleBar and passed unchanged to the presenter
     * query.
     */
    public String  zodiacId;

    //生肖图片资源，按生肖序号取用
    public int[] zodiacImageRes = new int[]{
            R.mipmap.zodiac_rat,
            R.mipmap.zodiac_ox,
            R.mipmap.zodiac_tiger,
            R.mipmap.zodiac_rabbit,
            R.mipmap.zodiac_dragon,
            R.mipmap.zodiac_snake,
            R.mipmap.zodiac_horse,
            R.mipmap.zodiac_goat,
            R.mipmap.zodiac_monkey,
            R.mipmap.zodiac_rooster,
            R.mipmap.zodiac_dog,
            R.mipmap.zodiac_pig
    };


    @Override
    public void initData() {
        // The left icon gets this activity as its click listener, which is how onClick receives
        // R.id.view_title_left.
        setLeftIcon(R.mipmap.ic_back, this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below; without it each lookup
        // returns null and the later setText calls in showZodiac would throw.
        setContentView(R.layout.activity_zodiac_detail);
        super.initTitleBar(savedInstanceState);

        zodiacImage = findViewById(R.id.zodiac_image);
        zodiacTitle = findViewById(R.id.zodiac_year);
        fiveElement = findViewById(R.id.five_element);
        benmingBuddha = findViewById(R.id.benming_buddha);
        auspiciousColor = findViewById(R.id.auspicious_color);
        bigKillerColor = findViewById(R.id.big_killer_color);
        luckNumber = findViewById(R.id.luck_number);
        bigKillerNumber = findViewById(R.id.big_killer_number);
        luckFlower = findViewById(R.id.luck_flower);
        auspiciousDirection = findViewById(R.id.auspicious_direction);
        introduction = findViewById(R.id.introduction);
        advantage = findViewById(R.id.advantage);
        shortcoming = findViewById(R.id.shortcoming);
        cause = findViewById(R.id.cause);
        love = findViewById(R.id.love);
        fortunes = findViewById(R.id.fortunes);
        help = findViewById(R.id.help);
        shouldPair = findViewById(R.id.should_pair);
        shouldPairIntroduction = findViewById(R.id.should_pair_introduction);
        avoidPair = findViewById(R.id.avoid_pair);
        avoidPairIntroduction = findViewById(R.id.avoid_pair_introduction);

        loadAdvertisement();

        zodiacId =  getIntentString();
        // Shows a loading indicator while the query below is in flight.
        showLoading("", true, false);
        // Relies on createPresenter having already set presenter; if it is still null here, this
        // line throws NullPointerException.
        presenter.queryZodiac(zodiacId);
    }

    @Override
    public BasePresenter createPresenter() {
        // Creates the presenter only once, so repeated calls return the same instance that
        // initTitleBar uses for its query.
        if (presenter == null) {
            presenter = new ZodiacPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showZodiac(Zodiac zodiac) {
        setCenterTitle(zodiac.getName());
        // getIndex must be 0 to 11 because it selects from zodiacImageRes, ordered rat through
        // pig; index 2 shows the tiger picture, and any value outside that range throws
        // ArrayIndexOutOfBoundsException.
        zodiacImage.setImageResource(zodiacImageRes[zodiac.getIndex()]);
        // The same index is turned into the year text by BirthdayUtils, so the picture and the
        // years always come from one number.
        String year = BirthdayUtils.formatYearsOfZodiac(zodiac.getIndex());
        zodiacTitle.setText(year);
        fiveElement.setText(zodiac.getFiveElement());
        benmingBuddha.setText(zodiac.getBenmingBuddha());
        auspiciousColor.setText(zodiac.getAuspiciousColor());
        bigKillerColor.setText(zodiac.getBigKilleColor());
        luckNumber.setText(zodiac.getLuckNumber());
        bigKillerNumber.setText(zodiac.getBigKillerNumber());
        luckFlower.setText(zodiac.getLuckFlower());
        auspiciousDirection.setText(zodiac.getAuspiciousDirection());
        // Two U+3000 ideographic spaces indent the first line by two full-width characters, the
        // usual paragraph indent in Chinese text.
        introduction.setText("\u3000\u3000"+zodiac.getIntroduction());
        advantage.setText(zodiac.getAdvantage());
        shortcoming.setText(zodiac.getShortcoming());
        cause.setText(zodiac.getCause());
        love.setText(zodiac.getLove());
        fortunes.setText(zodiac.getFortunes());
        help.setText(zodiac.getHelp());
        shouldPair.setText(zodiac.getShouldPair());
        shouldPairIntroduction.setText(zodiac.getShouldPairIntroduction());
        avoidPair.setText(zodiac.getAvoidPair());
        avoidPairIntroduction.setText(zodiac.getAvoidPairIntroduction());
    }

    @Override
    public void onClick(View v) {
        // Only the left title icon is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.view_title_left) {
            finish();
        }
    }
}
