/*
 * Edits the user profile held by ProfilePresenter: name, summary, sex, birthday and avatar.
 * initTitleBar fills the form from presenter.getUser(), and each control writes its change
 * straight into that user object. The reset button copies name and summary in and calls
 * saveProfile, and onPrepare closes the screen. Birthdays come from CalendarDialog as solar or
 * lunar dates and are refused when later than now. Avatars come from a cropped image pick returned
 * through onActivityResult.
 */
package cn.cyvelor.birthday.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.module.protocol.bean.BaseUser;
import com.luck.picture.lib.entity.LocalMedia;

import app.dialog.CalendarDialog;
import app.glide.BasePresenter;
import app.glide.ImageLoader;
import app.helper.BirthdayUtils;
import app.helper.PictureSelectHelper;
import app.mvp.view.PrepareView;
import app.presenter.ProfilePresenter;
import app.util.LunarCalendar;
import app.util.Logger;

import java.util.Calendar;
import java.util.List;

/**
 * @description 编辑用户信息
 */
public class EditUserActivity extends BaseActivity implements PrepareView, View.OnClickListener, CalendarDialog.CalendarCallback {
    public EditText nameView;
    public TextView phoneView;
    public TextView birthdayView;
    public TextView maleView;
    public TextView femaleView;
    public CalendarDialog avatarDialog;
    public EditText summaryView;
    public ImageLoader imageLoader;
    public ImageView avatarView;
    public ProfilePresenter presenter;

    @Override
    public void initData() {
        setTitle(R.string.title_user);
        setLeftIcon(R.mipmap.ic_back,this);
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        findViewById(R.id.dateLayout).setOnClickListener(this);
        findViewById(R.id.avatarLayout).setOnClickListener(this);
        findViewById(R.id.resetBtn).setOnClickListener(this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_user);
        super.initTitleBar(savedInstanceState);
        nameView = findViewById(R.id.nameView);
        phoneView = findViewById(R.id.phoneView);
        birthdayView = findViewById(R.id.birthdayView);
        maleView = findViewById(R.id.maleView);
        femaleView = findViewById(R.id.femaleView);
        summaryView = findViewById(R.id.summaryView);
        avatarView = findViewById(R.id.toAvatarView);
        showUserInfo();
    }

    @Override
    public BasePresenter createPresenter() {
        if(null==presenter){
            presenter = new ProfilePresenter(this);
        }
        // The image loader is created here too, because showUserInfo in initTitleBar uses both it
        // and the presenter.
        if(null==imageLoader) imageLoader = new ImageLoader();
        return presenter;
    }

    /**
     * 显示用户信息
     */
    public final void showUserInfo(){
        BaseUser user = presenter.getUser();
        nameView.setText(user.getName());
        phoneView.setText(user.getPhone());
        Logger.logInfo("getDateBirth:"+user.getDateBirth()+" 性别:"+user.getSex());
        String birthday = user.getBirthdayString();
        // An empty birthday string shows the input hint instead.
        if(TextUtils.isEmpty(birthday)){
            birthdayView.setText(R.string.input);
        }else{
            birthdayView.setText(birthday);
        }
        // Sex 0 selects male and 1 selects female; any other value leaves both unselected.
        if(user.getSex()==0){
            maleView.setSelected(true);
        }else if(user.getSex()==1){
            femaleView.setSelected(true);
        }
        summaryView.setText(user.getSummary());
        // The round default avatar is given as the image to show on error.
        imageLoader.loadWithError(BirthdayUtils.toImageUrl(user.getAvatarUrl()),avatarView,R.mipmap.ic_default_avatar_round);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        // Only request code 188 is handled. An empty selection changes nothing; otherwise the
        // first item's cropped file path is shown and stored as the avatar URL.
        if(requestCode == 188){
            List<LocalMedia> selectList = PictureSelectHelper.obtainResults(data);
            if(selectList.size()<=0) return;
            LocalMedia media = selectList.get(0);
            imageLoader.loadUrl(media.getCutPath(),avatarView);
            presenter.getUser().setAvatarUrl(media.getCutPath());
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.view_title_left) finish();
        else if(v.getId()==R.id.maleView){
            // Each sex tap selects one view and clears the other, so only one shows as chosen.
            maleView.setSelected(true);
            femaleView.setSelected(false);
            presenter.getUser().setSex(0);
        }else if(v.getId()==R.id.femaleView){
            maleView.setSelected(false);
            femaleView.setSelected(true);
            presenter.getUser().setSex(1);
        }else if(v.getId()==R.id.dateLayout){
            // The calendar dialog is built once and reused on later taps.
            if(null==avatarDialog){
                avatarDialog = new CalendarDialog(this,this);
            }
            avatarDialog.show();
        }else if(v.getId()==R.id.avatarLayout){
            PictureSelectHelper.selectImageWithCrop();
        }else if(v.getId()==R.id.resetBtn){
            String name = nameView.getText().toString().trim();
            // The name is required after trimming; the summary may be empty.
            if(TextUtils.isEmpty(name)){
                showToastRes(R.string.invalid_name);
                return;
            }
            String summary = summaryView.getText().toString().trim();
            presenter.getUser().setName(name);
            presenter.getUser().setSummary(summary);
            presenter.saveProfile();
        }
    }

    @Override
    public void onPrepare() {
        finish();
    }

    @Override
    public void onDateConfirmed(LunarCalendar calendar, boolean isGregorian, boolean leapYear) {
        boolean isLunarCalendar = !isGregorian;
        Calendar nowDay = Calendar.getInstance();
        // birthday is rebuilt from the picked year, month and day fields and compared with the
        // current moment. A later date is refused with a toast, and nothing is stored.
        Calendar birthday = new LunarCalendar(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        if(nowDay.before(birthday)){
            showToast("不能选择比现在时间晚的日期");
            return;
        }
        BaseUser user = presenter.getUser();
        user.setLunarCalendar(isLunarCalendar);
        birthdayView.setText(isLunarCalendar?calendar.getLunarDateText():calendar.getSolarDateText());
        // A lunar pick stores the millis of the dialog's own calendar and a solar pick those of
        // the rebuilt one. The view shows the lunar or solar text to match.
        if(isLunarCalendar){
            user.setDateBirth(calendar.getTimeInMillis());
        }else{
            user.setDateBirth(birthday.getTimeInMillis());
        }
    }
}
