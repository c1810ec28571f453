/*
 * Hosts a bottom tab bar over a ViewPager of fragments for send history and birthday details,
 * adding a festival list when no birthday id is passed. With an id string in the intent, the
 * birthday is loaded through the presenter and both fragments are built from its server id.
 * Without an id, both fragments get an empty id and the fixed title. initTitleBar builds the tabs,
 * adapter and views. initData then attaches two listeners that keep tab bar and pager on the same
 * index in both directions.
 */
package cn.cyvelor.birthday.activity;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.adapter.MainPagerAdapter;
import app.presenter.BirthdayDetailPresenter;
import app.birthday.ui.BirthdayDetailFragment;
import app.birthday.ui.BirthdayHistoryFragment;
import app.birthday.ui.FestivalListFragment;
import app.mvp.view.NoOpView;
import app.glide.BasePresenter;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.TabEntity;

import com.app.base.BaseActivity;
import com.app.dao.module.BirthdayDM;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;

public class MySmsActivity extends BaseActivity implements NoOpView, View.OnClickListener {

    public CommonTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Created lazily by createPresenter and read in initTitleBar to look up the birthday by id.
     */
    public BirthdayDetailPresenter birthdayDetailPresenter;

    @Override
    public void initData() {
        setLeftIcon(R.mipmap.nav_left, this);
        // Depends on viewPager and tabLayout having been assigned in initTitleBar before this
        // runs.
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setOnTabSelectListener(tabSelectListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_sms);
        super.initTitleBar(savedInstanceState);
        String birthdayId = getIntentString();
        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        tabEntityList.add(new TabEntity(getString(R.string.label_send_history), R.mipmap.ic_tab_toms, R.mipmap.ic_tab_toms));
        tabEntityList.add(new TabEntity(getString(R.string.my_birthday), R.mipmap.ic_tab_toms, R.mipmap.ic_tab_toms));
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        // A non-empty id must parse as an int; with a found record the title carries its name and
        // two fragments are added, while a null lookup adds no fragments and sets no title.
        if (!TextUtils.isEmpty(birthdayId)) {
            BirthdayDM entity = birthdayDetailPresenter.loadBirthdayById(Integer.parseInt(birthdayId));
            if (entity != null) {
                setCenterTitle(getString(R.string.title_birthday_detail, entity.getName()));
                adapter.addFragment(BirthdayHistoryFragment.newInstance(entity.getServerId()), getString(R.string.label_send_history));
                adapter.addFragment(BirthdayDetailFragment.newInstance(entity.getServerId()), getString(R.string.my_birthday));
            }
        } else {
            setTitle(R.string.title_my_sms);
            tabEntityList.add(new TabEntity(getString(R.string.label_festival), R.mipmap.ic_tab_toms, R.mipmap.ic_tab_toms));
            adapter.addFragment(BirthdayHistoryFragment.newInstance(""), getString(R.string.label_send_history));
            adapter.addFragment(BirthdayDetailFragment.newInstance(""), getString(R.string.my_birthday));
            adapter.addFragment(new FestivalListFragment(), getString(R.string.label_festival));
        }
        tabLayout = findViewById(R.id.tab_bottom);
        tabLayout.setTabData(tabEntityList);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // An offscreen limit of 3 keeps every page of at most three tabs alive while switching, so
        // none is rebuilt.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public BasePresenter createPresenter() {
        // Built only once and then reused, so every caller, including initTitleBar's lookup, gets
        // the same presenter.
        if (birthdayDetailPresenter == null) {
            birthdayDetailPresenter = new BirthdayDetailPresenter(this);
        }
        return birthdayDetailPresenter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_title_left) {
            finish();
        }
    }

    public OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // Tab selection moves the pager; onPageSelected below moves the tab, so the index
            // stays in step whichever one the user touches.
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener
            = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Mirrors a swipe back onto the tab bar.
            tabLayout.setCurrentTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
