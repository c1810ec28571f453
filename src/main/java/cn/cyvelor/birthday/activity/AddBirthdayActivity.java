/*
 * Android screen for adding a birthday record or editing an existing one. The activity never owns
 * the record: every field change is written into editPresenter.getBirthday(), and saving goes
 * through editPresenter.saveBirthday(), which reports back through onBirthdaySaved. initTitleBar
 * inflates the layout, binds the views, loads the record for the intent id and paints it with
 * refreshViews, while initData sets the title and wires every tappable row to one shared
 * clickListener. The calendar, reminder, time picker and relation dialogs call back into this
 * class, and each callback updates the record and its matching view. The contact picker and the
 * image cropper return through onActivityResult, and contactTarget records which contact button
 * started the picker.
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
import app.helper.DateUtils;
import app.helper.PictureSelectHelper;

import app.util.LunarCalendar;
import app.util.Logger;
import pub.devrel.easypermissions.EasyPermissions;
import app.util.misc.DateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 添加生日和编辑生日 编辑生日时，生日id不为空
 */
public class AddBirthdayActivity extends AddAlbumActivity implements CalendarDialog.CalendarCallback, ReminderDialog.OnReminderConfirmListener, TimePickerDialog.OnTimeSetListener, ListDialog.ItemSelectListener {

    public EditText nameEdit;
    public TextView maleView, femaleView, relationView, remarksView, birthdayDateView;
    public TextView remindView, remindTimeView, birthdayTimeView,tipView;
    public EditText phoneEdit;
    public ImageView avatarView;

    /**
     * View id of the contact button last tapped, either name_contact or phone_contact;
     * onContactSelected compares against it to decide which field the contact overwrites. Its
     * default of 0 matches neither id, so in that case only the date and photo steps run.
     */
    public int contactTarget;

    @Override
    public void initData() {
        super.initData();
        // An empty birthday id from the presenter means add mode; any other id means edit mode.
        if (TextUtils.isEmpty(editPresenter.getBirthdayId()))setTitle(R.string.title_add);
        else setTitle(R.string.title_edit);
        setLeftIcon(R.drawable.ic_back_title, clickListener);
        // The right-hand title text acts as the save button, and its clicks reach the
        // view_title_right branch of clickListener.
        getRightTitle().setTextColor(getResources().getColor(R.color.colorLink));
        setRightTextRes(R.string.save, clickListener);
        // Every tappable row shares clickListener, which dispatches on the view id. This uses
        // maleView and femaleView, so the views must already be bound by initTitleBar.
        setViewClickListener(R.id.head_view, clickListener);
        maleView.setOnClickListener(clickListener);
        femaleView.setOnClickListener(clickListener);
        setViewClickListener(R.id.date_view, clickListener);
        setViewClickListener(R.id.remind_view, clickListener);
        setViewClickListener(R.id.remind_time_view, clickListener);
        setViewClickListener(R.id.relation_view, clickListener);
        setViewClickListener(R.id.phone_contact, clickListener);
        setViewClickListener(R.id.name_contact, clickListener);
        setViewClickListener(R.id.more_view, clickListener);
        setViewClickListener(R.id.time_view, clickListener);
        setViewClickListener(R.id.tag_view,clickListener);
    }

