/*
 * Shows the current user's stored birthdays as selectable Contact items and deletes the selected
 * ones locally and on the server. loadContacts rebuilds the contacts list from the database.
 * toggleSelection, countSelected and both getSelected methods read the selection flags held on
 * those Contact objects. deleteSelected removes unsynced rows at once and sends the rest to the
 * server as one comma-joined batch; their local rows and tag links are deleted only when that
 * request succeeds.
 */
package app.presenter;

import android.text.TextUtils;

import cn.cyvelor.birthday.module.Contact;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.dao.module.BirthdayTag;
import com.app.dao.module.BirthdayTagDao;
import com.app.module.BaseProtocol;

import app.api.ApiFactory;
import app.api.BirthdayApi;
import app.http.PayCallback;
import app.db.QueryCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.PageView;
import app.util.ResultCodes;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactSelectPresenter extends BasePresenter {

    @Override
    public ActivityView getView() {
        return view;
    }

    public BirthdayApi birthdayService;

    public List<Contact> contacts;

    public PageView view;

    public ContactSelectPresenter(PageView view) {
        this.view = view;
        contacts = new ArrayList<>();
        birthdayService = ApiFactory.birthdayApi();
    }

    public void removeSelectedContacts() {
        // Walking from the end means remove(i) only shifts items already checked, so no selected
        // item is skipped.
        for (int i = contacts.size() - 1; i >= 0; i--) {
            if (contacts.get(i).isSelected()) {
                contacts.remove(i);
            }
        }
    }

    public Contact getContact(int i) {
        return contacts.get(i);
    }

    public void loadContacts() {
        contacts.clear();
        List<BirthdayDM> list = BirthdayDM.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                String userId = getCurrentUser().getId();
                // Rows whose opt equals ResultCodes.ok are left out;
                // BirthdayListPresenter.toggleBirthday sets that value on rows it is deleting.
                qb.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok));
            }
        });
        // Each row gets initDurationDays before wrapping. The displayed order comes from
        // Collections.sort on Contact, not from this reverse walk.
        for (int i = list.size() - 1; i >= 0; i--) {
            BirthdayDM birthdayDM = list.get(i);
            birthdayDM.initDurationDays();
            contacts.add(new Contact(birthdayDM));
        }
        Collections.sort(contacts);
        view.setLoading(contacts.isEmpty());
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public List<BirthdayDM> getSelectedBirthdays() {
        List<BirthdayDM> list = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            if (contact.isSelected()) {
                // Selected contacts are re-read from the database by id, so the list holds
                // BirthdayDM rows rather than the Contact wrappers.
                list.add(BirthdayDM.dbOperator().findFirstById(contact.getId()));
            }
        }
        return list;
    }

    public List<Contact> getSelectedContacts() {
        List<Contact> list = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            if (contact.isSelected()) {
                list.add(contact);
            }
        }
        return list;
    }

    public int countSelected() {
        int count = 0;
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).isSelected()) count++;
        }
        return count;
    }

    public void toggleSelection(int i) {
        Contact contact = contacts.get(i);
        contact.setSelected(!contact.isSelected());
        view.onPage(i);
    }

    public void deleteSelected() {
        view.showDefaultLoading();
        final List<Contact> contactList = getSelectedContacts();
        String serverIds = "";
        // The loop runs backwards because unsynced contacts are removed from contactList as it
        // goes; what remains is covered by the batch delete. Example: selecting A (server id 7)
        // and B (no server id, local id 3) yields serverIds "7," and deletes row 3 immediately.
        for (int i = contactList.size() - 1; i >= 0; i--) {
            final Contact contact = contactList.get(i);
            if (!TextUtils.isEmpty(contact.getServerId())) {
                serverIds = serverIds + contact.getServerId() + ",";
            } else if (contact.getId() != 0) {//服务器没有存过，删除本地的
                BirthdayDM.dbOperator().deleteByKey(contact.getId());
                contactList.remove(i);
            }
        }
        // With nothing on the server to delete, the loading state is closed and the view is reset
        // without a network call; the contacts list is not reloaded here.
        if (TextUtils.isEmpty(serverIds)) {
            view.finishSafely();
            view.onReset();
            return;
        }
        birthdayService.batchDeleteBirthdays(serverIds, new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol result) {
                view.finishSafely();
                if (processProtocol(result, true)) {
                    if (result.isSuccess()) {
                        // Local rows and tag links of server-backed contacts are deleted only after
                        // the batch delete succeeds.
                        for (final Contact contact : contactList) {
                            BirthdayDM.dbOperator().deleteByKey(contact.getId());
                            // Tag links are matched by putting the contact's server id in the
                            // BirthdayId column, so a birthday's tags are keyed by server id, not
                            // local id.
                            if (!TextUtils.isEmpty(contact.getServerId())) {
                                BirthdayTag.dbOperator().delete(new QueryCallback() {
                                    @Override
                                    public void apply(QueryBuilder qb) {
                                        qb.where(BirthdayTagDao.Properties.BirthdayId.eq(contact.getServerId()));
                                    }
                                });
                            }
                        }
                        view.onReset();
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }
}
