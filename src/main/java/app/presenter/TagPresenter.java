/*
 * Backs a screen that edits one tag and its list of birthday links. setTag decides whether the tag
 * is new and loads existing links from the local database. onItemClick reads list positions, where
 * the rows after the links act as finish and add actions. save sends the name and the joined
 * birthday ids to the inherited api's add or edit call, and a successful reply is written locally.
 * getBirthdayDM resolves a link's birthday by server id through a cache.
 */
package app.presenter;

import android.text.TextUtils;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.dao.module.BirthdayTag;
import com.app.dao.module.BirthdayTagDao;
import com.app.dao.module.Tag;
import com.app.module.BaseProtocol;

import app.mvp.view.LoadingView;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.util.Logger;
import app.db.QueryCallback;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagPresenter extends TagDeletePresenter {

    public LoadingView view;
    public Tag tag;
    public boolean tagsChanged;
    public boolean addingMode;
    public boolean isNewTag;
    public List<BirthdayTag> birthdayTags;
    /**
     * Keyed by server id. A lookup that finds nothing stores null, so later calls query again.
     */
    public HashMap<String, BirthdayDM> birthdayCache = new HashMap<>();

    public TagPresenter(LoadingView view) {
        this.view = view;
        birthdayTags = new ArrayList<>();
    }

    /**
     * A null tag marks a new tag and leaves the link list as it is. Otherwise the list is replaced
     * by all local links for that tag's id.
     */
    public void setTag(Tag tag) {
        this.tag = tag;
        if (tag == null) {
            isNewTag = true;
        } else {
            isNewTag = false;
        }
        if (!isNewTag) {
            Logger.logInfo("AddTagPresenter 标签名称:" + tag.getName());
            birthdayTags = BirthdayTag.dbOperator().findBy(new QueryCallback() {
                @Override
                public void apply(QueryBuilder qb) {
                    qb.where(BirthdayTagDao.Properties.TagId.eq(tag.getId()));
                }
            });
        }
    }

    /**
     * With n links, position n finishes, n + 1 enters adding mode, and lower positions either
     * remove that link in adding mode or are passed to showMessage. For example, with 3 links, 3
     * finishes, 4 enters adding mode, and 1 in adding mode removes the second link.
     */
    public void onItemClick(int position) {
        int size = birthdayTags.size();
        if (position == size) {
            view.onFinish();
        } else if (position == (size + 1)) {
            addingMode = true;
            view.setLoading(birthdayTags.isEmpty());
        } else if (isAddingMode()) {
            birthdayTags.remove(position);
            // Adding mode ends once the last link is removed. Any removal marks the links changed,
            // which canSave reads.
            if (birthdayTags.size() <= 0) {
                addingMode = false;
            }
            tagsChanged = true;
            view.setLoading(birthdayTags.isEmpty());
        } else {
            view.showMessage(position);
        }
    }

    /**
     * id is a birthday server id as stored on the links.
     */
    public BirthdayDM getBirthdayDM(String id) {
        BirthdayDM birthdayDM = birthdayCache.get(id);
        if (birthdayDM == null) {
            birthdayDM = BirthdayDM.dbOperator().findFirstBy(new QueryCallback() {
                @Override
                public void apply(QueryBuilder qb) {
                    qb.where(BirthdayDMDao.Properties.ServerId.eq(id));
                }
            });
            birthdayCache.put(id, birthdayDM);
        }
        return birthdayDM;
    }

    public void save(String name) {
        String ids = joinBirthdayIds();
        view.showDefaultLoading();
        if (isNewTag) {
            createTag(name, ids);
        } else {
            updateTag(name, ids);
        }
    }

    /**
     * Birthday ids are joined in list order with a trailing comma, so [5, 9] gives "5,9,". An
     * empty list gives "".
     */
    public String joinBirthdayIds() {
        String ids = "";
        for (int i = 0; i < birthdayTags.size(); i++) {
            ids = ids + birthdayTags.get(i).getBirthdayId() + ",";
        }
        return ids;
    }

    public final void createTag(String name, String ids) {
        api.addTag(name, ids, new PayCallback<Tag>() {
            @Override
            public void onResult(Tag tag) {
                view.finishSafely();
                if (handleProtocol(tag)) {
                    if (tag.isSuccess()) {
                        tag.create();
                        BirthdayTag.dbOperator().create(tag.getBirthdayTags());
                        view.onEmpty();
                    } else {
                        view.showToast(tag.getErrorReason());
                    }
                }
            }
        });
    }

    /**
     * Renames the held tag from the reply, then replaces all local links for the reply's tag id
     * with the reply's links. This needs the field to be set, which holds on the updateTag path.
     */
    public final void saveTagLocally(Tag tag) {
        this.tag.setName(tag.getName());
        this.tag.update();
        BirthdayTag.dbOperator().delete(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                qb.where(BirthdayTagDao.Properties.TagId.eq(tag.getId()));
            }
        });
        BirthdayTag.dbOperator().create(tag.getBirthdayTags());
        view.onRefresh();
    }

    public final void updateTag(String name, String ids) {
        // Sends the held tag's id and creation time together with the new name and ids.
        api.editTag(tag.getId(), name, tag.getCreateTime(), ids, new PayCallback<Tag>() {
            @Override
            public void onResult(Tag tag) {
                view.finishSafely();
                if (handleProtocol(tag)) {
                    if (tag.isSuccess()) {
                        saveTagLocally(tag);
                    } else {
                        view.showToast(tag.getErrorReason());
                    }
                }
            }
        });
    }

    @Override
    public void onTagDeleted(int position) {
        view.onClear();
    }

    /**
     * The server delete uses the link's own id. On success only the local row is deleted, and
     * birthdayTags still holds the entry.
     */
    public void deleteBirthdayTag(int position) {
        BirthdayTag birthdayTag = getBirthdayTag(position);
        api.removeTag(birthdayTag.getId(), new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol baseProtocol) {
                if (handleProtocol(baseProtocol)) {
                    if (baseProtocol.isSuccess()) {
                        birthdayTag.delete();
                    } else {
                        view.showToast(baseProtocol.getErrorReason());
                    }
                }
            }
        });
    }

    public BirthdayTag getBirthdayTag(int position) {
        return birthdayTags.get(position);
    }

    public List<BirthdayTag> getBirthdayTags() {
        return birthdayTags;
    }

    public Tag getTag() {
        return tag;
    }

    /**
     * Needs a non-empty name. An existing tag also needs a changed link list or a name that
     * differs from the stored one, so "Work" renamed to "Work" with no link changes cannot be
     * saved.
     */
    public boolean canSave(String name) {
        if (isNewTag) {
            return !TextUtils.isEmpty(name);
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (isTagsChanged()) {
            return true;
        }
        return !TextUtils.equals(name, this.tag.getName());
    }

    public boolean isTagsChanged() {
        return tagsChanged;
    }

    public void setTagsChanged(boolean tagsChanged) {
        this.tagsChanged = tagsChanged;
    }

    public boolean isAddingMode() {
        return addingMode;
    }

    public void setAddingMode(boolean addingMode) {
        this.addingMode = addingMode;
    }

    public boolean isNewTag() {
        return isNewTag;
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
