/*
 * Wraps the PictureSelector library to pick, crop and preview images from whichever activity
 * BaseRuntimeData reports as current. Each launcher returns without doing anything when that
 * activity is gone, so no result comes back. Picks are delivered to the activity's result callback
 * under the given request code, and obtainResults reads them from the returned Intent.
 */
package app.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.app.base.CoreActivity;
import com.app.module.BaseRuntimeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.ImageEngineProvider;
import app.util.AppUtils;
import cn.cyvelor.birthday.R;

public class PictureSelectHelper {

    /**
     * On Android Q and later, each item's path is replaced with its Q copy path, falling back to
     * the real path when that copy path is empty; if both are empty, the path stays empty. Earlier
     * versions keep the library's paths.
     */
    public static List<LocalMedia> obtainResults(Intent data) {
        List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
        if (SdkVersionUtils.isQ()) {
            for (LocalMedia media : localMedias) {
                media.setPath(media.getAndroidQToPath());
                if (TextUtils.isEmpty(media.getPath())) {
                    if (!TextUtils.isEmpty(media.getRealPath())) {
                        media.setPath(media.getRealPath());
                    }
                }
            }
        }
        return localMedias;
    }

    /**
     * Opens a full-screen preview of selectList starting at index, with downloading turned off.
     */
    public static void openExternalPreview2(int index, List<LocalMedia> selectList) {
        CoreActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (AppUtils.isActivityGone(activity)) {
            return;
        }
        PictureSelector.create(activity)
                .themeStyle(R.style.PictureSelectorStyle) // 图片选择器主题样式资源
                .isNotPreviewDownload(true)
                .imageEngine(ImageEngineProvider.getEngine())
                .openExternalPreview(index, selectList);
    }

    public static void previewPath(String path) {
        CoreActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (AppUtils.isActivityGone(activity)) {
            return;
        }
        List<LocalMedia> list = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        // The stored path is first converted by BirthdayUtils.toImageUrl, then previewed as a
        // one-item list.
        media.setPath(BirthdayUtils.toImageUrl(path));
        list.add(media);
        openExternalPreview2(0, list);
    }

    public static void selectImageWithCrop() {
        // A single pick with camera, preview and crop, answered under request code 188;
        // selectImage uses code 100 and no crop, so the two flows arrive under different codes.
        openGallery2(1, true, true, true, 188);
    }

    public static void selectImage() {
        openGallery2(1, true, true, false, 100);
    }

    public static void openGallery2(int maxSelectNum, boolean showCamera, boolean enablePreview, boolean enableCrop, int requestCode) {
        CoreActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (AppUtils.isActivityGone(activity)) {
            return;
        }
        int selectionType = maxSelectNum == 1 ? 1 : 2; // 1 单选 2 多选
        // Only images are listed, four per row, and compression is turned on.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .theme(R.style.PictureSelectorStyle) // 图片选择器主题样式资源
                .maxSelectNum(maxSelectNum)
                .selectionMode(selectionType)
                .isPreviewImage(enablePreview)
                .isCamera(showCamera)
                .isZoomAnim(true)
                .isEnableCrop(enableCrop)
                .freeStyleCropMode(0)
                .showCropFrame(true)
                .isPreviewEggs(true)
                .isDragFrame(true)
                .isCompress(true)
                .isAndroidQTransform(true)
                .minimumCompressSize(100)
                .imageEngine(ImageEngineProvider.getEngine())
                .forResult(requestCode);
    }

}