    @Override
    public void initTitleBar(Bundle extras) {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.birthday_add_layout);
        super.initTitleBar(extras);
        String editId = getIntentString();
        // The id may be empty (add) or digits only (edit). Anything else, such as "12a", closes
        // the screen and returns before any view is bound or any record is loaded.
        if (!TextUtils.isEmpty(editId)&&!TextUtils.isDigitsOnly(editId)){
            Logger.logInfo("不为空并且不是数字:"+editId);
            finish();
            return;
        }
        tipView=findViewById(R.id.tip_view);
        maleView = findViewById(R.id.man_view);
        femaleView = findViewById(R.id.female_view);
        avatarView =findViewById(R.id.avatar_view);
        nameEdit = findViewById(R.id.name_edit);
        this.birthdayDateView = findViewById(R.id.birthday_date);
        phoneEdit = findViewById(R.id.phone_edit);
        remindView = findViewById(R.id.remind_days_view);
        remindTimeView = findViewById(R.id.remind_time);
        relationView = findViewById(R.id.relation_edit);
        remarksView = findViewById(R.id.remarks_edit);
        birthdayTimeView = findViewById(R.id.birthday_time);
        // loadBirthday runs with the empty id as well. refreshViews reads
        // editPresenter.getBirthday() and getBirthdayId(), so it has to come after this load.
        editPresenter.loadBirthday(editId);
        refreshViews();
        // Start-up permission request with code 101. Below Android M no runtime request is made.
        if (!EasyPermissions.hasPermissions(this, AppConfig2.requiredPermissions) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(AppConfig2.requiredPermissions, 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the switch, so neither the picture branch
        // nor the contact branch runs for them.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Results for request code 188 are read as picture selections. Only the first item is
            // used, and its cropped path becomes both the avatar preview and the record's avatar
            // URL.
            case 188:
                List<LocalMedia> selectList = PictureSelectHelper.obtainResults(data);
                if (selectList.size()<=0)return;
                LocalMedia media=selectList.get(0);
                mediaHelper.loadUrl(media.getCutPath(), avatarView);
                editPresenter.getBirthday().setAvatarUrl(media.getCutPath());
                tipView.setText(R.string.avatar_modify);
                break;
            // Code 2 is the request code that openActivityWithInt(SelectContactActivity.class, 2)
            // uses. The chosen contact arrives as the serializable extra "contact".
            case 2:
                onContactSelected((Contact) data.getSerializableExtra("contact"));
                break;
        }
    }

