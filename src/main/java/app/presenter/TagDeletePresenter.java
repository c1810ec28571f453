/*
 * Deletes a tag on the server and then from the local database. Subclasses supply the view and
 * react through onTagDeleted. deleteTag shows loading and sends the request. On success it runs
 * deleteTagLocally before onTagDeleted, so the subclass already sees the updated database.
 */
package app.presenter;

import com.app.dao.module.BirthdayTag;
import com.app.dao.module.BirthdayTagDao;
import com.app.dao.module.Tag;
import com.app.dao.module.TagDao;
import com.app.module.BaseProtocol;

import app.api.ApiFactory;
import app.api.TagApi;
import app.http.PayCallback;
import app.glide.BasePresenter;
import app.db.QueryCallback;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Tag delete presenter.
 */
public abstract class TagDeletePresenter extends BasePresenter {

    public TagApi api;

    public TagDeletePresenter() {
        api = ApiFactory.tagApi();
    }

    /**
     * On tag deleted with {@code position}.
     */
    public abstract void onTagDeleted(int position);

    /**
     * Delete tag with {@code position}.
     */
    public void deleteTag(final int position, final String tagId) {
        getView().showDefaultLoading();

        PayCallback<BaseProtocol> payCallback = new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol response) {
                getView().finishSafely();

                // checks response
                if (!processProtocol(response, true)) {
                    return;
                }

                if (response.isSuccess()) {
                    deleteTagLocally(tagId);
                    onTagDeleted(position);
                } else {
                    getView().showToast(response.getErrorReason());
                }
            }
        };
        api.deleteTag(tagId, payCallback);
    }

    public void deleteTagLocally(final String tagId) {
        // The links between birthdays and the tag are removed first, then the tag row itself. Each
        // delete matches only the given id.
        BirthdayTag.dbOperator().delete(new QueryCallback() {
            @Override
            public void apply(QueryBuilder builder) {
                builder.where(
                        BirthdayTagDao.Properties.TagId.eq(tagId)
                );
            }
        });
        Tag.dbOperator().delete(new QueryCallback() {
            @Override
            public void apply(QueryBuilder builder) {
                builder.where(
                        TagDao.Properties.Id.eq(tagId)
                );
            }
        });
    }
}
