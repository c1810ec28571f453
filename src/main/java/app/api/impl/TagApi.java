/*
 * Wraps the tag endpoints. Adding, editing and deleting tags, and removing a tag-birthday link,
 * post form pairs to paths that BaseRuntimeData resolves. Both list calls use GET. Every result
 * reaches the caller's PayCallback. addTag and editTag send their birthday ids only when some are
 * given.
 */
package app.api.impl;

import android.text.TextUtils;

import com.app.dao.module.Tag;
import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.BirthdayTagListP;
import com.app.module.protocol.TagListP;
import com.app.net.NameValuePair;
import app.http.HttpClient;
import app.http.PayCallback;

import java.util.ArrayList;
import java.util.List;

public class TagApi implements app.api.TagApi {

    public static TagApi	instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static app.api.TagApi getInstance() {
        if (instance == null) {
            instance = new TagApi();
        }
        return instance;
    }

    @Override
    public void deleteTag(String id, PayCallback<com.app.module.BaseProtocol> notifier) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/tag/delete");
        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        // The tag id is posted as given under the field name "id" to the tag delete path.
        alExtruParams.add(new NameValuePair("id", id));
        HttpClient.getInstance().postWithParams(BaseProtocol.class, url, alExtruParams, notifier);
    }


    @Override
    public void getBirthdayTags(PayCallback<BirthdayTagListP> notifier) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/tag/getBirthdayTagList");
        HttpClient.getInstance().get(BirthdayTagListP.class, url, notifier);
    }

    @Override
    public void addTag(String name, String birthdayIds, PayCallback<Tag> caller) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/tag/add");
        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        alExtruParams.add(new NameValuePair("name",name));
        // The birthday ids go out under the field name "birhtdayIds" only when non-empty; null or
        // "" leaves the field out of the request.
        if (!TextUtils.isEmpty(birthdayIds)) {
            alExtruParams.add(new NameValuePair("birhtdayIds",birthdayIds));
        }
        HttpClient.getInstance().postWithParams(Tag.class, url, alExtruParams, caller);

    }

    @Override
    public void removeTag(String tagId, PayCallback<BaseProtocol> notifier) {

        String url = BaseRuntimeData.getInstance().getUrl("/api/tag/deleteBirthdayTag");

        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        alExtruParams.add(new NameValuePair("id",tagId));

        // Removal of the birthday link uses the six-argument postWithParams, with null in the
        // third position and the flag false, unlike the four-argument form the other posts use.
        HttpClient.getInstance().postWithParams(BaseProtocol.class, url, null, alExtruParams, notifier,false);

    }

    @Override
    public void editTag(String id, String name, long createTime, String birthdayIds, PayCallback<Tag> caller) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/tag/edit");

        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        alExtruParams.add(new NameValuePair("id",id));
        alExtruParams.add(new NameValuePair("name",name));
        // The long create time is sent as its decimal string, e.g. 1234 becomes "1234".
        alExtruParams.add(new NameValuePair("createTime", String.valueOf(createTime)));
        if (!TextUtils.isEmpty(birthdayIds)) {
            // As in addTag, the ids use the key "birhtdayIds" and are sent only when non-empty.
            alExtruParams.add(new NameValuePair("birhtdayIds",birthdayIds));
        }
        HttpClient.getInstance().postWithParams(Tag.class, url, alExtruParams, caller);

    }

    @Override
    public void getTags(PayCallback<TagListP> notifier) {
        String url ="/api/tag/getList";
        // The tag list needs no parameters, so the resolved path alone is requested.
        url = BaseRuntimeData.getInstance().getUrl(url);
        HttpClient.getInstance().get(TagListP.class, url, notifier);
    }
}
