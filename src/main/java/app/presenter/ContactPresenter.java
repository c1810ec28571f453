/*
 * Reads phone contacts from the device's contact provider, strips spaces and dashes from numbers,
 * sorts them and tells the view whether the list is empty. loadContacts appends to the shared
 * contacts list, which getContacts and getContact expose by position.
 */
package app.presenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import cn.cyvelor.birthday.module.Contact;

import app.mvp.view.ScrollView;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactPresenter extends BasePresenter {

    public ScrollView view;

    public List<Contact> contacts;

    public ContactPresenter(ScrollView view) {
        this.view = view;
        contacts = new ArrayList<>();
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void selectContact(final int position) {
        view.showMessage(position);
    }

    @Override
    public ActivityView getView() {
        return view;
    }

    /**
     * 查询联系人列表
     */
    public void loadContacts(Context context) {
        // The cursor is closed in finally, so it is released even when reading throws. On an
        // exception the entries added by this call are dropped and setLoading is still called.
        Cursor cursor = null;
        // start marks where this call's entries begin, so the rollback in the catch removes only
        // them and keeps earlier contacts. Calling loadContacts twice without an exception appends
        // the same contacts again.
        int start = contacts.size();
        try {
            // 查询联系人数据
            cursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
            // A null cursor ends the call without calling setLoading.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // 获取联系人姓名
                    String displayName = cursor.getString(cursor
                            .getColumnIndex(Phone.DISPLAY_NAME));

                    // 获取联系人手机号
                    String number = cursor.getString(cursor
                            .getColumnIndex(Phone.NUMBER));
                    String photoUri = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_URI));

                    // 去掉号码中的空格和横线
                    if(!TextUtils.isEmpty(number)){
                        // For example "138 1234-5678" becomes "13812345678"; an empty or null
                        // number is kept as it is.
                        number=number.replaceAll(" ","").replaceAll("-","");
                    }

                    // 添加Contact对象到list中
                    contacts.add(new Contact(displayName, number, photoUri,"",""));
                }
                Logger.logInfo("联系人size:" + contacts.size());
                // Sorting uses Contact's natural order and runs once after all rows are read, over
                // old and new entries together.
                Collections.sort(contacts);
                view.setLoading(contacts.isEmpty());
            }
        } catch (Exception e) {
            e.printStackTrace();
            contacts.subList(start, contacts.size()).clear();
            view.setLoading(contacts.isEmpty());
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
    }


    public Contact getContact(int position){
        return contacts.get(position);
    }
}
