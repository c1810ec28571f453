package app.api;

import com.app.module.BaseProtocol;
import com.app.module.protocol.AlbumListP;

import app.http.PayCallback;

/**
 * 相册服务接口
 * 提供相册相关的API操作
 */
public interface AlbumApi {
    
    /**
     * 获取相册列表
     * @param birthdayId 生日ID
     * @param callback 回调
     */
    void listAlbums(String birthdayId,PayCallback<AlbumListP> callback);
    
    /**
     * 批量添加相册图片
     * @param birthdayId 生日ID
     * @param imageUrls 图片路径
     * @param callback 回调
     */
    void addAlbumImages(String birthdayId, String imageUrls, PayCallback<AlbumListP> callback);
    
    /**
     * 删除相册
     * @param albumId 相册ID
     * @param callback 回调
     */
    void deleteAlbum(String albumId, PayCallback<BaseProtocol> callback);
}
