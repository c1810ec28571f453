/*
 * Collects static helpers for the birthday screens: choosing icon and title resources by birthday
 * type, turning server Birthday beans into local BirthdayDM records and merging later server
 * copies into them, formatting reminder days, zodiac years and image URLs, building tag views,
 * compressing bitmaps and starting system intents for settings, SMS, the market and chat. The
 * methods keep no state of their own; the shared input is the BaseRuntimeData singleton, which
 * supplies the image cloud base URL and the application context for the widget broadcast.
 * fromBirthday and updateDmFrom copy the same set of fields except the server id. fromBirthday
 * always sets sync to 1, while updateDmFrom does so only when a field changed.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.widget.BirthdayAppWidgetProvider;

import com.ansen.shape.AnsenTextView;
import com.app.dao.module.BirthdayDM;
import com.app.dao.module.Tag;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.bean.Birthday;

import app.dialog.QqGroupDialog;
import app.util.AppUtils;
import app.util.DisplayUtils;
import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生日工具类
 */
public class BirthdayUtils {
    /**
     * Returns the same string resource whatever type is passed.
     */
    public static int getDefaultRes(int type) {
        return R.string.draw_temple_lots;
    }

    /**
     * Types 0, 1 and 2 each map to their own icon; any other value falls back to the type 0 icon.
     */
    public static int getIconRes(int type) {
        if(type == 0) {
            return R.drawable.icon_birthday;
        }
        if(type == 1) {
            return R.drawable.icon_lunar;
        }
        if(type == 2) {
            return R.drawable.icon_solar;
        }
        return R.drawable.icon_birthday;
    }

    /**
     * Uses the same 0, 1, 2 mapping as getIconRes, and any other type gets the type 0 title.
     */
    public static int getTitleRes(int type) {
        if(type == 0) {
            return R.string.mine_baby;
        }
        if(type == 1) {
            return R.string.lunar_date;
        }
        if(type == 2) {
            return R.string.solar_date;
        }
        return R.string.mine_baby;
    }



