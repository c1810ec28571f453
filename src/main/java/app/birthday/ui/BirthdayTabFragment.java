/*
 * Hosts four BirthdayFragment pages in a swipeable pager with tabs, one per filter type from all
 * events to countdown days. It keeps a reference to the all page so the toolbar actions can use
 * its data. The add button enforces an item limit for non-VIP users by asking that page for its
 * count before it opens the page's add menu.
 */
package app.birthday.ui;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.CalendarActivity;
import cn.cyvelor.birthday.activity.LoginActivity;

import com.flyco.tablayout.SlidingTabLayout;

import app.adapter.MainPagerAdapter;
import app.dialog.BirthdayListFragment;
import app.glide.BasePresenter;
import app.glide.TitleBarFragment;
import app.mvp.view.PlaceholderView;
import app.presenter.PlaceholderPresenter;

public class BirthdayTabFragment extends TitleBarFragment implements PlaceholderView,View.OnClickListener {
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public PlaceholderPresenter presenter;
    /**
     * The all page, filter type 0; the add button and refreshBirthdayTab act only on it.
     */
    public BirthdayFragment birthdayFragment;

    /**
     * Forwards to the all page's rating or VIP prompt and does nothing before onInit has created
     * the page.
     */
    public void refreshBirthdayTab() {
        if (birthdayFragment != null) {
            birthdayFragment.handleVipAction();
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_birthday_tab);
        super.onInit(savedInstanceState);
        tabLayout=findView(R.id.tabLayout);
        viewPager=findView(R.id.viewPager);

        MainPagerAdapter adapter=new MainPagerAdapter(getChildFragmentManager());
        birthdayFragment=BirthdayFragment.newInstance(0);
        adapter.addFragment(birthdayFragment, getString(R.string.all));
        adapter.addFragment(BirthdayFragment.newInstance(1), getString(R.string.title_birthday));
        adapter.addFragment(BirthdayFragment.newInstance(2), getString(R.string.memorial_day));
        adapter.addFragment(BirthdayFragment.newInstance(3), getString(R.string.countdown_day));
        viewPager.setAdapter(adapter);

        // A limit of 3 keeps all four pages alive at once, so each keeps its list while the user
        // swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public BasePresenter createPresenter() {
        if(presenter==null){
            presenter=new PlaceholderPresenter(this);
        }
        return presenter;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.iv_add).setOnClickListener(this);
        findView(R.id.iv_calendar).setOnClickListener(this);
        findView(R.id.ll_today_birthday_container).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_calendar){
            trackEvent("BirhtdayCalendar");
            openActivity(CalendarActivity.class);
        }else if(view.getId()==R.id.iv_add){
            if(!presenter.isLogin()){
                openActivity(LoginActivity.class);
                return;
            }
            if (birthdayFragment == null) {
                return;
            }
            // Up to 20 items, the add menu opens for anyone logged in; from 21 on, users without
            // VIP are sent to the VIP page instead. A count of 20 opens the menu, while 21 without
            // VIP opens the VIP page.
            int count = birthdayFragment.getBirthdayCount();
            if (count <= 20) {
                birthdayFragment.showAddMenu();
                return;
            }
            if (!presenter.isVip()) {
                String reason = getString(R.string.function_name_birthday_count);
                presenter.getAppContext().getFunctionRouter().openVip(reason, "");
                return;
            }
            birthdayFragment.showAddMenu();
        } else if(view.getId()==R.id.ll_today_birthday_container){
            // Shows the list as a dialog on the activity's fragment manager.
            BirthdayListFragment searchFragment = new BirthdayListFragment();
            searchFragment.show(getActivity().getSupportFragmentManager(), "searchFragment");
        }
    }

}
