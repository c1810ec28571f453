/*
 * Abstract base for detail screens that show an entry's photo album in a four-column grid and its
 * tags as chips in a flow layout. BirthdayDetailPresenter2 owns the album list that AlbumAdapter
 * reads; showEmpty shows or hides the grid, and onTagsLoaded rebuilds the chips. Subclasses must
 * set albumId before onResume, which parses it to look up the entry and reloads albums only for
 * entries that have a server id. Tapping the last grid cell opens the image picker, and tapping
 * any other cell opens a preview of every album image.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.base.AdvertisementActivity;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.Tag;
import com.app.module.protocol.bean.Album;
import com.google.android.material.internal.FlowLayout;
import com.luck.picture.lib.entity.LocalMedia;

import app.adapter.AlbumAdapter;
import app.helper.BirthdayUtils;
import app.helper.PictureSelectHelper;
import app.presenter.BirthdayDetailPresenter2;
import app.mvp.view.TagView;

import app.glide.BasePresenter;
import app.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class AlbumDetailActivity extends AdvertisementActivity implements TagView {
    public AlbumAdapter albumAdapter;
    public RecyclerView recyclerView;
    public FlowLayout tagLayout;
    public ImageLoader mediaSession;
    /**
     * Must hold a numeric string: Long.parseLong in onResume throws NumberFormatException on null
     * or non-numeric text.
     */
    public String albumId;

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        tagLayout = findViewById(R.id.tag_flow_layout);
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the presenter's album list object itself, so showEmpty only has to
        // notify it after the presenter changes that list.
        albumAdapter = new AlbumAdapter(this, presenter.getAlbums(), false);
        recyclerView.setAdapter(albumAdapter);
        albumAdapter.setListener(itemListener);
    }

    public BirthdayDetailPresenter2 presenter;
    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new BirthdayDetailPresenter2(this);
        }
        if (mediaSession == null) {
            mediaSession = new ImageLoader();
        }
        return presenter;
    }

    @Override
    public void showEmpty() {
        // The grid and its divider line are shown only when there is at least one album; otherwise
        // both are hidden.
        if (presenter.getAlbums().size() > 0) {
            findViewById(R.id.line_view).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            albumAdapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.line_view).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public AlbumAdapter.OnAlbumActionListener itemListener = new AlbumAdapter.OnAlbumActionListener() {
        @Override
        public void onDeleteClick(int position) {
        }

        // Positions 0 to size-1 are photos and position size is the trailing add cell. For
        // example, with 3 albums, position 3 opens the picker and positions 0–2 open the preview.
        @Override
        public void onItemClick(int position) {
            // click add
            if (position == presenter.getAlbums().size()) {
                PictureSelectHelper.selectImage();
            } else {
                // Converts every album into a LocalMedia with a full image URL, so the previewer
                // can swipe through all of them starting at the tapped position.
                List<LocalMedia> imageList = new ArrayList<>();
                for (int i = 0; i < presenter.getAlbums().size(); i++) {
                    Album album = presenter.getAlbums().get(i);
                    LocalMedia localMedia = new LocalMedia();
                    String imageUrl = BirthdayUtils.toImageUrl(album.getImageUrl());
                    localMedia.setPath(imageUrl);
                    imageList.add(localMedia);
                }
                PictureSelectHelper.openExternalPreview2(position, imageList);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the album list is refreshed after returning from other screens.
        // It stops early when no local entry matches the id.
        BirthdayDM birthdayDM = presenter.getBirthday(Long.parseLong(albumId));
        if (birthdayDM == null) {
            return;
        }
        // Entries with no server id have no remote albums, so no load is requested.
        if (!TextUtils.isEmpty(birthdayDM.getServerId())) {
            presenter.loadAlbums();
        }
    }

    @Override
    public void onTagsLoaded(List<Tag> data) {
        // A null or empty list hides the whole tag container. Otherwise the chips are cleared
        // before being re-added, so repeated loads do not duplicate them.
        if (data == null || data.size() <= 0) {
            setViewVisibility(R.id.tag_container, View.GONE);
        } else {
            setViewVisibility(R.id.tag_container, View.VISIBLE);
            tagLayout.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                Tag tag = data.get(i);
                tagLayout.addView(BirthdayUtils.createTagView(this, tag, i));
            }
        }
    }
}
