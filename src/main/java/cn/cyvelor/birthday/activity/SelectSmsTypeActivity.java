/*
 * Shows grouped SMS types. SmsTypePresenter loads them and SmsGroupAdapter draws them from the
 * presenter. onSmsTypesLoaded redraws the list once data arrives. Picking a type opens
 * SmsListActivity with that item as its form, or LoginActivity if the user is not logged in.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.module.form.Form;
import com.app.module.protocol.SmsTypeListP;

import app.adapter.SmsGroupAdapter;
import app.glide.BasePresenter;
import app.mvp.view.SmsTypeView;
import app.presenter.SmsTypePresenter;

public class SelectSmsTypeActivity extends BaseActivity implements SmsTypeView, View.OnClickListener {

    public RecyclerView smsTypeListView;
    public SmsGroupAdapter smsTypeAdapter;

    public SmsTypePresenter smsTypePresenter;

    @Override
    public BasePresenter createPresenter() {
        if (smsTypePresenter == null) {
            smsTypePresenter = new SmsTypePresenter(this);
        }
        return smsTypePresenter;
    }

    @Override
    public void initData() {
        setTitle(R.string.smstype2);
        setLeftIcon(R.drawable.ab_back_white_selector, this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_smstype);
        super.initTitleBar(savedInstanceState);

        this.smsTypeListView = findViewById(R.id.common_list_view);
        // With no item animator and a fixed size, changes redraw without animation.
        this.smsTypeListView.setItemAnimator(null);
        this.smsTypeListView.setHasFixedSize(true);

        this.smsTypeListView.setLayoutManager(new LinearLayoutManager(this));
        this.smsTypeAdapter = new SmsGroupAdapter(this, smsTypePresenter);
        this.smsTypeListView.setAdapter(smsTypeAdapter);

        showBlankLoading(false);

        // Results arrive through onSmsTypesLoaded, which only redraws; the data itself stays in
        // the presenter.
        smsTypePresenter.loadTypes(1);
    }

    @Override
    public void onSmsTypesLoaded(SmsTypeListP protocol) {
        smsTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        }
    }

    @Override
    public void onSmsTypeSelected(String smstype, int position) {
        // Logged-out users are sent to login, and nothing is opened for the chosen type.
        if (!smsTypePresenter.isLoggedIn()) {
            openActivity(LoginActivity.class);
            return;
        }
        // The item is looked up by group key and position and cast to Form, so every entry in
        // getTypes must be a Form.
        openActivityWithForm(SmsListActivity.class, (Form) smsTypePresenter.getTypes(smstype).get(position));
    }

}
