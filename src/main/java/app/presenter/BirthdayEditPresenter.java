/*
 * Drives a birthday edit screen. loadBirthday either builds a new BirthdayDM seeded with the
 * current user's reminder date and time, or reads an existing record by local id along with its
 * tag names from the local database. Photos picked on the device are appended to the shared albums
 * list, and they are removed either locally or through the album service. saveBirthday runs on a
 * worker thread: it uploads the avatar and album files so their returned URLs go into the record,
 * then sends the record with the joined tag names to the create or edit call, and on success
 * rewrites the local row and its tag links from the reply. loadBirthday must run before
 * loadAlbums, saveBirthday or the upload methods, because they all read the birthday field.
 */
package app.presenter;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayTag;
import com.app.dao.module.BirthdayTagDao;
import com.app.dao.module.Tag;
import com.app.module.BaseProtocol;
import com.app.module.protocol.AlbumListP;
import com.app.module.protocol.bean.Album;
import com.app.module.protocol.bean.BaseUser;
import com.app.module.protocol.bean.Birthday;
import com.app.module.protocol.bean.UploadImage;
import com.luck.picture.lib.entity.LocalMedia;

import app.mvp.view.BirthdayView;
import app.api.AlbumApi;
import app.api.ApiFactory;
import app.api.BirthdayApi;
import app.api.impl.PublicApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.Logger;
import app.db.QueryCallback;
import org.greenrobot.greendao.query.QueryBuilder;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BirthdayEditPresenter extends BasePresenter {

    public BirthdayView view;

    public List<Album> albums;
    public BirthdayDM birthday;
    public AlbumApi albumService;
    public BirthdayApi birthdayService;
    public String birthdayId;
    public List<Tag> tags;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter.
     * addLocalImages posts here so that view.onAdded runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == uploadMessageWhat) {
                view.onAdded();
            }
        }
    };

    /**
     * Declared after handler, but the handler reads it only when a message arrives, and by then it
     * holds 1.
     */
    public int uploadMessageWhat = 1;

    public BirthdayEditPresenter(BirthdayView view) {
        this.view = view;
        albums = new ArrayList<>();
        albumService = ApiFactory.albumApi();
        birthdayService = ApiFactory.birthdayApi();
        tags = new ArrayList<>();
    }

    /**
     * A null or empty id means a new record, and a numeric id selects an existing local row. On
     * that path Long.parseLong throws for non-numeric text.
     */
    public void loadBirthday(String id) {
        birthdayId = id;
        if (TextUtils.isEmpty(birthdayId)) {
            birthday = new BirthdayDM();
            BaseUser user = getCurrentUser();
            birthday.setRemind(user.getRemindDate());
            birthday.setRemindHour(user.getRemindHour());
            birthday.setRemindMinute(user.getRemindMinute());
        } else {
            birthday = findBirthdayById(Long.parseLong(birthdayId));
            // Tag links are matched on the record's server id, not its local id, and are kept in
            // creation order.
            List<BirthdayTag> birthdayTags = BirthdayTag.dbOperator().findBy(new QueryCallback() {
                @Override
                public void apply(QueryBuilder qb) {
                    qb.where(BirthdayTagDao.Properties.BirthdayId.eq(birthday.getServerId()));
                    qb.orderAsc(BirthdayTagDao.Properties.CreateTime);
                }
            });
            for (BirthdayTag birthdayTag : birthdayTags) {
                // The link stores the tag id as text, so a non-numeric value throws here. Links
                // whose tag is missing or has no name are skipped.
                Tag tag = Tag.dbOperator().findFirstById(Integer.parseInt(birthdayTag.getTagId()));
                if (tag != null && !TextUtils.isEmpty(tag.getName())) {
                    // Only the name is carried into the new Tag, which is all buildTagNames later
                    // reads.
                    Tag tagModel = new Tag(tag.getName());
                    tags.add(tagModel);
                }
            }
            // The view is refreshed only when at least one named tag was found.
            if (tags.size() > 0) {
                view.onUpdated();
            }
        }
    }

    public void loadAlbums() {
        // Server albums are appended after any entries already in the list. showEmpty is called on
        // every successful reply, even when the list is null.
        albumService.listAlbums(birthday.getServerId(), new PayCallback<AlbumListP>() {
            @Override
            public void onResult(AlbumListP albumListP) {
                if (handleProtocol(albumListP)) {
                    if (albumListP.isSuccess()) {
                        if (albumListP.getList() != null) {
                            albums.addAll(albumListP.getList());
                        }
                        view.showEmpty();
                    } else {
                        view.showToast(albumListP.getErrorReason());
                    }
                }
            }
        });
    }

    public void createBirthday(String id) {
        // The id argument carries the comma-joined tag names from buildTagNames, as passed by
        // saveBirthday.
        birthdayService.addBirthday(birthday, id, new PayCallback<Birthday>() {
            @Override
            public void onResult(Birthday birthday) {
                // The loading state is closed before the reply is checked, so it closes on failure
                // too.
                view.finishSafely();
                if (processProtocol(birthday, true)) {
                    if (birthday.isSuccess()) {
                        // The callback parameter shadows the field, so getBirthday() is used to
                        // reach the local record. The server id must be set before create() and
                        // saveBirthdayTags, which match links on it.
                        getBirthday().setServerId(birthday.getId());
                        getBirthday().create();
                        saveBirthdayTags(birthday);
                        view.onBirthdaySaved(getBirthday());
                    } else {
                        view.showToast(birthday.getErrorReason());
                    }
                }
            }
        });
    }

    /**
     * The avatar and album uploads run before the save call because they overwrite avatarUrl and
     * albumUrls with uploaded URLs, which the save must send.
     */
    public void saveBirthday() {
        view.showDefaultLoading();
        new Thread(
                () -> {
                    uploadAvatar();
                    uploadAlbum();
                    String tagIds = buildTagNames();
                    if (TextUtils.isEmpty(birthdayId)) {
                        // The owner id and creation time are set only for new records, so an
                        // edited record keeps its stored values.
                        birthday.setUserId(getCurrentUser().getId());
                        birthday.setCreateTime(System.currentTimeMillis());
                        createBirthday(tagIds);
                    } else {
                        updateBirthday(tagIds);
                    }
                }
        ).start();
    }

    /**
     * Local links for the record's server id are cleared first, so after a save they mirror only
     * what the server reply lists. When the reply has no links, the record ends up with none.
     */
    public final void saveBirthdayTags(Birthday birthday) {
        BirthdayTag.dbOperator().delete(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                qb.where(BirthdayTagDao.Properties.BirthdayId.eq(getBirthday().getServerId()));
            }
        });
        List<Tag> tags = birthday.getTagList();
        if (tags != null && tags.size() > 0) {
            // Tags from the reply are inserted as given.
            Tag.dbOperator().create(tags);
        }
        List<BirthdayTag> birthdayTags = birthday.getBirthdayTagList();
        if (birthdayTags != null && birthdayTags.size() > 0) {
            BirthdayTag.dbOperator().create(birthdayTags);
        }
    }


    /**
     * Walks the tags from last to first and puts a comma after every name, so [a, b, c] gives
     * "c,b,a,". An empty list gives "".
     */
    public final String buildTagNames() {
        String ids = "";
        if (tags != null && tags.size() > 0) {
            for (int i = tags.size() - 1; i >= 0; i--) {
                ids = ids + tags.get(i).getName() + ",";
            }
        }
        return ids;
    }

    public void updateBirthday(String id) {
        // Sends the held record. On success the local row is updated before its links are
        // rewritten, and the view then receives the record.
        birthdayService.editBirthday(getBirthday(), id, new PayCallback<Birthday>() {
            @Override
            public void onResult(Birthday birthday) {
                view.finishSafely();
                if (processProtocol(birthday, true)) {
                    if (birthday.isSuccess()) {
                        getBirthday().update();
                        saveBirthdayTags(birthday);
                        view.onBirthdayLoaded(getBirthday());
                    } else {
                        view.showToast(birthday.getErrorReason());
                    }
                }
            }
        });
    }

    /**
     * Does nothing before a record is held. Each picked file becomes an Album with its local path
     * as the URL and no id, which is how deleteAlbumImage tells local entries from server ones.
     */
    public void addLocalImages(List<LocalMedia> images) {
        if (birthday == null) {
            return;
        }
        for (LocalMedia image : images) {
            Album album = new Album();
            album.setImageUrl(image.getPath());
            albums.add(album);
        }
        handler.sendEmptyMessage(uploadMessageWhat);
    }

    /**
     * position must be a valid index into albums. An entry with no id is only local, so it is
     * dropped at once without a network call.
     */
    public void deleteAlbumImage(int position) {
        Album album = albums.get(position);
        String albumId = album.getId();
        if (TextUtils.isEmpty(albumId)) {
            albums.remove(position);
            view.onAdded();
            return;
        }
        view.showDefaultLoading();
        // Server-backed entries leave the list only after the server confirms the delete.
        albumService.deleteAlbum(albumId, new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol baseProtocol) {
                view.finishSafely();
                if (handleProtocol(baseProtocol)) {
                    if (baseProtocol.isSuccess()) {
                        albums.remove(position);
                        view.onAdded();
                    } else {
                        view.showToast(baseProtocol.getErrorReason());
                    }
                }
            }
        });
    }

    public BirthdayDM getBirthday() {
        return birthday;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public String getBirthdayId() {
        return birthdayId;
    }


    /**
     * Walks albums from last to first. Each path that names an existing local file is uploaded in
     * a blocking call, and its URL plus a comma is appended. For example, two local photos give
     * "u2,u1,".
     */
    public final void uploadAlbum() {
        String urls = "";
        for (int i = albums.size() - 1; i >= 0; i--) {
            Album album = albums.get(i);
            String path = album.getImageUrl();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // Paths that are not existing files are left out of the string; this includes
                // entries whose URL came from loadAlbums.
                if (!file.exists()) {
                    Logger.logInfo("uploadAlbum 文件不存在 不上传");
                    continue;
                }
                UploadImage uploadImage = PublicApi.getInstance().uploadImage(path);
                if (uploadImage.isSuccess()) {
                    Logger.logInfo("SyncService 上传相册成功" + " 图片url:" + uploadImage.getUrl());
                    urls = urls + uploadImage.getUrl() + ",";
                }
            }
        }
        // albumUrls is overwritten even when nothing was uploaded, in which case it becomes "".
        birthday.setAlbumUrls(urls);
    }


    /**
     * The avatar URL is replaced only when it names an existing local file and the upload
     * succeeds. Otherwise it keeps its current value.
     */
    public final void uploadAvatar() {
        String path = birthday.getAvatarUrl();
        if (TextUtils.isEmpty(path)) {
            Logger.logInfo("不需要上传头像");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Logger.logInfo("uploadAvatar 文件不存在 不上传");
            return;
        }
        UploadImage uploadImage = PublicApi.getInstance().uploadImage(path);
        if (uploadImage.isSuccess()) {
            Logger.logInfo("上传头像成功:" + uploadImage.getUrl());
            birthday.setAvatarUrl(uploadImage.getUrl());
        }
    }

    public BirthdayDM findBirthdayById(long id) {
        return BirthdayDM.dbOperator().findFirstById(id);
    }

    /**
     * Returns a copy, so callers can change it without touching the presenter's list. getTags
     * below returns the live list.
     */
    public List<Tag> getTagList() {
        List<Tag> ret = new ArrayList<>(tags);
        return ret;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * True once a record is held (loaded by id, or a new one), so photos can be added to it.
     */
    public boolean isEditMode() {
        return birthday != null;
    }

    public boolean hasStoragePermission() {
        // Checks the external-storage write permission against the presenter's context.
        return EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
