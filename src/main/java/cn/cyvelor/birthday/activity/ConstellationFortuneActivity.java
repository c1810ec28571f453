/*
 * Shows the fortunes for the star sign of a birthday that arrives as a HistoryDayForm in the
 * launching intent. initTitleBar works out the sign locally with ConstellationUtils and shows its
 * name and date range. It then asks the presenter for fortunes by month and day. The presenter
 * answers through onFortuneLoaded, which builds one pager page and one tab per fortune. The
 * presenter and image loader are created lazily in createPresenter, and initTitleBar needs
 * presenter11 to exist by the time it calls loadFortune.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.HistoryDayForm;

import com.app.base.BaseActivity;
import com.app.module.protocol.ConstellationFortuneListP;
import com.app.module.protocol.bean.Constellation;
import com.app.module.protocol.bean.ConstellationFortune;
import com.google.android.material.tabs.TabLayout;

import app.adapter.MainPagerAdapter;
import app.birthday.ui.ConstellationFortuneFragment;
import app.glide.BasePresenter;
import app.glide.ImageLoader;
import app.helper.ConstellationUtils;
import app.mvp.view.ConstellationView;
import app.presenter.ConstellationFortunePresenter;

import java.util.List;

/**
 * 星座运势
 */
public class ConstellationFortuneActivity extends BaseActivity implements ConstellationView, View.OnClickListener {

    public ImageView iconView;
    public TextView constellationText;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ImageLoader imageLoader;
    public ConstellationFortunePresenter presenter11;

    @Override
    public void initData() {
        //设置标题
        setTitle(R.string.constellation_fortune);
        setLeftIcon(R.drawable.icon_back, this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_constellation_fortune);
        super.initTitleBar(savedInstanceState);
        iconView = (ImageView) findViewById(R.id.icon_view);
        constellationText = (TextView) findViewById(R.id.constellation_text);
        //生日数据
        HistoryDayForm form = (HistoryDayForm) getIntentObject();
        // Without the form there is no month or day to look up, so the screen closes before it
        // finds the tab views or starts a load.
        if (form == null) {
            finish();
            return;
        }
        //星座
        Constellation constellation = ConstellationUtils.getConstellation(form.getMonth(), form.getDay());
        // Sign name followed by its date range in full-width parentheses.
        constellationText.setText(constellation.getName() + "（" + constellation.getDate() + "）");
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //加载星座数据
        showBlankLoading(true);
        // Month and day are sent as decimal strings built by concatenation, so month 3 becomes
        // "3".
        presenter11.loadFortune("" + form.getMonth(), "" + form.getDay());
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter11 == null) {
            presenter11 = new ConstellationFortunePresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return presenter11;
    }

    @Override
    public void onFortuneLoaded(ConstellationFortuneListP p) {
        List<ConstellationFortune> dataList = p.getFortunes();
        // A null or empty list returns early and leaves the header icon and pager untouched.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // The header icon comes from the first fortune only, with default_birthday as the
        // placeholder.
        imageLoader.loadWithPlaceholder(dataList.get(0).getIconUrl(), iconView, R.drawable.default_birthday);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < dataList.size(); i++) {
            ConstellationFortune fortune = dataList.get(i);
            // Each fortune becomes one page, and its title is used as that page's tab label.
            adapter.addFragment(ConstellationFortuneFragment.newInstance(fortune), fortune.getTitle());
        }
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        // Tabs are taken from the adapter set just above, so this call must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        //退出
        if(v.getId() == R.id.view_title_left) {
            finish();
        }
    }
}