    /**
     * Returns true when the stream was fully copied, and also true when the file already exists
     * and overwrite is false, in which case nothing is read or written.
     */
    public static boolean saveStreamToFile(InputStream input, String savePath, boolean overwrite) {
        boolean existed = false;
        try {
            File f = new File(savePath);
            // With overwrite set, the existing file is deleted before the copy, so the new content
            // replaces it.
            if(f.exists()) {
                if(!overwrite) {
                    existed = true;
                } else {
                    f.delete();
                }
            }

            if(!existed) {
                // Try-with-resources closes the output file even when a read or write throws; the
                // input stream is left open for the caller. The 1444-byte buffer only sets the
                // chunk size of the copy.
                try (FileOutputStream output = new FileOutputStream(savePath)) {
                    byte[] buffer = new byte[1444];
                    int byteread = 0;
                    while ((byteread = input.read(buffer)) != -1) {
                        output.write(buffer, 0, byteread);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return existed;
    }

    public static boolean isHttpUrl(String uri) {
        return uri.startsWith("http:") || uri.startsWith("https:");
    }


    /**
     * Appends the number to a fixed deep link and returns false when starting it throws, for
     * example ActivityNotFoundException when no installed app handles the scheme.
     */
    public static boolean openQqChat(Activity activity, String qq) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qq));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context, such as the application context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the public app-details action with a package: URI; the else branch,
        // which runs on API 8 and below, opens the settings activity by class name and passes the
        // package as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));

        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        // Exceptions are not caught, so if no settings screen matches, startActivity throws to the
        // caller.
        context.startActivity(intent);
    }

    public static void sendSms(Activity activity, String mobile, String content) {
        // Returns without starting anything when AppUtils.isActivityGone reports the activity.
        boolean isActivityGone = AppUtils.isActivityGone(activity);
        if (isActivityGone) {
            return;
        }

        Logger.logInfo("sendSMS phone:" + mobile);

        // ACTION_SENDTO with an smsto: URI opens an SMS composer addressed to mobile, and the
        // sms_body extra fills in the message text.
        Uri uri = Uri.parse("smsto:" + mobile);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", content);
        activity.startActivity(it);
    }

    /**
     * 评价当前应用程序
     */
    public static void rateApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.example.birthday"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.no_app_market, Toast.LENGTH_SHORT)
                    .show();
        }
    }
    public static boolean hasPermission(Context context, String permission) {
        // A null context or permission yields false without calling ContextCompat.
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Walks down from the current year to 1900 inclusive, so the list is newest first and holds
     * every twelfth year whose offset from 1900 matches the index.
     */
    public static List<String> getYearsOfZodiac(int zodiacIndex) {
        List<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        while (true) {
            if (year < 1900) {
                break;
            }
            // Example: 1900 + 25 gives 25 % 12 = 1, so that year goes into the list for index 1.
            // An index outside 0..11 matches nothing, and the list is empty.
            int ex = (year - 1900) % 12;
            if(ex == zodiacIndex) {
                years.add(year + "");
            }
            year --;
        }

        return years;

    }

    /**
     * Joins the years with an ideographic space, but ends every fourth year with a newline. For
     * example, five years give "y1 y2 y3 y4\ny5 " with the separator kept after the last one, and
     * an empty list gives an empty string.
     */
    public static String formatYearsOfZodiac(int zodiacIndex) {
        List<String> years = getYearsOfZodiac(zodiacIndex);
        String desc = "";
        for(int i=0; i<years.size(); i++) {
            String y = years.get(i);
            if((i+1) % 4 == 0) {
                desc += y + "\n";
            } else {
                desc += y + "\u3000";
            }

        }
        return desc;
    }

    /**
     * Builds a pill-shaped tag for one Tag. Unselected, it has a white fill, a 1dp coloured stroke
     * and coloured text; selected, it has a coloured fill, white text and the name followed by
     * "x". The view's tag object holds the tag name, which callers can read back with getTag().
     */
    public static AnsenTextView createTagView(Context context, Tag tag, int position) {
        int  paddingLR = DisplayUtils.dpToPx(context, 10);
        int  paddingTB = DisplayUtils.dpToPx(context, 4);
        // A 200dp radius is larger than the tag's height, so both ends are drawn fully rounded.
        int cornerRadius = DisplayUtils.dpToPx(context, 200);
        AnsenTextView tagView = new AnsenTextView(context);
        tagView.setTag(tag.getName());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        tagView.setCornersRadius(cornerRadius);
        tagView.setStrokeColor(0xFFFE6971);
        tagView.setStrokeWidth(DisplayUtils.dpToPx(context, 1));
        tagView.setSolidColor(0xFFFFFFFF);
        // The unselected text colour is set both on the shape fields and directly on the view.
        tagView.getShape().textColor = 0xFFFE6971;
        tagView.setTextColor(0xFFFE6971);
        tagView.setText(tag.getName());

        tagView.getShape().text = tag.getName();

        // The selected-state fields are set only on the shape, and the background is rebuilt from
        // all of them afterwards.
        tagView.getShape().selectedStrokeColor = 0xFFFE6971;
        tagView.getShape().selectedStrokeWidth = DisplayUtils.dpToPx(context, 1);
        tagView.getShape().selectedSolidColor = 0xFFFE6971;

        tagView.getShape().selectedTextColor = 0xFFFFFFFF;

        tagView.getShape().selectedText = tag.getName() + "x";
        tagView.resetBackground();
        Log.i("TagView","getSelectTag 是否选中:" + tagView.isSelected());
        return tagView;
    }

    /**
     * Builds a new local record from a server bean, copying the server id plus every field that
     * updateDmFrom later compares.
     */
    public static BirthdayDM fromBirthday(Birthday birthday) {
        BirthdayDM birthdayDM = new BirthdayDM();
        birthdayDM.setServerId(birthday.getId());
        birthdayDM.setAvatarUrl(birthday.getAvatarUrl());
        birthdayDM.setName(birthday.getName());
        birthdayDM.setPhone(birthday.getPhone());
        birthdayDM.setSex(birthday.getSex());
        // The lunar flag becomes calendar type 1, otherwise 0, and updateDmFrom derives it the
        // same way.
        birthdayDM.setCalenderType(birthday.isLunarCalendar() ? 1:0);
        birthdayDM.setRelationShip(birthday.getRelationship());
        birthdayDM.setRemind(birthday.getReminderDays());
        birthdayDM.setRemindHour(birthday.getRemindHour());
        birthdayDM.setRemindMinute(birthday.getRemindMinute());
        birthdayDM.setType(birthday.getType());
        // The server's desire field is stored as the local remarks.
        birthdayDM.setRemarks(birthday.getDesire());
        birthdayDM.setDetailAddress(birthday.getDetailAddress());
        birthdayDM.setDate(birthday.getDateBirth());
        birthdayDM.setSync(1);
        birthdayDM.setTitle(birthday.getTitle());
        birthdayDM.setCreateTime(birthday.getCreateTime());
        birthdayDM.setIgnoreYear(birthday.isIgnoreYear());
        birthdayDM.setDoubleCalendar(birthday.isDoubleCalendar());
        birthdayDM.setRepeatNumber(birthday.getRepeatNumber());
        birthdayDM.setRepeatUnit(birthday.getRepeatUnit());
        birthdayDM.setRepeatRemind(birthday.isRepeatRemind());
        return birthdayDM;
    }

    // 更新生日
    public static boolean updateDmFrom(BirthdayDM birthdayDM, Birthday birthday) {
        // Each field is compared and copied only when it differs. Strings use TextUtils.equals, so
        // two nulls count as equal, while null versus an empty string counts as a change. The
        // server id is neither compared nor copied.
        boolean modified = false;
        if(!TextUtils.equals(birthdayDM.getAvatarUrl(), birthday.getAvatarUrl())) {
            birthdayDM.setAvatarUrl(birthday.getAvatarUrl());
            modified = true;
        }
        if(!TextUtils.equals(birthdayDM.getName(), birthday.getName())) {
            birthdayDM.setName(birthday.getName());
            modified = true;
        }
        if(!TextUtils.equals(birthdayDM.getPhone(), birthday.getPhone())) {
            birthdayDM.setPhone(birthday.getPhone());
            modified = true;
        }
        if(birthdayDM.getSex() != birthday.getSex()) {
            birthdayDM.setSex(birthday.getSex());
            modified = true;
        }
        int calendarType = birthday.isLunarCalendar() ? 1 : 0;
        if(birthdayDM.getCalenderType() != calendarType) {
            birthdayDM.setCalenderType(calendarType);
            modified = true;
        }
        if(!TextUtils.equals(birthdayDM.getRelationShip(), birthday.getRelationship())) {
            birthdayDM.setRelationShip(birthday.getRelationship());
            modified = true;
        }
        if(!TextUtils.equals(birthdayDM.getRemind(), birthday.getReminderDays())) {
            birthdayDM.setRemind(birthday.getReminderDays());
            modified = true;
        }
        if(birthdayDM.getRemindHour() != birthday.getRemindHour()) {
            birthdayDM.setRemindHour(birthday.getRemindHour());
            modified = true;
        }
        if(birthdayDM.getRemindMinute() != birthday.getRemindMinute()) {
            birthdayDM.setRemindMinute(birthday.getRemindMinute());
            modified = true;
        }
        if(!TextUtils.equals(birthdayDM.getRemarks(), birthday.getDesire())) {
            birthdayDM.setRemarks(birthday.getDesire());
            modified = true;
        }
        if(birthdayDM.getType() != birthday.getType()) {
            birthdayDM.setType(birthday.getType());
            modified = true;
        }
        if(!TextUtils.equals(birthdayDM.getDetailAddress(), birthday.getDetailAddress())) {
            birthdayDM.setDetailAddress(birthday.getDetailAddress());
            modified = true;
        }
        if(birthdayDM.getDate() != birthday.getDateBirth()) {
            birthdayDM.setDate(birthday.getDateBirth());
            modified = true;
        }
        if(!TextUtils.equals(birthdayDM.getTitle(), birthday.getTitle())) {
            birthdayDM.setTitle(birthday.getTitle());
            modified = true;
        }
        if(birthdayDM.getCreateTime() != birthday.getCreateTime()) {
            birthdayDM.setCreateTime(birthday.getCreateTime());
            modified = true;
        }
        if(birthdayDM.getIgnoreYear() != birthday.isIgnoreYear()) {
            birthdayDM.setIgnoreYear(birthday.isIgnoreYear());
            modified = true;
        }


        if(birthdayDM.getDoubleCalendar() != birthday.isDoubleCalendar()) {
            birthdayDM.setDoubleCalendar(birthday.isDoubleCalendar());
            modified = true;
        }
        if(birthdayDM.getRepeatNumber() != birthday.getRepeatNumber()) {
            birthdayDM.setRepeatNumber(birthday.getRepeatNumber());
            modified = true;
        }
        if(!TextUtils.equals(birthdayDM.getRepeatUnit(), birthday.getRepeatUnit())) {
            birthdayDM.setRepeatUnit(birthday.getRepeatUnit());
            modified = true;
        }
        if(birthdayDM.getRepeatRemind() != birthday.isRepeatRemind()) {
            birthdayDM.setRepeatRemind(birthday.isRepeatRemind());
            modified = true;
        }
        // Sync is set to 1 only when at least one field changed, and the same flag is returned.
        if(modified) {
            birthdayDM.setSync(1);
        }
        return modified;
    }

    /**
     * Turns a comma-separated list of day counts into a readable reminder text, where 0 means the
     * day itself and N means N days ahead; null or empty input gives "".
     */
    public static String formatRemindDays(String days) {
        if(TextUtils.isEmpty(days)) {
            return "";
        }
        // Only the outer whitespace is trimmed. A piece with inner spaces, or an empty piece as in
        // "1,,2", makes Integer.valueOf throw NumberFormatException.
        days = days.trim();
        StringBuilder sb = new StringBuilder();
        String groups[] = days.split(",");
        for(String day : groups) {
            int dayNum = Integer.valueOf(day);
            if(dayNum == 0) {
                sb.append("当天，");
            } else {
                sb.append(" 提前" + dayNum + "天，");
            }
        }
        days = sb.toString();
        // Example: "0,3" builds "当天， 提前3天，", and the final full-width comma is removed here.
        if(days.endsWith("，")) {
            days = days.substring(0, days.length() - 1);
        }
        return days;
    }

    /**
     * Null or empty paths are returned unchanged, as are URLs on the first listed host.
     */
    public static String toImageUrl(String path) {
        String imageUrl = path;
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("thirdwx.qlogo.cn")) {
                // 微信头像地址原样使用
            } else if (path.startsWith("http://images-a.example/")
                    || path.startsWith("http://images-b.example/")
                    || path.startsWith("http://images-c.example/")) {
                // For the three listed hosts, only the file name after the last slash is kept, and
                // it is re-based on the configured imageCloudUrl.
                int pos = path.lastIndexOf("/");
                if (pos < 0) {
                    return  imageUrl;
                }
                String imageName = path.substring(pos + 1);
                imageUrl = BaseRuntimeData.getInstance().getAppConfig().imageCloudUrl
                        + imageName;
            } else if(!path.startsWith("http://")
                    && !path.startsWith("https://")
                    && !path.startsWith("/")){
                // Any other path that is neither an absolute http(s) URL nor starts with "/" is
                // treated as relative to imageCloudUrl, so "a/b.jpg" becomes imageCloudUrl +
                // "a/b.jpg". Absolute URLs and "/"-rooted local paths pass through unchanged.
                imageUrl = BaseRuntimeData.getInstance().getAppConfig()
                        .imageCloudUrl + path;
            }
        }
        return imageUrl;
    }
    /**
     * Maps the four known unit strings to their labels; null or any other value gets the forever
     * label.
     */
    public static String getRepeatUnitText(Context context, String repeatUnit) {
        if(TextUtils.equals(repeatUnit, "year")) {
            return context.getString(R.string.add_birthday_every_year);
        } else if(TextUtils.equals(repeatUnit, "month")) {
            return context.getString(R.string.add_birthday_every_month);
        } else if(TextUtils.equals(repeatUnit, "week")) {
            return context.getString(R.string.add_birthday_every_week);
        } else if(TextUtils.equals(repeatUnit, "day")) {
            return context.getString(R.string.add_birthday_every_day);
        }
        return context.getString(R.string.forever);
    }
    /**
     * Returns one of eight fixed ARGB colour pairs, chosen by position modulo 8, so position 10
     * gives the third pair. A negative position gives a negative remainder, and the array access
     * throws.
     */
    public static int[] getColorPair(int position) {
        int cPair[][] = new int[][]{
                {0xFFFAD961, 0xFFF76B1C},
                {0xFFFF8B59, 0xFFF64848},
                {0xFF3FCDEB, 0xFF2797FB},
                {0xFF92FE9D, 0xFF00C9FF},
                {0xFF7481D9, 0xFFCE9FFF},
                {0xFFC471F5, 0xFFFA71CD},
                {0xFFE0C3FC, 0xFF8EC5FC},
                {0xFFFF758C, 0xFFFF7EB3},
        };
        return cPair[position % 8];
    }

    public static void sendWidgetRefresh() {
        Logger.logInfo("发送刷新广播");
        // The explicit component sends the custom refresh action straight to
        // BirthdayAppWidgetProvider, using the context held by BaseRuntimeData.
        Intent refreshIntent = new Intent(BaseRuntimeData.getInstance().getContext(), BirthdayAppWidgetProvider.class);
        refreshIntent.setAction("com.opencdk.appwidget.action.APPWIDGET_REFRESH_AUTO");
        BaseRuntimeData.getInstance().getContext().sendBroadcast(refreshIntent);
    }

    /**
     * 压缩bitmap
     */
    public static byte[] compressBitmap(Bitmap image) {
        // Encodes as JPEG at quality 100 first and keeps that result if it is 32K or smaller.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        int maxSize = 1024 * 32;// 32K
        // Each pass re-encodes the original bitmap, starting again at quality 100 and dropping by
        // 10. The loop stops once quality reaches 10, so the lowest quality tried is 20, and the
        // result can still be larger than 32K.
        while (baos.toByteArray().length > maxSize) {
            if (options == 10) {
                break;
            }
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        byte[] imageBytes = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch only covers the declared
            // IOException.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logInfo("微信分享图片压缩后长度:" + imageBytes.length);
        return imageBytes;
    }

    /** 加入QQ群: shows the group's number with a button that copies it. */
    public static void joinQqGroup(Context context) {
        new QqGroupDialog(context).show();
    }

    /**
     * Opens this app's page in the app market; false when no market is installed. The market link
     * needs only the package name, so the market key is not sent.
     */
    public static boolean openAppMarket(Activity activity, String marketKey) {
        return AppUtils.openMarket(activity, activity.getPackageName());
    }
}
