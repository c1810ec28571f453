/*
 * Loads tag data for a NavigationView. loadTags reads the current user's Tag rows from the
 * database and the list stored under "tag_list" in the app context, then calls onNext so the view
 * can read both lists through the getters. The checked flag is held only here; setChecked stores
 * it and calls onPrev.
 */
package app.presenter;

import com.app.dao.module.Tag;
import com.app.dao.module.TagDao;

import app.db.QueryCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.NavigationView;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class TagPresenter2 extends BasePresenter {
    private NavigationView view;
    /**
     * Both lists start empty, so getters called before loadTags return empty lists.
     */
    private List<Tag> dbTags = new ArrayList<>();
    private List<Tag> cachedTags = new ArrayList<>();
    private boolean checked;

    public TagPresenter2(NavigationView view) {
        this.view = view;
    }

    public void loadTags() {
        dbTags = Tag.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                qb.where(TagDao.Properties.UserId.eq(getCurrentUser().getId()));
            }
        });
        cachedTags  = (List<Tag>)getAppContext().getParam("tag_list", true);
        view.onNext();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        view.onPrev();
    }

    @Override
    public ActivityView getView() {
        return view;
    }

    public List<Tag> getDbTags() {
        return dbTags;
    }

    public List<Tag> getCachedTags() {
        return cachedTags;
    }
}
