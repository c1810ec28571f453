/*
 * Holds the current user's tags, loaded from the local database, for a list screen and routes row
 * actions to the ToggleView. onTagDeleted overrides the TagDeletePresenter hook: it removes the
 * entry at the given index and refreshes the empty state.
 */
package app.presenter;

import android.text.TextUtils;

import com.app.dao.module.BirthdayTag;
import com.app.dao.module.BirthdayTagDao;
import com.app.dao.module.Tag;
import com.app.dao.module.TagDao;

import app.glide.ActivityView;
import app.mvp.view.ToggleView;
import app.util.Logger;
import org.greenrobot.greendao.query.QueryBuilder;
import app.db.QueryCallback;

import java.util.ArrayList;
import java.util.List;

public class TagListPresenter extends TagDeletePresenter {
    public ToggleView tagView;
    public List<Tag> tags;

    public TagListPresenter(ToggleView tagView) {
        this.tagView = tagView;
        tags = new ArrayList<>();
    }

    @Override
    public void onTagDeleted(int tagIndex) {
        tags.remove(tagIndex);
        tagView.setLoading(tags.isEmpty());
    }

    public Tag getTag(int tagIndex) {
        // Out-of-range indexes return null instead of throwing.
        if (tagIndex >= 0 && tagIndex < tags.size()) {
            return tags.get(tagIndex);
        }
        return null;
    }

    public void loadTags() {
        // loadTags replaces the list object, so references taken earlier through getTags do not
        // see later changes.
        tags = Tag.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                qb.where(TagDao.Properties.UserId.eq(getCurrentUser().getId()));
            }
        });
        Logger.logInfo("多少条记录:" + tags.size());
        tagView.setLoading(tags.isEmpty());
    }

    public List<Tag> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public int countBirthdaysWithTag(String tagId) {
        return BirthdayTag.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                // Counts every BirthdayTag row with this tag id; no user filter is applied.
                qb.where(BirthdayTagDao.Properties.TagId.eq(tagId));
            }
        }).size();
    }

    public void openTagEdit(int position) {
        tagView.showMessage(position);
    }

    public void handleTagAction(String action, int index) {
        // Actions other than "delete" and "edit" are ignored. "delete" only calls view.onSelected;
        // no deletion happens here.
        if (TextUtils.equals(action, "delete")) {
            tagView.onSelected(index);
        } else if (TextUtils.equals(action, "edit")) {
            tagView.showMessage(index);
        }
    }

    @Override
    public ActivityView getView() {
        return tagView;
    }
}
