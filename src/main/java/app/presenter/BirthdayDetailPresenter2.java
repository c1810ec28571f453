/*
 * Holds one birthday record for a detail screen and feeds a TagView with its albums, tags and
 * server-side changes. getBirthday must run first: it loads the row once, caches it in the
 * birthday field and starts syncBirthday. loadAlbums and loadTags read that field without a null
 * check. syncBirthday merges the server copy into the cached row and saves it.
 */
package app.presenter;

import android.text.TextUtils;

import app.helper.BirthdayUtils;
import app.mvp.view.TagView;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayTag;
import com.app.dao.module.BirthdayTagDao;
import com.app.dao.module.Tag;
import com.app.module.protocol.AlbumListP;
import com.app.module.protocol.bean.Album;
import com.app.module.protocol.bean.Birthday;

import org.greenrobot.greendao.query.QueryBuilder;

import app.api.AlbumApi;
import app.api.ApiFactory;
import app.api.BirthdayApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.Logger;
import app.db.QueryCallback;

import java.util.ArrayList;
import java.util.List;

public class BirthdayDetailPresenter2 extends BasePresenter {

    public BirthdayDM birthday;

    public AlbumApi albumService;
    public BirthdayApi birthdayService;
    public List<Album> albums = new ArrayList<>();

    public TagView view;

    public BirthdayDetailPresenter2(TagView view) {
        this.view = view;
        albumService = ApiFactory.albumApi();
        birthdayService = ApiFactory.birthdayApi();
    }


    public void loadAlbums() {
        // The list is cleared now but refilled only when the response arrives, so getAlbums
        // returns an empty list in between.
        albums.clear();
        albumService.listAlbums(birthday.getServerId(), new PayCallback<AlbumListP>() {
            @Override
            public void onResponse(AlbumListP response) {
                if (handleProtocol(response)) {
                    if (response.isSuccess()) {
                        if (response.getList() != null) {
                            albums.addAll(response.getList());
                        }
                        view.showEmpty();
                    } else {
                        view.showToast(response.getErrorReason());
                    }
                }
            }
        });

    }


    public final BirthdayDM loadBirthday(long id) {
        BirthdayDM birthdayDM = BirthdayDM.dbOperator().findFirstById(id);
        if (birthdayDM == null) {
            return null;
        }
        if (birthdayDM.isFestival()) {
            // Festival rows are forced to a yearly repeat. A row with repeatNumber 0, or with
            // repeat reminders off, becomes every 1 year with reminders on and is written back.
            // Rows that already qualify are not rewritten.
            if (birthdayDM.getRepeatNumber() <= 0 || !birthdayDM.isRepeatRemind()) {
                birthdayDM.setRepeatNumber(1);
                birthdayDM.setRepeatUnit("year");
                birthdayDM.setRepeatRemind(true);
                birthdayDM.update();
            }
        }
        return birthdayDM;
    }


    public BirthdayDM getBirthday(long id) {
        if (birthday == null) {
            // The row is loaded at most once per presenter. If the id matches no row, the field
            // stays null, syncBirthday returns early, and the next call queries the database
            // again.
            birthday = loadBirthday(id);
            syncBirthday();
        }
        return birthday;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void loadTags() {
        List<Tag> tags = new ArrayList<>();
        // Tag rows are looked up by server id, so a birthday that has none gets an empty list
        // straight away.
        if (TextUtils.isEmpty(birthday.getServerId())) {
            view.onTagsLoaded(tags);
            return;
        }
        List<BirthdayTag> birthdayTags = BirthdayTag.dbOperator().findBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder q) {
                q.where(BirthdayTagDao.Properties.BirthdayId.eq(birthday.getServerId()));
                q.orderAsc(BirthdayTagDao.Properties.CreateTime);
            }
        });
        for (BirthdayTag birthdayTag : birthdayTags) {
            // Tag ids are stored as strings and parsed here, so a non-numeric id throws
            // NumberFormatException. Missing tags and tags with empty names are skipped, and only
            // the name is copied into a new Tag.
            Tag tag = Tag.dbOperator().findFirstById(Integer.parseInt(birthdayTag.getTagId()));
            if (tag != null && !TextUtils.isEmpty(tag.getName())) {
                tags.add(new Tag(tag.getName()));
            }
        }
        view.onTagsLoaded(tags);
    }

    public void syncBirthday() {
        if (birthday == null) {
            return;
        }
        if (TextUtils.isEmpty(birthday.getServerId())) {
            Logger.logInfo("未同步到云端");
            return;
        }
        birthdayService.getBirthdayDetail(birthday.getServerId(), new PayCallback<Birthday>() {
            @Override
            public void onResponse(Birthday birthday) {
                if (!processProtocol(birthday, true)) {
                    return;
                }
                if (birthday.isSuccess()) {
                    // The parameter named birthday shadows the field, so the cached row is reached
                    // through BirthdayDetailPresenter2.this. The database and the view are touched
                    // only when updateDmFrom reports a change.
                    boolean updated = BirthdayUtils.updateDmFrom(BirthdayDetailPresenter2.this.birthday, birthday);
                    Logger.logInfo("是否需要更新:" + updated + " " + BirthdayDetailPresenter2.this.birthday.toString());
                    if (updated) {
                        BirthdayDetailPresenter2.this.birthday.update();
                        // 更新UI
                        view.onTagsCleared();
                    }
                } else {
                    view.showToast(birthday.getErrorReason());
                }
            }
        });
    }




    @Override
    public ActivityView getView() {
        return view;
    }
}
