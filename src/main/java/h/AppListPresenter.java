/*
 * Loads the recommended-app list for one channel from /api/public/appList and keeps it in apps,
 * which the view reads by position. A successful response replaces the whole list and then asks
 * the view to refresh, passing the server's last-page flag. A failure reply shows its error text
 * as a toast. Row taps go straight back to the view through clickItem.
 */
package h;

import com.app.module.BaseRuntimeData;
import com.app.module.protocol.AppListP;
import com.app.module.protocol.bean.AppList;
import com.app.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.http.HttpClient;
import app.http.PayCallback;
import g.AppListView;

/**
 * 推荐应用：从服务器取当前渠道的应用列表
 */
public class AppListPresenter extends BasePresenter {

    public AppListView view;
    /**
     * Never reassigned, only cleared and refilled, so a reference taken through getApps stays
     * current.
     */
    public List<AppList> apps = new ArrayList<>();

    public AppListPresenter(AppListView view) {
        this.view = view;
    }

    public void loadApps(String channel) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/public/appList");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channel", channel));
        HttpClient.getInstance().getWithParams(AppListP.class, url, params, new PayCallback<AppListP>() {
            @Override
            public void onResponse(AppListP result) {
                // handleProtocol is checked first; when it returns false, neither the list nor the
                // view is touched.
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        // Cleared before adding, so a reload replaces the items instead of
                        // appending; a null list from the server leaves it empty.
                        apps.clear();
                        if (result.getList() != null) {
                            apps.addAll(result.getList());
                        }
                        view.refreshList(result.isLastPaged());
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        }, false);
    }

    public List<AppList> getApps() {
        return apps;
    }

    public AppList getApp(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return apps.get(position);
    }

    public void clickItem(int position) {
        view.onItemClick(position);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
