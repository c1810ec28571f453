/*
 * Shows solar terms and festivals as two swipeable pages under a two-tab bar. Tab i and page i
 * always stand for the same list: both are added in the order solar term, festival, and
 * BirthdayListFragment is given 1 for solar terms and 0 for festivals. The two listeners keep the
 * tab and the page in step in both directions. initData can register them only after initTitleBar
 * has found both views.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.TabEntity;

import com.app.base.BaseActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import app.adapter.MainPagerAdapter;
import app.birthday.ui.BirthdayListFragment;
import app.glide.BasePresenter;
import app.mvp.view.AboutView;
import app.presenter.SettingsPresenter;

import java.util.ArrayList;

/**
 * @description 节日与节气
 */
public class FestivalSolarTermActivity extends BaseActivity implements AboutView , View.OnClickListener {
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    public SettingsPresenter presenter;
    /**
     * Choosing a tab moves the pager to the same index; reselecting a tab does nothing.
     */
    public OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            viewPager.setCurrentItem(position);
        }
        @Override
        public void onTabReselect(int position) {

        }
    };
    /**
     * Swiping to a page highlights its tab; scroll progress is ignored.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            tabLayout.setCurrentTab(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void initData() {
        setTitle(R.string.festival_solar_term);
        setLeftIcon(R.mipmap.ic_back,this);
        // viewPager and tabLayout are set in initTitleBar, so that method must run before this
        // one.
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setOnTabSelectListener(tabSelectListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_festival_solar_term);
        super.initTitleBar(savedInstanceState);
        tabLayout = findViewById(R.id.topTabLayout);
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity(getString(R.string.solar_term), R.mipmap.ic_empty, R.mipmap.ic_empty));
        mTabEntities.add(new TabEntity(getString(R.string.festival), R.mipmap.ic_empty, R.mipmap.ic_empty));
        tabLayout.setTabData(mTabEntities);

        viewPager = findViewById(R.id.viewPager);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(BirthdayListFragment.newInstance(1), getString(R.string.solar_term));
        adapter.addFragment(BirthdayListFragment.newInstance(0), getString(R.string.festival));
        viewPager.setAdapter(adapter);
        // With only two pages, this limit keeps both fragments alive while either one is shown.
        viewPager.setOffscreenPageLimit(3); //两侧各保留3页
    }

    @Override
    public BasePresenter createPresenter() {
        if(null==presenter){
            presenter = new SettingsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.view_title_left) finish();
    }
}
