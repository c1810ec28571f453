/*
 * Hosts the home tab: four BirthdayFragment pages under a sliding tab bar, plus add, calendar and
 * search buttons. Only the first page is kept in birthdayFragment, so refreshBirthdays and the add
 * button both act on that page. Adding is gated twice, first on login and then on a cap of 20
 * entries for users without VIP.
 */
package cn.cyvelor.birthday.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.CalendarActivity;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.adapter.ViewPagerAdapter;
import cn.cyvelor.birthday.dialog.SearchBirthdayFragment;

import com.app.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;

import iview.HomeView;

import presenter.HomePresenter;

import mvp.BasePresenter;

import util.LogUtils;

public class HomeFragment extends BaseFragment implements HomeView, View.OnClickListener {

    public HomePresenter presenter6;
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    /**
     * The page built with type 0. The other three pages are not referenced after they are handed
     * to the adapter.
     */
    public BirthdayFragment birthdayFragment;

    @Override
    public BasePresenter createPresenter() {
        if(presenter6 == null) {
            presenter6 = new HomePresenter(this);
        }
        return presenter6;
    }

    /**
     * Does nothing until initView has built the pages.
     */
    public void refreshBirthdays() {
        if(birthdayFragment != null) {
            birthdayFragment.onAddClicked();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_home);
        super.initView(savedInstanceState);

        tabLayout = (SlidingTabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        birthdayFragment = BirthdayFragment.newInstance(0);
        viewPagerAdapter.addFragment(birthdayFragment, getString(R.string.monthly_text));
        viewPagerAdapter.addFragment(BirthdayFragment.newInstance(1), getString(R.string.birthday_text));
        viewPagerAdapter.addFragment(BirthdayFragment.newInstance(2), getString(R.string.reminder_text));
        viewPagerAdapter.addFragment(BirthdayFragment.newInstance(3), getString(R.string.death_anniversary_text));

        viewPager.setAdapter(viewPagerAdapter);
        // With four pages, a limit of 3 on each side keeps every page alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.add_text).setOnClickListener(this);
        findView(R.id.calendar_text).setOnClickListener(this);
        findView(R.id.search_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.calendar_text) {
            trackEvent("BirhtdayCalendar");
            navigateTo(CalendarActivity.class);
        } else if(v.getId() == R.id.add_text) {
           if(!presenter6.isLogin()) {
               navigateTo(LoginActivity.class);
               return;
           }
           if(birthdayFragment == null) {
               return;
           }
           LogUtils.d("本地生日数量:" + birthdayFragment.getBirthdayCount());
           // The count comes from the first page. With 20 or more entries, a user without VIP gets
           // the VIP dialog instead of the add options, while 19 entries still opens them.
           if(!presenter6.isVip() && birthdayFragment.getBirthdayCount() >= 20) {
               String message = getString(R.string.vip_limit_summary);
               presenter6.getAppController().getRouter().showVipDialog(message, "");
           } else {
               birthdayFragment.showAddOptions();
           }
        } else if(v.getId() == R.id.search_text) {
            SearchBirthdayFragment searchBirthdayFragment = new SearchBirthdayFragment();
            // The search dialog is shown on the activity's fragment manager, not on this
            // fragment's child manager.
            searchBirthdayFragment.show(getActivity().getSupportFragmentManager(), "searchFragment");
        }
    }

}
