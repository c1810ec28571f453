/*
 * Abstract base for edit screens that adds a four-column photo grid and a tag row.
 * BirthdayEditPresenter owns the album and tag lists, and the grid adapter and tag layout draw
 * from them. The showEmpty, onAdded and onUpdated callbacks redraw these views. createPresenter
 * must run before initTitleBar, because the adapter is built from the presenter's album list.
 * Gallery picks return with request code 100 and tag selection with 103.
 */
package cn.cyvelor.birthday.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.BaseActivity;
import com.app.dao.module.Tag;
import com.app.module.protocol.bean.Album;
import com.google.android.material.internal.FlowLayout;
import com.luck.picture.lib.entity.LocalMedia;

import app.adapter.AlbumAdapter;
import app.helper.BirthdayUtils;
import app.helper.PictureSelectHelper;
import app.presenter.BirthdayEditPresenter;
import app.mvp.view.BirthdayView;
import cn.cyvelor.birthday.R;
import app.glide.BasePresenter;
import app.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 生日
 */
public abstract class AddAlbumActivity extends BaseActivity implements BirthdayView {

    /**
     * Created once in createPresenter; the presenter field below points to the same object.
     */
    public BirthdayEditPresenter editPresenter;
    // AddMemorialActivity and AddCountdownDayActivity name editPresenter so.
    public BirthdayEditPresenter presenter;

    public RecyclerView recyclerView;
    public FlowLayout tagLayout;
    public AlbumAdapter adapter;

    public ImageLoader mediaHelper;


    @Override
    public void initData() {
        super.initData();

        // Album views appear only in edit mode, and albums load only when there is a birthday id,
        // so a record with no id fetches nothing.
        if (editPresenter.isEditMode()) {
            findViewById(R.id.pic_list).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // 生日标识不为空时加载照片
            if (!TextUtils.isEmpty(editPresenter.getBirthdayId())) {
                editPresenter.loadAlbums();
            }
        }

    }


    @Override
    public void initTitleBar(Bundle view) {
        super.initTitleBar(view);
        tagLayout = findViewById(R.id.layout_tag);

        recyclerView = findViewById(R.id.recycler_view);
        // Four columns, scrolling vertically, with no reversed layout.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        // The adapter is given the presenter's album list, so presenter changes show after
        // notifyDataSetChanged; editPresenter must already exist here.
        adapter = new AlbumAdapter(this, editPresenter.getAlbums());
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemListener);

    }

    /**
     * Receives grid positions. A position equal to the album count is the add slot after the last
     * photo: with 3 photos, positions 0 to 2 preview and position 3 adds.
     */
    public AlbumAdapter.OnAlbumActionListener itemListener = new AlbumAdapter.OnAlbumActionListener() {
        @Override
        public void onItemClick(int position) {
            int size = editPresenter.getAlbums().size();
            if (position == size) {

                    // Without permission, the code asks for it with code 100 and returns, so the
                    // user has to tap the add slot again after granting.
                    if (!editPresenter.hasStoragePermission()) {
                        String permission = getString(R.string.permission_read);
                        EasyPermissions.requestPermissions(AddAlbumActivity.this, permission, 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    // 计算可选数量
                    PictureSelectHelper.openGallery2(
                            8 - editPresenter.getAlbums().size(), true, true,false, 100);


            } else {
                // The preview list holds every album image, turned into a URL by
                // BirthdayUtils.toImageUrl, and opens at the tapped position.
                List<LocalMedia> photoList = new ArrayList<>();
                // 图像预览
                for (int i = 0; i < editPresenter.getAlbums().size(); i++) {
                    Album item = editPresenter.getAlbums().get(i);
                    LocalMedia ph = new LocalMedia();
                    ph.setPath(BirthdayUtils.toImageUrl(item.getImageUrl()));
                    photoList.add(ph);
                }
                PictureSelectHelper.openExternalPreview2(position, photoList);
            }
        }

        @Override
        public void onDeleteClick(int position) {
            editPresenter.deleteAlbumImage(position);
        }

    };


    @Override
    public BasePresenter createPresenter() {
        if (editPresenter == null) {
            editPresenter = new BirthdayEditPresenter(this);
            presenter = editPresenter;
        }
        if (mediaHelper == null) {
            mediaHelper = new ImageLoader();
        }
        return editPresenter;
    }


    @Override
    public void showEmpty() {
        // An empty result only redraws the grid from the presenter's current list.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int req, int result, @Nullable Intent data) {
        super.onActivityResult(req, result, data);
        // Cancelled or failed results are ignored for both request codes.
        if (result != RESULT_OK) {
            return;
        }


        // 100 matches the request code passed to openGallery2 above.
        if (req == 100) {
            List<LocalMedia> media = PictureSelectHelper.obtainResults(data);
            if (media.size() < 0) {
                return;
            }
            // The presenter adds the picked images to its list; the grid redraw arrives through
            // onAdded.
            editPresenter.addLocalImages(media);
        } else if (req == 103) {
            // The list is cleared and refilled in place, so the list object the presenter holds
            // stays the same. The new tags come from the "selectTagList" app-context parameter.
            List<Tag> tags = editPresenter.getTags();
            tags.clear();
            tags.addAll((List<Tag>) editPresenter.getAppContext()
                    .getParam("selectTagList", true));
            // Called directly, because no presenter callback follows this change.
            onUpdated();
        }

    }


    @Override
    public void onAdded() {
        // runOnUiThread makes sure the adapter is refreshed on the main thread, whichever thread
        // called onAdded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onUpdated() {
        // All tag views are rebuilt from the presenter's list, and each view gets its index in
        // that list.
        tagLayout.removeAllViews();
        List<Tag> tags = editPresenter.getTags();
        for (int i = 0; i < tags.size(); i++) {
            tagLayout.addView(BirthdayUtils.createTagView(this, tags.get(i), i));
        }
    }


}
