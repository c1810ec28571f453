/*
 * Shows zodiac entries in a three-column grid. Tapping an entry opens its detail screen by id, and
 * the title's right icon opens an external reference page in the in-app web view. initTitleBar
 * shows the default loading state and starts presenter.loadZodiacs. The presenter calls back
 * through onRefresh to redraw the grid and through showMessage with an entry position.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.base.AdvertisementActivity;
import cn.cyvelor.birthday.module.WebForm;

import app.adapter.ZodiacAdapter;
import app.mvp.view.NotificationView;
import app.presenter.ZodiacPresenter2;
import app.calendar.decor.SpacingItemDecoration;
import app.glide.BasePresenter;

public class ChineseZodiacActivity extends AdvertisementActivity implements NotificationView, View.OnClickListener {

    public ZodiacPresenter2 presenter;
    public RecyclerView zodiacGrid;
    public ZodiacAdapter zodiacAdapter;

    @Override
    public void initData() {
        setTitle(R.string.title_zodiac);
        setLeftIcon(R.drawable.ic_arrow_back, this);
        setRightIcon(R.drawable.ic_title_more, this);
    }

    @Override
    public void initTitleBar(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_chinese_zodiac);
        super.initTitleBar(savedInstanceState);
        zodiacGrid = findViewById(R.id.rv_list);
        zodiacGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is given the presenter field, so createPresenter must already have created
        // it.
        zodiacAdapter = new ZodiacAdapter(this, presenter);
        zodiacGrid.setAdapter(zodiacAdapter);
        zodiacGrid.addItemDecoration(new SpacingItemDecoration(1, 0, 1));
        showDefaultLoading();
        presenter.loadZodiacs();
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new ZodiacPresenter2(this);
        }
        return presenter;
    }

    @Override
    public void onRefresh() {
        zodiacAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(int position) {
        // Passes the entry's own id string to ZodiacDetailActivity. The birthday detail screen
        // passes a computed index plus one there instead.
        openActivityWithString(ZodiacDetailActivity.class, presenter.getZodiac(position).getId()
        );
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_title_left) {
            finish();
        } else if (view.getId() == R.id.view_title_right) {
            openActivityWithForm(WebviewActivity.class, new WebForm("https://m.baidu.com/sf_bk/item/十二生肖/48593?fr=kg_general&ms=1&rid=10231286680998321774"));
        }
    }
}
