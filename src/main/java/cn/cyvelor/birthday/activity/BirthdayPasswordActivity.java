/*
 * Lets the user pick a month, then a day from a seven-column grid, and opens a shareable web page
 * about that date. createPresenter makes the DayPickerPresenter that initTitleBar passes to the
 * grid adapter. The month label opens a popup whose choice goes to presenter.setMonth. The
 * presenter calls back through setLoading to redraw the grid and through showMessage with a day
 * position, which builds the WebForm and opens the web view.
 */
package cn.cyvelor.birthday.activity;

import easypopup.ListPopup;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.base.AdvertisementActivity;
import cn.cyvelor.birthday.module.WebForm;

import app.adapter.LabelAdapter;
import app.mvp.view.ProgressView;
import app.presenter.DayPickerPresenter;
import app.helper.BirthdayUtils;
import app.glide.BasePresenter;
import app.util.DisplayUtils;

import java.util.Arrays;
import java.util.List;

public class BirthdayPasswordActivity extends AdvertisementActivity implements ProgressView, View.OnClickListener {

    public TextView monthText;
    public ListPopup monthPopup;
    public LabelAdapter monthAdapter;
    public DayPickerPresenter presenter;
    public RecyclerView monthGrid;

    @Override
    public void initData() {
        setTitle(R.string.text_detail_birthday_password);
        setLeftIcon(R.drawable.ic_arrow_back, this);
        monthText.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_birthday_password);
        super.initTitleBar(savedInstanceState);
        monthText = findViewById(R.id.tv_solar_day);
        monthGrid = findViewById(R.id.rv_list);
        monthGrid.setLayoutManager(new GridLayoutManager(this, 7));
        // The adapter is given the presenter field, so createPresenter must already have set it;
        // otherwise the adapter gets null.
        monthAdapter = new LabelAdapter(this, presenter);
        monthGrid.setAdapter(monthAdapter);
        loadAdvertisement();
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new DayPickerPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
        // Any loading change just redraws the whole grid, and the flag is ignored.
        monthAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(int position) {
        String day = presenter.getDay(position);
        // The month is used as stored, with no offset. The popup stores position plus one, so it
        // is already 1-based.
        String url = presenter.getAppContext().getRuntimeData().getUrl("/api/web/birthdayPassword") + "?month=" + presenter.getMonth() + "&day=" + day + "&fr=market_oppo_01";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_round);

        // The title joins the month, the localized month label, the day and a birthday label.
        String title = presenter.getMonth() + getString(R.string.label_month) + day + getString(R.string.zodiac_birthday);
        WebForm form = new WebForm(url, getString(R.string.text_detail_birthday_password),
                title, getString(R.string.text_send_to_friend));
        form.setShareImageUrl(presenter.getAppConfig().imageCloudUrl + "icon_book.png");
        form.setThumbData(BirthdayUtils.compressBitmap(thumb));
        openActivityWithForm(WebviewActivity.class, form);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_title_left) {
            finish();
        } else if (view.getId() == R.id.tv_solar_day) {
            // The list, adapter and popup are built again on every tap of the month label.
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.month_array));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_menu_item, list);
            monthPopup = new ListPopup(this, 2, adapter);
            monthPopup.setList(DisplayUtils.dpToPx(this, 120), DisplayUtils.dpToPx(this, 200), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position 0 becomes month 1, and the label shows the matching array entry.
                    presenter.setMonth(position + 1);
                    monthText.setText(list.get(position));
                    monthPopup.dismiss();
                }
            });
            monthPopup.setYGravity(ListPopup.Y_BELOW);
            monthPopup.setXGravity(ListPopup.X_CENTER);
            monthPopup.showAtAnchorView(view);
        }
    }
}
