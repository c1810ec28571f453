/*
 * Lets the user choose which target day the home screen shows, stored through HelpPresenter as the
 * int "homeTargetShow" (0 calendar, 1 financial year, 2 other). initTitleBar checks the radio
 * button for the stored value, and initData attaches the listener afterwards, so restoring the
 * choice neither writes it again nor shows the toast. Each later change is saved at once and
 * confirmed with a toast.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;

import app.mvp.view.HelpView;
import app.presenter.HelpPresenter;

import app.glide.BasePresenter;

public class TargetDaySettingActivity extends BaseActivity implements HelpView, View.OnClickListener {
    public HelpPresenter presenter;
    public RadioGroup optionGroup;
    public RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Radio ids map to 0, 1 and 2; an id outside these three writes nothing yet still
            // shows the saved toast.
            if (id == R.id.rb_calendar) {
                presenter.putInt("homeTargetShow", 0);
            } else if (id == R.id.rb_financial_year) {
                presenter.putInt("homeTargetShow", 1);
            } else if (id == R.id.rb_other) {
                presenter.putInt("homeTargetShow", 2);
            }
            showToastRes(R.string.saved_successfully);
        }
    };

    @Override
    public void initData() {
        setTitle(R.string.title_target_day_setting);
        setLeftIcon(R.mipmap.ic_back, this);
        optionGroup.setOnCheckedChangeListener(checkChangeListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_target_day_setting);
        super.initTitleBar(savedInstanceState);
        optionGroup = findViewById(R.id.optionGroup);
        // A stored value outside 0..2 leaves every option unchecked.
        int targetDay = presenter.getInt("homeTargetShow");
        if (targetDay == 0) {
            optionGroup.check(R.id.rb_calendar);
        } else if (targetDay == 1) {
            optionGroup.check(R.id.rb_financial_year);
        } else if (targetDay == 2) {
            optionGroup.check(R.id.rb_other);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Created once; the listener and initTitleBar share this instance.
        if (presenter == null) {
            presenter = new HelpPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_title_left) {
            finish();
        }
    }
}
