/*
 * View callbacks for cleared tags, a loaded list of Tag values, and an empty state.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.dao.module.Tag;

import java.util.List;

public interface TagView extends ActivityView {

    void onTagsCleared();

    void onTagsLoaded(List<Tag> tags);

    void showEmpty();
}
