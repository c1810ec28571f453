/*
 * Lists the festivals of one type passed through newInstance, and opens a shareable detail page
 * when a row is tapped. onCreate sets the type on the presenter before the base class runs.
 * initView titles the screen with the presenter's type name and starts loadFestivals, and
 * onDataChanged redraws the list. onSwitchCheck decides whether a switch may turn on, capping
 * reminders at 20 for users without VIP.
 */
package cn.cyvelor.birthday.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.adapter.LunarFestivalAdapter;
import cn.cyvelor.birthday.view.DividerItemDecoration;

import com.app.base.BaseFragment;
import com.app.dao.module.BirthdayDM;
import com.app.module.WebForm;
import com.kyleduo.switchbutton.SwitchButton;

import iview.LunarFestivalView;

import presenter.LunarFestivalPresenter;

import common.CommonUtils;

import util.LogUtils;
import util.LunarCalendar;

/**
 * 农历节日
 */

public class LunarFestivalFragment extends BaseFragment implements LunarFestivalView {

    public LunarFestivalPresenter presenter7;
    public RecyclerView recyclerView;
    public LunarFestivalAdapter adapter;
    public TextView titleText;

    /**
     * The month value is stored under the key "type", the same key onCreate reads.
     */
    public static LunarFestivalFragment newInstance(int month) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", month);
        LunarFestivalFragment festivalFragment = new LunarFestivalFragment();
        festivalFragment.setArguments(bundle);
        return festivalFragment;
    }

    @Override
    public boolean onSwitchCheck(SwitchButton button) {
        int count = presenter7.getRemindCount();
        // At 20 reminders a non-VIP user is refused: the switch is reset without firing its
        // listener and the VIP dialog opens. At 19 the check passes.
        if(count >= 20 && !presenter7.isVip()) {
            button.setCheckedNoEvent(false);
            String message = getString(R.string.vip_limit_summary);
            presenter7.getAppController().getRouter().showVipDialog(message, "");
            return false;
        }
        return true;
    }

    @Override
    public LunarFestivalPresenter createPresenter() {
        if (presenter7 == null) {
            presenter7 = new LunarFestivalPresenter(this);
        }
        return presenter7;
    }

    @Override
    public void onItemClick(int position) {
        BirthdayDM birthdayDM = presenter7.getFestival(position);
        String postUrl = presenter7.getAppController().getUrl("/api/web/festivalDetail?name=" + birthdayDM.getName());
        LogUtils.d("url:" + postUrl);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // One is added to getMonth for display, so a stored 0 shows as 1. Entries with calendar
        // type 1 instead use the lunar month and day names, and those are passed the raw month.
        int month = birthdayDM.getMonth() + 1;
        String birthdayText = month + getString(R.string.month_text) + birthdayDM.getDay() + getString(R.string.day_text);
        if (birthdayDM.getCalenderType() == 1) {
            String lunarDate = LunarCalendar.getMonthName(birthdayDM.getMonth()) + LunarCalendar.getDayName(birthdayDM.getDay());
            birthdayText = lunarDate;
        }
        // The description fills a format string with the app name, the date text and the festival
        // name, in that order.
        birthdayText = getString(R.string.birthday_desc_text, getString(com.necer.R.string.app_name), birthdayText, birthdayDM.getName());
        WebForm form = new WebForm(postUrl, birthdayDM.getName(), birthdayText, birthdayDM.getContent());
        form.setShareImageUrl(presenter7.getAppConfig().imageCloudUrl + "ic_launcher.png");
        form.setThumbData(CommonUtils.bitmapToBytes(thumb));
        navigateWithForm(WebviewActivity.class, form);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_festival);
        super.initView(savedInstanceState);

        titleText = (TextView) findView(R.id.title_text);
        titleText.setText(presenter7.getTypeName() + getString(R.string.festival_text));

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // Views of type 0 are never kept in the recycled pool, so each such row gets a freshly
        // created holder instead of a reused one.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LunarFestivalAdapter(getContext(), presenter7);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                1, R.color.grey_normal, 0.5f));
        presenter7.loadFestivals();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createPresenter runs before super.onCreate, so the type is already on the presenter, and
        // the null check makes later createPresenter calls return this same instance. Without
        // arguments, the type is left unset.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("type");
            LunarFestivalPresenter presenter = createPresenter();
            presenter.setType(type);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDataChanged(boolean success) {
        adapter.notifyDataSetChanged();
    }
}
