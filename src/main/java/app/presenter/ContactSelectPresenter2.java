/*
 * Lists the signed-in user's local birthday records as selectable contacts for linking to a tag.
 * The constructor takes the already tagged list from the app context under "alreadSelect".
 * loadContacts rebuilds contacts from the database, toggleContact flips one contact's selection,
 * and countSelected and getSelectedTags read those flags. isTagged checks an id against the list
 * taken in the constructor.
 */
package app.presenter;

import android.text.TextUtils;

import cn.cyvelor.birthday.module.Contact;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.dao.module.BirthdayTag;

import app.mvp.view.RefreshView;

import app.api.ApiFactory;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.ResultCodes;
import app.db.QueryCallback;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择要关联标签的生日
 */
public class ContactSelectPresenter2 extends BasePresenter {

    public RefreshView view;

    public List<Contact> contacts;

    //已经关联标签的客户
    public List<BirthdayTag> selectedTags;

    @Override
    public ActivityView getView() {
        return view;
    }

    public ContactSelectPresenter2(RefreshView view) {
        this.view = view;
        contacts = new ArrayList<>();
        ApiFactory.birthdayApi();
        selectedTags = (List<BirthdayTag>) getAppContext().getParam("alreadSelect", true);
        // The fallback means selectedTags is never null after construction.
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public Contact getContact(final int position) {
        return contacts.get(position);
    }

    public List<BirthdayTag> getSelectedTags() {
        // Builds fresh BirthdayTag objects, one per selected contact in list order, each carrying
        // only the contact's server id; it does not read the selectedTags field.
        List<BirthdayTag> result = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            Contact cell = contacts.get(i);
            if (cell.isSelected()) {
                BirthdayTag tag = new BirthdayTag();
                tag.setBirthdayId(cell.getServerId());
                result.add(tag);
            }
        }
        return result;
    }

    public int countSelected() {
        int total = 0;
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).isSelected()) {
                total++;
            }
        }
        return total;
    }

    public boolean isTagged(String id) {
        boolean result = false;
        if (selectedTags != null && selectedTags.size() > 0) {
            for (BirthdayTag cell : selectedTags) {
                // TextUtils.equals is null-safe, so a null id matches a tag whose birthday id is
                // also null.
                if (TextUtils.equals(id, cell.getBirthdayId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void toggleContact(int position) {
        Contact contact = contacts.get(position);
        // Selection lives on the Contact object itself, so countSelected and getSelectedTags see
        // the change at once.
        contact.setSelected(!contact.isSelected());
        view.onPage(position);
    }

    /**
     * 从本地生日记录加载联系人列表
     */
    public void loadContacts() {
        // Clearing first makes repeated loads replace the list instead of appending to it.
        contacts.clear();
        final List<BirthdayDM> result = BirthdayDM.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                String userId = getCurrentUser().getId();
                qb.where(BirthdayDMDao.Properties.UserId.eq(userId), BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok));

            }
        });
        // Each record gets initDurationDays before it is wrapped in a Contact. The backward walk
        // does not decide the final order, because the list is sorted afterwards.
        for (int i = result.size() - 1; i >= 0; i--) {
            BirthdayDM item = result.get(i);
            item.initDurationDays();
            Contact contact = new Contact(item);
            contacts.add(contact);
        }
        Collections.sort(contacts);
        view.setLoading(contacts.isEmpty());
    }
}
