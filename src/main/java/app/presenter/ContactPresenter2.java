/*
 * Builds a list of selectable birthday contacts from the local database and records which ones the
 * user ticks. loadContacts fills the shared contacts list, which the view reads through
 * getContacts or getContact. toggleContact flips one entry, and countSelected and
 * getSelectedBirthdays read the flags back. loadContacts has to run before any position-based
 * call, because the list starts empty.
 */
package app.presenter;

import cn.cyvelor.birthday.module.Contact;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;

import app.mvp.view.PageStateView;

import app.util.ResultCodes;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.db.QueryCallback;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactPresenter2 extends BasePresenter {

    private PageStateView view;
    /**
     * This is the live list that getContacts hands out. loadContacts clears and refills this same
     * object instead of replacing it, so anyone holding the reference sees each reload.
     */
    private List<Contact> contacts;

    public ContactPresenter2(PageStateView view) {
        this.view = view;

        contacts = new ArrayList<>();
    }

    /**
     * Return contact list.
     */
    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * Return contact of {@code position}.
     */
    public Contact getContact(int position) {
        return contacts.get(position);
    }

    /**
     * Get selected contacts.
     */
    public List<BirthdayDM> getSelectedBirthdays() {
        // Each selected contact is looked up again by its id, so the result holds the stored
        // records in list order, not the Contact wrappers.
        List<BirthdayDM> selectedBirthdays = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            if (contact.isSelected()) {
                BirthdayDM birthday = BirthdayDM.dbOperator().findFirstById(contact.getId());
                selectedBirthdays.add(birthday);
            }
        }

        return selectedBirthdays;
    }

    /**
     * Get number of selected contacts.
     */
    public int countSelected() {
        int count = 0;
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            if (contact.isSelected()) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Set contact as selected or not selected.
     */
    public void toggleContact(int position) {
        Contact contact = contacts.get(position);
        contact.setSelected(!contact.isSelected());
        view.onPage(position);
    }

    /**
     * Load birthday contacts who has phone.
     */
    public void loadContacts() {
        contacts.clear();

        List<BirthdayDM> data = BirthdayDM.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder builder) {
                String userId = getCurrentUser().getId();

                // Keeps rows that belong to the current user and have type equal to 0 and a phone
                // that is neither null nor empty. It drops rows whose opt equals ResultCodes.ok.
                // Both phone checks are needed to exclude blank numbers.
                builder.where(
                        // userId, type, phone, opt
                        BirthdayDMDao.Properties.UserId.eq(userId),
                        BirthdayDMDao.Properties.Type.eq(0),
                        BirthdayDMDao.Properties.Phone.isNotNull(),
                        BirthdayDMDao.Properties.Phone.notEq(""),
                        BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok)
                );
            }
        });

        // added in reversed order
        for (int i = data.size() - 1; i >= 0; i--) {
            BirthdayDM birthday = data.get(i);
            // The duration is set before wrapping, so each Contact is built from a record that
            // already carries it.
            birthday.initDurationDays();

            Contact contact = new Contact(birthday);
            contacts.add(contact);
        }

        // sort them
        Collections.sort(contacts);

        // Collections.sort is stable, so contacts that compare equal keep the reversed database
        // order from the loop. The view is then told whether anything was found.
        view.setLoading(contacts.isEmpty());
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
