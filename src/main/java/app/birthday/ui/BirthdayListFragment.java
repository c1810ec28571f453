/*
 * Lists birthday or festival entries of one type, each with a switch, and opens a web detail page
 * for an entry. onCreate passes the integer type from the arguments to a lazily built
 * BirthdayListPresenter before the base setup runs. onInit sets a header label, binds a
 * BirthdaySwitchAdapter that shares the presenter, and calls loadFestivals. The adapter's switches
 * check isSwitchEnabled, and showMessage is reused to open an entry's detail, share text and
 * thumbnail in WebviewActivity.
 */
package app.birthday.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.module.WebForm;

import com.app.dao.module.BirthdayDM;
import com.kyleduo.switchbutton.SwitchButton;
import cn.cyvelor.birthday.R;

import app.adapter.BirthdaySwitchAdapter;
import app.calendar.decor.ListDividerDecoration;
import app.glide.TitleBarFragment;
import app.helper.BirthdayUtils;
import app.mvp.view.SettingsView;
import app.presenter.BirthdayListPresenter;
import app.util.Logger;
import app.util.LunarCalendar;

public class BirthdayListFragment extends TitleBarFragment implements SettingsView {

    public RecyclerView recyclerView;
    public TextView countLabel;
    public BirthdayListPresenter presenter;
    public BirthdaySwitchAdapter adapter;

    /**
     * The type is stored under the key type, and onCreate reads it with getInt. If the key is
     * missing, the value defaults to 0.
     */
    public static BirthdayListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        BirthdayListFragment fragment = new BirthdayListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BirthdayListPresenter createPresenter() {
        // One presenter per fragment. The adapter built in onInit gets this same instance.
        if (null == presenter) {
            presenter = new BirthdayListPresenter(this);
        }
        return presenter;
    }

    @Override
    public boolean isSwitchEnabled(SwitchButton compoundButton) {
        // This is a limit on switching an entry on. If there are 30 or more local birthdays and
        // the user is not a VIP, the switch is reset without firing its listener, a tip is shown,
        // and false is returned. For example, 30 entries for a non-VIP are blocked, while 29 are
        // allowed.
        if (presenter.countLocalBirthdays() >= 30 && !presenter.isVip()) {
            compoundButton.setCheckedNoEvent(false);
            String content = getString(R.string.string_vip_tip4);
            presenter.getAppContext().getFunctionRouter().showTip(content, "");
            return false;
        }

        return true;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_festival_list);
        super.onInit(savedInstanceState);

        countLabel = (TextView) findView(R.id.tv_festival_title);
        // The header text is the presenter's calendar type followed by the tradition string.
        countLabel.setText(presenter.getCalendarType() + getString(R.string.string_tradition));

        recyclerView = (RecyclerView) findView(R.id.recycle_view);
        // Setting the pool size to zero for view type 0 means scrapped rows of that type are
        // dropped instead of kept, so they are created anew when scrolled back.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);//limit ViewHolder cache
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BirthdaySwitchAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // add divider
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(),
                RecyclerView.VERTICAL, R.color.item_line_color, 0.5F));

        presenter.loadFestivals();
    }

    @Override
    public void initListeners() {

    }

    // region MvpView

    @Override
    public void setLoading(boolean loading) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        int type = getArguments().getInt("type");
        createPresenter().setFestivalType(type);
        super.onCreate(saveInstance);
    }

    @Override
    public void showMessage(int resId) {
        // The int argument is used as a lookup key for getBirthday, not as a string resource. The
        // name is URI-encoded so that spaces or non-ASCII text stay valid inside the query string.
        BirthdayDM birthday = presenter.getBirthday(resId);
        String url = presenter.getAppContext().buildUrl("/api/web/festivalDetail?name=" + Uri.encode(birthday.getName()));
        Logger.logInfo("url:" + url);

        Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_share_thumb);
        int monthValue = birthday.getMonth();
        String dayStr = birthday.getDay() + getString(R.string.string_day);
        // For a solar date, the text is built as month, month suffix, day and day suffix. For
        // example, month 3 and day 8 give 3, the month word, 8 and the day word.
        String dateString = monthValue + getString(R.string.string_month) + dayStr;
        // Calendar type 1 replaces the solar text completely with the lunar month name followed by
        // the lunar day name.
        if (birthday.getCalenderType() == 1) {// lunar
            dateString = LunarCalendar.getLunarMonthName(birthday.getMonth());
            dateString += LunarCalendar.getLunarDayName(birthday.getDay());
        }
        String shareContent = getString(R.string.string_share_content_festival,
                getString(R.string.app_name), dateString, birthday.getName());
        WebForm webForm = new WebForm(url, birthday.getName(), shareContent, birthday.getContent());
        webForm.setShareImageUrl(presenter.getAppConfig().imageCloudUrl + "ic_launcher.png");
        // The bundled share thumbnail is decoded from mipmap resources and compressed before it
        // goes into the form, while the share image URL is the configured image cloud base plus
        // ic_launcher.png.
        webForm.setThumbData(BirthdayUtils.compressBitmap(thumbImage));
        openActivityWithForm(WebviewActivity.class, webForm);
    }

    // endregion

}