    /**
     * Merges a picked contact into the form without discarding the user's own input. The tapped
     * field is always overwritten, the other field is filled only if it is empty, the birthday
     * date is taken only when none is set, and the photo is taken only when there is no avatar.
     */
    public final void onContactSelected(Contact contact) {
        // Name and phone are read before any setText, so the "fill only if empty" checks below see
        // what the user typed rather than the contact's values.
        String name = nameEdit.getText().toString().trim();
        String phoneNum = phoneEdit.getText().toString().trim();
        if (contactTarget == R.id.name_contact) {
            nameEdit.setText(contact.getName());
            if (TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(contact.getPhone())) {
                phoneEdit.setText(contact.getPhone());
            }
        } else if (contactTarget == R.id.phone_contact) {
            phoneEdit.setText(contact.getPhone());
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(contact.getName())) {
                nameEdit.setText(contact.getName());
            }
        }
        BirthdayDM birthdayDM = editPresenter.getBirthday();
        // A date of 0 means no birthday has been chosen yet. The contact's birthday is then routed
        // through onDateConfirmed as a lunar date, which also applies the future-date check, and
        // the record's current ignoreYear flag is kept.
        if (birthdayDM.getDate() == 0) {
            Calendar calendar = contact.getBirthdayCalendar();
            if (calendar != null) {
                onDateConfirmed(new LunarCalendar(calendar), true, birthdayDM.isIgnoreYear());
            }
        }
        String photoUri = contact.getPhotoUri();
        // The contact photo is copied only when the contact has one and the record has no avatar,
        // so a cropped or previously saved avatar is never replaced.
        if (!TextUtils.isEmpty(photoUri)&&TextUtils.isEmpty(birthdayDM.getAvatarUrl())){
            try {
                InputStream is= getContentResolver().openInputStream(Uri.parse(photoUri));
                // The file name carries the current millisecond time, so repeated imports into the
                // app's external pictures directory do not overwrite one another.
                File file=new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"head"+System.currentTimeMillis());
                // The avatar is set only if the copy succeeds. A FileNotFoundException from
                // openInputStream is printed, and the avatar stays empty.
                if (BirthdayUtils.saveStreamToFile(is,file.getPath(),true)){
                    birthdayDM.setAvatarUrl(file.getPath());
                    mediaHelper.loadUrl(file.getPath(),avatarView);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // This runs for every request code, including the start-up request 101. The contact picker
        // opens only for the contact request 102 once contacts access is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Contact access is checked again here instead of reading grantResults.
        boolean hasPermission = BirthdayUtils.hasPermission(this, Manifest.permission.READ_CONTACTS);
        if (hasPermission && requestCode == 102){
            openActivityWithInt(SelectContactActivity.class, 2);
        }
    }

    /**
     * In add mode the only change is preselecting male, which matches sex 0. In edit mode every
     * stored field is copied into its view.
     */
    public final void refreshViews() {
        BirthdayDM birthdayDM = editPresenter.getBirthday();
        if (TextUtils.isEmpty(editPresenter.getBirthdayId())) {
            maleView.setSelected(true);
        } else {
            nameEdit.setText(birthdayDM.getName());
            mediaHelper.loadWithError(BirthdayUtils.toImageUrl(birthdayDM.getAvatarUrl()),avatarView,R.drawable.head_default);
            if (!TextUtils.isEmpty(birthdayDM.getAvatarUrl())){
                tipView.setText(R.string.avatar_modify);
            }
            // Sex 0 selects male and 1 selects female; any other value leaves both unselected.
            if (birthdayDM.getSex() == 0) {
                maleView.setSelected(true);
            } else if (birthdayDM.getSex() == 1) {
                femaleView.setSelected(true);
            }
            birthdayDateView.setTextColor(getResources().getColor(R.color.colorTextDefault));
            birthdayDateView.setText(birthdayDM.getDateString(false));
            phoneEdit.setText(birthdayDM.getPhone());
            relationView.setText(birthdayDM.getRelationShip());
            remarksView.setText(birthdayDM.getRemarks());
            int birthdayHour = birthdayDM.getBirthdayHour();
            // A birthday time counts as set only if the hour or minute is positive, so 00:00 is
            // treated as no time. With no time set, more_view is shown so the user can reveal the
            // time row.
            if (birthdayHour > 0 || birthdayDM.getBirthdayMinute() > 0) {
                findViewById(R.id.disable_birthday_time_view).setVisibility(View.VISIBLE);
                findViewById(R.id.time_view).setVisibility(View.VISIBLE);
                // Shown as hour and minute passed through DateUtil.formatTwoDigits and joined by a
                // colon, followed by DateUtils.formatHour(hour) and "时" in parentheses.
                birthdayTimeView.setText(DateUtil.formatTwoDigits(birthdayHour) + ":" + DateUtil.formatTwoDigits(birthdayDM.getBirthdayMinute()) + "(" + DateUtils.formatHour(birthdayHour) + "时)");
                birthdayTimeView.setTextColor(getResources().getColor(R.color.colorTextDefault));
            } else {
                findViewById(R.id.more_view).setVisibility(View.VISIBLE);
            }
        }
        // The reminder rows are refreshed in both add and edit mode.
        refreshRemindView();
    }

    @Override
    public void onDateConfirmed(LunarCalendar lunarCalendar, boolean isLunar, boolean ignoreYear) {
        Calendar c=Calendar.getInstance();
        // The date is rebuilt from year, month and day only, so any time of day in lunarCalendar
        // plays no part in the comparison with now. A birthday later than the current moment is
        // rejected with a toast, and nothing is stored.
        Calendar date=new LunarCalendar(lunarCalendar.get(Calendar.YEAR),lunarCalendar.get(Calendar.MONTH),lunarCalendar.get(Calendar.DAY_OF_MONTH));
        Logger.logInfo("年份:" + lunarCalendar.get(Calendar.YEAR) + " 时间戳:" + lunarCalendar.getTimeInMillis());
        if (c.before(date)){
            showToastRes(R.string.time_error);
            return;
        }
        BirthdayDM birthdayDM = editPresenter.getBirthday();
        birthdayDM.setGregorianYear(lunarCalendar.get(Calendar.YEAR));
        birthdayDM.setGregorianMonth(lunarCalendar.get(Calendar.MONTH));
        birthdayDM.setGregorianDay(lunarCalendar.get(Calendar.DAY_OF_MONTH));
        // The lunar year, month and day are read from lunarCalendar with the keys 801, 802 and
        // 803.
        birthdayDM.setLunarYear(lunarCalendar.get(801));
        birthdayDM.setLunarMonth(lunarCalendar.get(802));
        birthdayDM.setLunarDay(lunarCalendar.get(803));
        // Calendar type 0 stores lunarCalendar's own millis, and type 1 stores the rebuilt date's
        // millis. The date row's click later reopens CalendarDialog in lunar mode exactly when the
        // type is 0.
        if (isLunar) {
            editPresenter.getBirthday().setDate(lunarCalendar.getTimeInMillis());
            editPresenter.getBirthday().setCalenderType(0);
        } else {
            editPresenter.getBirthday().setDate(date.getTimeInMillis());
            editPresenter.getBirthday().setCalenderType(1);
        }
        editPresenter.getBirthday().setIgnoreYear(ignoreYear);
        birthdayDateView.setTextColor(getResources().getColor(R.color.colorTextDefault));
        birthdayDateView.setText(editPresenter.getBirthday().getDateString(false));
        // Once a date exists, the "more" row is offered unless the birthday time row is already
        // visible.
        if (findViewById(R.id.time_view).getVisibility() == View.GONE) {
            findViewById(R.id.more_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBirthdaySaved(BirthdayDM birthdayDM) {
        // RESULT_OK lets the calling screen know that a record was saved.
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onBirthdayLoaded(BirthdayDM birthdayDM) {
        // Any load callback closes the screen.
        this.finish();
    }

    @Override
    public void onConfirm(String reminderTag, String selectedValue, boolean isDoubleCalendar) {
        BirthdayDM birthdayDM = editPresenter.getBirthday();
        birthdayDM.setDoubleCalendar(isDoubleCalendar);
        birthdayDM.setRemind(selectedValue);
        // Reminder hour and minute are both -1 while no reminder time exists. Picking reminder
        // days in that state defaults the time to 09:00, so the save check for a missing reminder
        // time passes.
        if (!TextUtils.isEmpty(selectedValue) && birthdayDM.getRemindHour() == -1 && birthdayDM.getRemindMinute() == -1) {
            birthdayDM.setRemindHour(9);
            birthdayDM.setRemindMinute(0);
        }
        Logger.logInfo("提醒小时:" + birthdayDM.getRemindHour() + " 提醒分钟:" + birthdayDM.getRemindMinute());
        refreshRemindView();
    }

    /**
     * With no reminder, both rows show light hint text. With a reminder, the days are formatted,
     * and the time row is rewritten only when both hour and minute are non-negative; otherwise it
     * keeps its previous text.
     */
    public final void refreshRemindView() {
        BirthdayDM birthdayDM = editPresenter.getBirthday();
        if (TextUtils.isEmpty(birthdayDM.getRemind())) {
            remindView.setText(R.string.remind_time_tip);
            remindView.setTextColor(getResources().getColor(R.color.colorTextLight));
            remindTimeView.setText(R.string.select_remind_time_tip);
            remindTimeView.setTextColor(getResources().getColor(R.color.colorTextLight));
        } else {
            remindView.setText(BirthdayUtils.formatRemindDays(birthdayDM.getRemind()));
            remindView.setTextColor(getResources().getColor(R.color.colorTextDefault));
            if (birthdayDM.getRemindHour() >= 0 && birthdayDM.getRemindMinute() >= 0) {
                remindTimeView.setText(DateUtil.formatTwoDigits(birthdayDM.getRemindHour()) + ":" + DateUtil.formatTwoDigits(birthdayDM.getRemindMinute()));
                remindTimeView.setTextColor(getResources().getColor(R.color.colorTextDefault));
            }
        }
    }

    @Override
    public void onItemSelected(int index, String item) {
        relationView.setText(item);
        // The relation is stored in both the view and the record. On save, the record's value is
        // overwritten again from the view text.
        editPresenter.getBirthday().setRelationShip(item);
    }

    /**
     * The activity itself is the listener for the reminder-time picker opened from
     * remind_time_view, so this sets the reminder hour and minute rather than the birthday time.
     */
    @Override
    public void onTimeSet(int hour, int minute) {
        remindTimeView.setText(DateUtil.formatTwoDigits(hour) + ":" + DateUtil.formatTwoDigits(minute));
        remindTimeView.setTextColor(getResources().getColor(R.color.colorTextDefault));
        editPresenter.getBirthday().setRemindHour(hour);
        editPresenter.getBirthday().setRemindMinute(minute);
    }

    /**
     * Listener for the birthday time picker opened from time_view.
     */
    public TimePickerDialog.OnTimeSetListener remindTimeCallback = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(int hour, int minute) {
            BirthdayDM birthdayDM = editPresenter.getBirthday();
            //同步时间戳
            Calendar calendar=Calendar.getInstance();
            // The chosen hour and minute are merged into the stored date millis, keeping the day
            // and replacing the time of day. For example, a stored date with 14:30 picked keeps
            // the same day but now holds 14:30.
            calendar.setTime(new Date(birthdayDM.getDate()));
            calendar.set(Calendar.HOUR_OF_DAY,hour);
            calendar.set(Calendar.MINUTE,minute);
            birthdayDM.setDate(calendar.getTimeInMillis());
            birthdayTimeView.setText(DateUtil.formatTwoDigits(hour) + ":" + DateUtil.formatTwoDigits(minute) + "(" + DateUtils.formatHour(hour) + "时)");
            birthdayTimeView.setTextColor(getResources().getColor(R.color.colorTextDefault));
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The record is fetched once per click and shared by the branches below.
            BirthdayDM birthday = editPresenter.getBirthday();
            if (v.getId() == R.id.view_title_left) {
                finish();
            } else if (v.getId() == R.id.head_view) {
                PictureSelectHelper.selectImageWithCrop();
            } else if (v.getId() == R.id.view_title_right) {
                // Validation runs in order and stops at the first failure: name present, name 2 to
                // 26 characters (so "A" fails), date chosen, reminder time present when reminder
                // days are set, and phone either empty or exactly 11 characters.
                String name = AddBirthdayActivity.this.nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    AddBirthdayActivity.this.showToastRes(R.string.input_name_tip);
                    return;
                }
                if (name.length() < 2 || name.length() > 26) {
                    showToastRes(R.string.name_length_tip);
                    return;
                }
                if (birthday.getDate() == 0) {
                    showToastRes(R.string.select_birthday_tip);
                    return;
                }
                // Because of &&, this fails only when both the hour and the minute are negative,
                // as they are at the -1 default.
                if (!TextUtils.isEmpty(birthday.getRemind()) && birthday.getRemindHour() < 0 && birthday.getRemindMinute() < 0) {
                    showToastRes(R.string.select_remind_time_tip);
                    return;
                }
                String relation = AddBirthdayActivity.this.relationView.getText().toString().trim();
                String phone = AddBirthdayActivity.this.phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
                    AddBirthdayActivity.this.showToastRes(R.string.phone_num_error);
                    return;
                }
                String remark = AddBirthdayActivity.this.remarksView.getText().toString().trim();
                birthday.setRelationShip(relation);
                birthday.setPhone(phone);
                birthday.setRemarks(remark);
                birthday.setName(name);
                // The title is the trimmed name followed by the "birthday" string resource.
                birthday.setTitle(name+getString(R.string.birthday));
                birthday.setType(0);
                // The outcome arrives through onBirthdaySaved, which closes the screen.
                editPresenter.saveBirthday();
            } else if (v.getId() == R.id.man_view) {
                maleView.setSelected(true);
                femaleView.setSelected(false);
                editPresenter.getBirthday().setSex(0);
            } else if (v.getId() == R.id.female_view) {
                maleView.setSelected(false);
                femaleView.setSelected(true);
                editPresenter.getBirthday().setSex(1);
            } else if (v.getId() == R.id.date_view) {
                CalendarDialog calendarDialog = new CalendarDialog(AddBirthdayActivity.this, 1, birthday.isIgnoreYear(), AddBirthdayActivity.this);
                // An existing date is preselected, and lunar mode is chosen when the calendar type
                // is 0, matching how onDateConfirmed stores it.
                if (birthday != null && birthday.getDate() != 0) {
                    calendarDialog.selectDate(birthday.getCalendar(), birthday.getCalenderType() == 0);
                }
                calendarDialog.show();
            } else if (v.getId() == R.id.remind_view) {
                ReminderDialog reminderDialog = new ReminderDialog(AddBirthdayActivity.this, AddBirthdayActivity.this);
                if (!TextUtils.isEmpty(editPresenter.getBirthday().getRemind()))
                    reminderDialog.setSelectedValues(editPresenter.getBirthday().getRemind());
                // The dialog's toggles start from the record's ignoreYear and double-calendar
                // flags, which onConfirm writes back.
                reminderDialog.setToggleState(birthday.isIgnoreYear(), birthday.getDoubleCalendar());
                reminderDialog.show();
            } else if (v.getId() == R.id.remind_time_view) {
                // A reminder time cannot be picked before reminder days exist.
                if (TextUtils.isEmpty(editPresenter.getBirthday().getRemind())) {
                    AddBirthdayActivity.this.showToastRes(R.string.select_remind_tip);
                    return;
                }
                TimePickerDialog timePickerDialog = new TimePickerDialog(AddBirthdayActivity.this, AddBirthdayActivity.this);
                timePickerDialog.setTitle(R.string.remind_time_title);
                // The picker is preset only when the hour or minute is positive, so the -1 default
                // and 00:00 both open at the picker's own default.
                if (editPresenter.getBirthday().getRemindHour() > 0 || editPresenter.getBirthday().getRemindMinute() > 0) {
                    timePickerDialog.setTime(editPresenter.getBirthday().getRemindHour(), editPresenter.getBirthday().getRemindMinute());
                }
                timePickerDialog.show();
            } else if (v.getId() == R.id.relation_view) {
                String[] relations = getResources().getStringArray(R.array.sexRelations);
                new ListDialog(AddBirthdayActivity.this, AddBirthdayActivity.this, Arrays.asList(relations)).show();
            } else if (v.getId() == R.id.phone_contact || v.getId() == R.id.name_contact) {
                // The target is stored before the permission request, so after the code 102 grant
                // flow opens the picker, onContactSelected still knows which field to fill.
                contactTarget = v.getId();
                String[] permissions = {Manifest.permission.READ_CONTACTS};
                boolean hasPermission = EasyPermissions.hasPermissions(AddBirthdayActivity.this, permissions);
                // Without contacts access on Android M or later, the picker opens from
                // onRequestPermissionsResult. Otherwise it opens directly with request code 2.
                if (!hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, 102);
                } else {
                    openActivityWithInt(SelectContactActivity.class, 2);
                }
            } else if (v.getId() == R.id.more_view) {
                // INVISIBLE hides the "more" row but keeps its space, while the birthday time rows
                // are revealed.
                AddBirthdayActivity.this.findViewById(R.id.more_view).setVisibility(View.INVISIBLE);
                findViewById(R.id.disable_birthday_time_view).setVisibility(View.VISIBLE);
                findViewById(R.id.time_view).setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.time_view) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(AddBirthdayActivity.this, remindTimeCallback);
                timePickerDialog.setTitle(R.string.select_birthday_time_tip);
                // Like the reminder picker, this presets only a positive hour or minute; a stored
                // time of 00:00 opens at the picker's default.
                if (birthday.getBirthdayHour() > 0 || birthday.getBirthdayMinute() > 0) {
                    timePickerDialog.setTime(birthday.getBirthdayHour(), birthday.getBirthdayMinute());
                }
                timePickerDialog.show();
            } else if (v.getId()==R.id.tag_view){
                // The presenter's tag list is handed over as the app context parameter "tag_list"
                // before TagSettingActivity opens with request code 103.
                editPresenter.getAppContext().putParam("tag_list",editPresenter.getTagList());
                openActivityWithInt(TagSettingActivity.class,103);
            }
        }
    };
}
