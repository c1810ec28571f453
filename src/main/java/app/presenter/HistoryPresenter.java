/*
 * Loads history-day pages from the ToolsApi and accumulates them in historyDays for a
 * HistoryDayView. Each loaded page is reversed and appended, so the list grows across calls and is
 * never cleared here. The view reads items back through getHistoryDay and getHistoryItems. After
 * each successful load the view is told whether the accumulated list is empty.
 */
package app.presenter;

import com.app.module.protocol.HistoryDayListP;
import com.app.module.protocol.bean.HistoryDay;

import app.api.ApiFactory;
import app.api.ToolsApi;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.HistoryDayView;
import app.http.PayCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryPresenter extends BasePresenter {
    public HistoryDayView view;
    public ToolsApi api;

    /**
     * Shared with callers, because getHistoryItems returns this same list object rather than a
     * copy.
     */
    public List<HistoryDay> historyDays;

    public HistoryPresenter(HistoryDayView view) {
        this.view = view;
        this.historyDays = new ArrayList<>();
        this.api = ApiFactory.toolsApi();
    }

    /**
     * 加载历史数据
     */
    public void loadHistory(String page, String filterTitle) {
        api.getHistoryDayList(page, filterTitle, new PayCallback<HistoryDayListP>() {
            @Override
            public void onResponse(HistoryDayListP result) {
                view.finishSafely();
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        if (result.getHistoryDays() != null) {
                            // The page is copied before reversing, so the response's own list
                            // keeps its order; a page a, b, c is appended as c, b, a.
                            List<HistoryDay> pageDays = new ArrayList<>(result.getHistoryDays());
                            Collections.reverse(pageDays);
                            historyDays.addAll(pageDays);
                        }
                        // Reports whether the whole accumulated list is empty, so a null page
                        // after earlier pages still reports not empty.
                        view.setEmpty(historyDays.isEmpty());

                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    /**
     * 获取历史数据
     */
    public HistoryDay getHistoryDay(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for any position outside 0 to size minus
        // one.
        return historyDays.get(position);
    }

    public List<HistoryDay> getHistoryItems() {
        return historyDays;
    }

    /**
     * 通知界面删除位置所在的数据
     */
    public void deleteHistory(int position) {
        // Only forwards the position to the view; historyDays itself is not modified here.
        view.onItemRemoved(position);
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
