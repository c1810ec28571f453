/*
 * Edits an anniversary record held in the presenter's BirthdayDM, adding an event-type list and a
 * contact lookup to the same add/edit flow. initTitleBar checks the incoming id, binds the views,
 * then loads and draws the record, while initData wires the rows to onClick. The contact buttons
 * store the tapped id in pendingContactFieldId, ask for the contacts permission if needed, and
 * open SelectContactActivity with request 2; fillContact merges that result into the form. Saving
 * checks the date, phone, title and reminder time, stamps type 1 and calls saveBirthday. A picked
 * date later than now is refused.
 */
package cn.cyvelor.birthday.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.Contact;

import com.app.dao.module.BirthdayDM;
import com.luck.picture.lib.entity.LocalMedia;

import app.config.AppConfig2;
import app.dialog.CalendarDialog;
import app.dialog.ListDialog;
import app.dialog.ReminderDialog;
import app.dialog.TimePickerDialog;

import app.helper.BirthdayUtils;
import app.helper.PictureSelectHelper;

import app.mvp.view.BirthdayView;

import app.util.misc.DateUtil;

import app.util.LunarCalendar;
import app.util.Logger;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 添加纪念日
 */

public class AddMemorialActivity extends AddAlbumActivity implements BirthdayView, View.OnClickListener,
        ReminderDialog.OnReminderConfirmListener, TimePickerDialog.OnTimeSetListener, ListDialog.ItemSelectListener, CalendarDialog.CalendarCallback {
    /**
     * These views are assigned in initTitleBar, and refreshView, refreshRemind and the callbacks
     * write into them afterwards.
     */
    public TextView remindText;
    public TextView remindTimeText;

    public ImageView avatarView;

    public EditText titleEdit;
    public EditText nameEdit;
    public EditText phoneEdit;
    public EditText remarksEdit;

    public TextView dateText;

    //添加事件当前联系人标识
    public int pendingContactFieldId;

    /**
     * Opens the cropping image picker; the chosen avatar is handled in onActivityResult under
     * request 188.
     */
    public void pickAvatar() {
        PictureSelectHelper.selectImageWithCrop();
    }

    @Override
    public void onDateConfirmed(LunarCalendar selectedDate, boolean isLunar, boolean isLeapMonth) {
        Calendar calendar = Calendar.getInstance();
        LunarCalendar birthDate = new LunarCalendar(
                selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH));

        //纪念日不可晚于当前时间
        if (calendar.before(birthDate)) {
            showToastRes(R.string.msg_invalid_time);
            return;
        }

        presenter.getBirthday().setGregorianYear(selectedDate.get(Calendar.YEAR));
        presenter.getBirthday().setGregorianMonth(selectedDate.get(Calendar.MONTH));
        presenter.getBirthday().setGregorianDay(selectedDate.get(Calendar.DAY_OF_MONTH));

        presenter.getBirthday().setLunarYear(selectedDate.get(801));
        presenter.getBirthday().setLunarMonth(selectedDate.get(802));
        presenter.getBirthday().setLunarDay(selectedDate.get(803));
        if (isLunar) {
            presenter.getBirthday().setDate(selectedDate.getTimeInMillis());
            presenter.getBirthday().setCalenderType(0);
        } else {
            presenter.getBirthday().setDate(birthDate.getTimeInMillis());
            presenter.getBirthday().setCalenderType(1);
        }
        dateText.setTextColor(getResources().getColor(R.color.text_black));
        dateText.setText(presenter.getBirthday().getDateString(false));
    }

    @Override
    public void initData() {
        super.initData();

        // 判断传进来的页面是新建还是编辑
        if (TextUtils.isEmpty(presenter.getBirthdayId())) {
            setTitle(R.string.title_activity_add_anniversary);
        } else {
            setTitle(R.string.title_activity_edit_anniversary);
        }
        setLeftIcon(R.mipmap.icon_close_grey_24, this);
        getRightTitle().setTextColor(getResources().getColor(R.color.orange_default));
        setRightTextRes(R.string.save, this);

        findViewById(R.id.avatar_layout).setOnClickListener(this);
        findViewById(R.id.reminder_layout).setOnClickListener(this);
        findViewById(R.id.reminder_time_layout).setOnClickListener(this);
        findViewById(R.id.date_layout).setOnClickListener(this);
        findViewById(R.id.type_layout).setOnClickListener(this);
        findViewById(R.id.phone_select_btn).setOnClickListener(this);
        findViewById(R.id.name_select_btn).setOnClickListener(this);

        setViewClickListener(R.id.tv_tag_setting, this);
    }

    @Override
    public void initTitleBar(Bundle savedState) {
        setContentView(R.layout.activity_add_anniversary);
        super.initTitleBar(savedState);

        String birthdayId = getIntentString();
        if (!TextUtils.isEmpty(birthdayId) && !TextUtils.isDigitsOnly(birthdayId)) {
            Logger.logInfo("AddMemorialActivity 不为空并且不是数字:" + birthdayId);
            finish();
            return;
        }

        avatarView = findViewById(R.id.iv_avatar_border);
        remindText = findViewById(R.id.tv_remind_day);
        remindTimeText = findViewById(R.id.tv_remind_time);
        remarksEdit = findViewById(R.id.et_remarks);
        phoneEdit = findViewById(R.id.et_reminders_phone);
        titleEdit = findViewById(R.id.et_title);
        dateText = findViewById(R.id.tv_date);
        nameEdit = findViewById(R.id.et_contact_name);

        presenter.loadBirthday(birthdayId);
        refreshView();

        // 请求权限
        if (!EasyPermissions.hasPermissions(this, AppConfig2.requiredPermissions)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requested only on Android 6.0 and later when some permission in
            // AppConfig2.requiredPermissions is missing, under request code 101.
            requestPermissions(AppConfig2.requiredPermissions, 101);
        }
    }

    @Override
    public void onBirthdayLoaded(BirthdayDM birthdayDM) {
        finish();
    }

    // 设置提醒日期
    @Override
    public void onConfirm(String title, String remindDay, boolean isOpenRemind) {
        // Stores the picked reminder days. If days are present and the time is still the unset
        // pair -1/-1, the time becomes 9:00; an existing time is left alone.
        BirthdayDM albumDM = presenter.getBirthday();
        albumDM.setRemind(remindDay);
        if (!TextUtils.isEmpty(remindDay) && albumDM.getRemindHour() == -1 && albumDM.getRemindMinute() == -1) {
            // 默认设置提醒时间为早上9点
            albumDM.setRemindHour(9);
            albumDM.setRemindMinute(0);
        }

        Logger.logInfo("提醒小时:" + albumDM.getRemindHour() + " 提醒分钟:" + albumDM.getRemindMinute());
        refreshRemind();
    }

    public final void refreshView() {
        // In edit mode, the name, avatar (falling back to default_image), title, phone, remarks
        // and date are copied into the form. The reminder rows are redrawn in both modes.
        BirthdayDM dm = presenter.getBirthday();
        //编辑模式
        if (!TextUtils.isEmpty(presenter.getBirthdayId())) {
            nameEdit.setText(dm.getName());
            mediaHelper.loadWithError(BirthdayUtils.toImageUrl(dm.getAvatarUrl()), avatarView, R.mipmap.default_image);
            titleEdit.setText(dm.getTitle());
            phoneEdit.setText(dm.getPhone());
            remarksEdit.setText(dm.getRemarks());

            dateText.setTextColor(getResources().getColor(R.color.text_black));
            dateText.setText(presenter.getBirthday().getDateString(false));
        }
        refreshRemind();
    }

    /**
     * 刷新提醒文字
     */
    public final void refreshRemind() {
        // Here the time row depends on the day row. Empty reminder days gray out both rows. With
        // days set, the time text is written only when hour and minute are both 0 or above.
        BirthdayDM dm = presenter.getBirthday();
        if (TextUtils.isEmpty(dm.getRemind())) {
            remindText.setText(R.string.not_set);
            remindText.setTextColor(getResources().getColor(R.color.gray_9));

            remindTimeText.setText(R.string.msg_remind_time_empty);
            remindTimeText.setTextColor(getResources().getColor(R.color.gray_9));
        } else {
            remindText.setText(BirthdayUtils.formatRemindDays(dm.getRemind()));
            remindText.setTextColor(getResources().getColor(R.color.text_black));

            if (dm.getRemindHour() >= 0 && dm.getRemindMinute() >= 0) {
                remindTimeText.setText(DateUtil.formatTwoDigits(dm.getRemindHour())
                        + ":" + DateUtil.formatTwoDigits(dm.getRemindMinute()));
                remindTimeText.setTextColor(getResources().getColor(R.color.text_black));
            }
        }
    }

    @Override
    public void onItemSelected(int position, String title) {
        titleEdit.setText(title);
        presenter.getBirthday().setTitle(title);
    }

    @Override
    public void onTimeSet(int hour, int minute) {

        remindTimeText.setText(DateUtil.formatTwoDigits(hour) + ":" + DateUtil.formatTwoDigits(minute));
        remindTimeText.setTextColor(getResources().getColor(R.color.text_black));

        // 记录提醒时间
        presenter.getBirthday().setRemindHour(hour);
        presenter.getBirthday().setRemindMinute(minute);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // 头像选择结果
        if (requestCode == 188) {
            List<LocalMedia> localMedia = PictureSelectHelper.obtainResults(data);
            if (localMedia.size() <= 0) {
                return;
            }

            LocalMedia media = localMedia.get(0);
            mediaHelper.loadUrl(media.getCutPath(), avatarView);
            presenter.getBirthday().setAvatarUrl(media.getCutPath());
        } else if (requestCode == 2) {
            //选择手机联系人
            Contact contact = (Contact) data.getSerializableExtra("contact");
            fillContact(contact);
        }
    }

    // 用选中的联系人填充姓名、电话和头像
    public final void fillContact(Contact contact) {
        // Both fields are read before either is written, so the emptiness checks below reflect
        // what the user had typed.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();

        // The button saved in pendingContactFieldId decides which field is overwritten. The name
        // button replaces the name and fills the phone only when the phone field is empty and the
        // contact has a phone. The phone button does the mirror image. Any other id leaves both
        // fields unchanged and only the avatar step runs.
        if (pendingContactFieldId == R.id.name_select_btn) {
            nameEdit.setText(contact.getName());
            if (TextUtils.isEmpty(phone)) {
                //电话为空并且联系人电话不为空才填充
                if (!TextUtils.isEmpty(contact.getPhone())) {
                    phoneEdit.setText(contact.getPhone());
                }
            }
        } else if (pendingContactFieldId == R.id.phone_select_btn) {
            phoneEdit.setText(contact.getPhone());
            if (TextUtils.isEmpty(name)) {
                //姓名为空并且联系人姓名不为空才填充
                if (!TextUtils.isEmpty(contact.getName())) {
                    nameEdit.setText(contact.getName());
                }
            }
        }
        // 头像处理
        BirthdayDM albumDM = presenter.getBirthday();
        String uri = contact.getPhotoUri();
        // The contact photo is copied only when the contact has a photo URI and the record has no
        // avatar yet, so an avatar already chosen is not replaced here.
        if (!TextUtils.isEmpty(uri) && TextUtils.isEmpty(albumDM.getAvatarUrl())) {
            // 复制联系人头像
            try {
                InputStream inputStream = getContentResolver().openInputStream(Uri.parse(uri));
                // The copy goes into the app's external pictures directory under head plus the
                // current milliseconds, so each copy gets a fresh name.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head"
                        + System.currentTimeMillis());
                // The avatar URL and preview change only when saveStreamToFile reports success. A
                // URI that cannot be opened lands in the catch and leaves the avatar as it was.
                if (BirthdayUtils.saveStreamToFile(inputStream, file.getPath(), true)) {
                    // 保存成功
                    albumDM.setAvatarUrl(file.getPath());
                    mediaHelper.loadUrl(file.getPath(), avatarView);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.avatar_layout) {
            pickAvatar();
        } else if (v.getId() == R.id.view_title_right) {
            // 保存
            BirthdayDM dm = presenter.getBirthday();
            // The checks run in the order date, phone, title, reminder time, and each failure
            // shows a toast and returns before anything is written.
            if (dm.getDate() == 0) {
                showToastRes(R.string.a_plz_choose_memorial_date);
                return;
            }

            //输入电话
            String phone = phoneEdit.getText().toString().trim();
            // The phone is optional. A non-empty trimmed value must be exactly 11 characters, so a
            // 10-digit entry is rejected.
            if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
                showToastRes(R.string.msg_phone_invalid);
                return;
            }

            String title = titleEdit.getText().toString();
            if (TextUtils.isEmpty(title)) {
                showToastRes(R.string.a_plz_input_anniversary_title);
                return;
            }

            // The name is optional and saved untrimmed. The save is refused only when reminder
            // days exist while hour and minute are both negative.
            String name = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(dm.getRemind()) && dm.getRemindHour() < 0 && dm.getRemindMinute() < 0) {
                showToastRes(R.string.msg_remind_time_empty);
                return;
            }

            String remarks = remarksEdit.getText().toString().trim();

            presenter.getBirthday().setPhone(phone);
            presenter.getBirthday().setTitle(title);
            presenter.getBirthday().setName(name);
            presenter.getBirthday().setRemarks(remarks);

            // Type 1 is what this screen stores, and the countdown screen stores 2.
            presenter.getBirthday().setType(1);

            presenter.saveBirthday();
        } else if (v.getId() == R.id.reminder_layout) {
            // 选择提醒日
            ReminderDialog remindDialog = new ReminderDialog(this, this);
            if (!TextUtils.isEmpty(presenter.getBirthday().getRemind())) {
                // 默认选中
                remindDialog.setSelectedValues(presenter.getBirthday().getRemind());
            }
            remindDialog.show();
        } else if (v.getId() == R.id.reminder_time_layout) {
            // 选择提醒时间点
            if (TextUtils.isEmpty(presenter.getBirthday().getRemind())) {
                //空，无法选择提醒时间点
                showToastRes(R.string.msg_remind_empty_no_set_time);
                return;
            }
            // The picker opens only once reminder days exist. This matches refreshRemind, which
            // shows a time only when days are present.
            TimePickerDialog dialog = new TimePickerDialog(this, this);
            dialog.setTitle(R.string.remind_time);
            // A stored time is preset only when hour and minute are 0 or above; -1 marks an unset time.
            if (presenter.getBirthday().getRemindHour() >= 0 && presenter.getBirthday().getRemindMinute() >= 0) {
                dialog.setTime(presenter.getBirthday().getRemindHour(), presenter.getBirthday().getRemindMinute());
            }
            dialog.show();

        } else if (v.getId() == R.id.type_layout) {
            // 选择事件类型
            String[] anniversaryTypes = getResources().getStringArray(R.array.anniversary_type);
            // The string array becomes the dialog's list, and the chosen entry returns through
            // onItemSelected.
            List<String> dataList = Arrays.asList(anniversaryTypes);
            ListDialog dialog = new ListDialog(this, this, dataList);
            dialog.show();
        } else if (v.getId() == R.id.date_layout) {
            CalendarDialog dialog = new CalendarDialog(this, 3, this);
            BirthdayDM albumDM = presenter.getBirthday();
            // When a date is already stored, the dialog preselects it, in lunar mode if the
            // calendar type is 0.
            if (albumDM != null && albumDM.getDate() > 0) {
                // 编辑状态
                dialog.selectDate(albumDM.getCalendar(),
                        albumDM.getCalenderType() == 0);
            }
            dialog.show();
        } else if (v.getId() == R.id.phone_select_btn || v.getId() == R.id.name_select_btn) {
            //选择手机联系人快捷方式
            pendingContactFieldId = v.getId();
            //打开选择联系人页面
            String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
            // The tapped id stays in pendingContactFieldId, so fillContact still knows which field
            // to overwrite after the permission round trip through request 102. Without the
            // permission on Android 6.0 and later, the picker opens only from
            // onRequestPermissionsResult.
            if (!EasyPermissions.hasPermissions(this, permissions) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 102);
            } else {
                openActivityWithInt(SelectContactActivity.class, 2);
            }
        } else if (v.getId() == R.id.tv_tag_setting) {
            //设置标签
            presenter.getAppContext().putParam("tag_list", presenter.getTagList());
            // The tag list travels through the app context under tag_list before
            // TagSettingActivity opens with request 103.
            openActivityWithInt(TagSettingActivity.class, 103);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 102, the contact picker opens only if the contacts permission is now
        // granted; a denial leaves the screen as it was.
        if (requestCode == 102 && BirthdayUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            //打开选择联系人
            openActivityWithInt(SelectContactActivity.class, 2);
        }
    }

    @Override
    public void onBirthdaySaved(BirthdayDM birthdayDM) {
        finish();
    }
}
