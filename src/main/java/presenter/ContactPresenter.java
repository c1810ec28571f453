/*
 * Loads the current user's synced birthday records for the widget configuration screen and reports
 * back through ConfigActivityView. findSyncedContacts queries BirthdayDM through greenDAO, wraps
 * each row in a Contact and sorts the result; ContactDataSource calls it too. getString and
 * putString read and write string preferences through PrefsHelper, using the runtime application
 * context.
 */
package presenter;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.BaseRuntimeData;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.QueryCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.prefs.PrefsHelper;
import app.util.ResultCodes;
import cn.cyvelor.birthday.module.Contact;
import contract.ConfigActivityView;

/**
 * 小部件配置：列出当前用户已同步到服务器的记录（小部件按 serverId 查找）
 */
public class ContactPresenter extends BasePresenter {

    public ConfigActivityView view;
    public List<Contact> contacts = new ArrayList<>();

    public ContactPresenter(ConfigActivityView view) {
        this.view = view;
    }

    public void loadContacts() {
        contacts.clear();
        contacts.addAll(findSyncedContacts(getCurrentUser().getId()));
        // True tells the view that no synced record exists.
        view.onDataChanged(contacts.isEmpty());
    }

    /**
     * 用户已同步到服务器（有 serverId）且未删除的记录，按拼音排序
     */
    public static List<Contact> findSyncedContacts(final String userId) {
        List<BirthdayDM> data = BirthdayDM.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder builder) {
                // greenDAO joins the conditions with AND: rows owned by userId, with a non-null
                // serverId, and whose Opt is not ResultCodes.ok.
                builder.where(BirthdayDMDao.Properties.UserId.eq(userId),
                        BirthdayDMDao.Properties.ServerId.isNotNull(),
                        BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok));
            }
        });
        List<Contact> result = new ArrayList<>();
        for (BirthdayDM birthday : data) {
            birthday.initDurationDays();
            result.add(new Contact(birthday));
        }
        // Sorts by Contact's natural ordering; an empty query result stays an empty list.
        Collections.sort(result);
        return result;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public Contact getContact(int position) {
        return contacts.get(position);
    }

    public void selectContact(int position) {
        view.onContactClick(position);
    }

    public String getString(String key) {
        // Uses the application-wide context from BaseRuntimeData rather than the screen's.
        return PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).getString(key);
    }

    public void putString(String key, String value) {
        PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).putString(key, value);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
