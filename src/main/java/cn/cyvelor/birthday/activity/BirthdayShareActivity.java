/*
 * Hosts two fragment pages, all birthdays and waiting-to-be-received, in a ViewPager paired with a
 * segmented tab bar. initTitleBar inflates the layout, builds the pager adapter and sets the tab
 * titles. initData then attaches listeners that keep the tabs and pages in step in both
 * directions. Index i must mean the same page in the adapter and in the title array, so both must
 * be kept in the same order.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.adapter.ViewPagerAdapter;
import cn.cyvelor.birthday.fragment.BirthdayListFragment;
import cn.cyvelor.birthday.fragment.WaitReceivedFragment;

import com.app.base.BaseActivity;
import com.flyco.tablayout.SegmentTabLayout;

import g.BirthdayShareView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import h.BirthdaySharePresenter;

import app.glide.BasePresenter;

/**
 * 分享
 */
public class BirthdayShareActivity extends BaseActivity implements BirthdayShareView {
    public BirthdaySharePresenter presenter;
    public SegmentTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * This relies on initTitleBar having already assigned tabLayout and viewPager.
     */
    @Override
    public void initData() {
        tabLayout.setOnTabSelectListener(tabSelectListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The back button is a view in this layout, not the base title bar's left icon, so it is
        // wired by id.
        setViewClickListener(R.id.back_image, backClickListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_birthday_share);
        super.initTitleBar(savedInstanceState);
        tabLayout = (SegmentTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Fragments are added in page order: index 0 is all birthdays and index 1 is
        // waiting-to-be-received.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(BirthdayListFragment.newInstance(), getString(R.string.all_birthdays));
        adapter.addFragment(WaitReceivedFragment.newInstance(), getString(R.string.wait_received));
        viewPager.setAdapter(adapter);
        // Titles must list the same strings in the same order as the adapter's fragments.
        // Otherwise tab i would select a different page than its label names.
        String[] titles = new String[]{getString(R.string.all_birthdays), getString(R.string.wait_received)};
        tabLayout.setTabData(titles);
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new BirthdaySharePresenter(this);
        }
        return presenter;
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.back_image) {
                finish();
            }
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // A swipe to a new page moves the tab bar to the matching segment.
        @Override
        public void onPageSelected(int position) {
            tabLayout.setCurrentTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabReselect(int position) {

        }

        // A tab tap moves the pager to the page with the same index.
        @Override
        public void onTabSelect(int position) {
            viewPager.setCurrentItem(position);
        }
    };

}
