/*
 * Lists the user's synced records for sharing, tracks which are ticked, and posts them with a
 * phone number to /api/birthday/share. loadContacts reuses ContactPresenter.findSyncedContacts
 * with the current user's id, so only records that have a serverId appear. submitPhone sends the
 * serverIds of the ticked records. On success the view closes itself; on a server error, a toast
 * shows the reason.
 */
package presenter;

import android.text.TextUtils;

import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.http.HttpClient;
import app.http.PayCallback;
import cn.cyvelor.birthday.module.Contact;
import iview.IBirthdayListView;

/**
 * 分享生日：选中自己的记录，发给另一个手机号的账号，对方在“待领取”里领取
 */
public class ContactDataSource extends BasePresenter {

    public IBirthdayListView view;
    public List<Contact> contacts = new ArrayList<>();

    public ContactDataSource(IBirthdayListView view) {
        this.view = view;
    }

    public void loadContacts() {
        contacts.clear();
        contacts.addAll(ContactPresenter.findSyncedContacts(getCurrentUser().getId()));
        // The flag is true when records were found, the opposite of WaitReceivedPresenter, which
        // passes true for an empty list.
        view.showEmptyState(!contacts.isEmpty());
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public Contact getContact(int position) {
        return contacts.get(position);
    }

    public void onItemClick(int position) {
        Contact contact = contacts.get(position);
        // Toggles the flag, so a second tap on the same row unticks it; only that row is redrawn.
        contact.setSelected(!contact.isSelected());
        view.refreshItem(position);
    }

    public int getSelectedCount() {
        int count = 0;
        for (Contact contact : contacts) {
            if (contact.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 把选中的记录（serverId 用逗号连接）分享给手机号 phone 的账号
     */
    public void submitPhone(String phone) {
        // Ticked records with serverIds "a1" and "b2" give ids "a1,b2". With nothing ticked, the
        // request still goes out with an empty ids value.
        List<String> ids = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.isSelected()) {
                ids.add(contact.getServerId());
            }
        }
        List<NameValuePair> params = new ArrayList<>();
        // The phone value is sent as given, with no check here.
        params.add(new NameValuePair("phone", phone));
        params.add(new NameValuePair("ids", TextUtils.join(",", ids)));
        view.showDefaultLoading();
        String url = BaseRuntimeData.getInstance().getUrl("/api/birthday/share");
        HttpClient.getInstance().post(BaseProtocol.class, url, params, new PayCallback<BaseProtocol>() {
            @Override
            public void onResponse(BaseProtocol result) {
                // Called first, before any result check, on every response that reaches this
                // callback.
                view.finishSafely();
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        // Only a successful reply closes the view; the ticks are not cleared here.
                        view.closeSelf();
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
