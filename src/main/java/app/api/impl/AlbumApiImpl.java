/*
 * Sends album requests to the server and hands each result, parsed into the given protocol class
 * by HttpClient, to the caller's PayCallback. Listing is a GET with the birthday id in the query
 * string, while adding images and deleting are form POSTs.
 */
package app.api.impl;

import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.AlbumListP;
import com.app.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.api.AlbumApi;
import app.http.HttpClient;
import app.http.PayCallback;

/**
 * 相册服务实现类
 * 提供相册相关的API操作
 */
public class AlbumApiImpl implements AlbumApi {
    public static AlbumApiImpl instance;
    
    public static AlbumApi getInstance() {
        if (instance == null) {
            instance = new AlbumApiImpl();
        }
        return instance;
    }

    @Override
    public void listAlbums(String birthdayId,final PayCallback<AlbumListP> callback) {
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/album/list");
        // birthdayId is appended as given, e.g. "7" yields .../api/album/list?birthdayId=7.
        urlString = urlString + "?birthdayId=" + birthdayId;
        HttpClient.getInstance().getWithParams(AlbumListP.class, urlString, null, callback, false);
    }

    @Override
    public void addAlbumImages(String birthdayId, String imageUrls, final PayCallback<AlbumListP> callback) {
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/album/addMany");
        
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("birthdayId", birthdayId));
        // All image URLs travel in one imageUrls value; the string is not split here.
        params.add(new NameValuePair("imageUrls", imageUrls));
        
        HttpClient.getInstance().post(AlbumListP.class, urlString, params, callback);
    }

    @Override
    public void deleteAlbum(String serverId, final PayCallback<BaseProtocol> callback) {
        String urlString = BaseRuntimeData.getInstance().getUrl("/api/album/delete");
        
        List<NameValuePair> params = new ArrayList<>();
        // The album id is sent under the key id.
        params.add(new NameValuePair("id", serverId));
        
        HttpClient.getInstance().post(BaseProtocol.class, urlString, params, callback);
    }
}
