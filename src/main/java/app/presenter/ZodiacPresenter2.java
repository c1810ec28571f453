/*
 * Fetches the zodiac list from the tools API, appends it to the shared zodiacs list and tells the
 * view to refresh. getZodiac then reads that list by position.
 */
package app.presenter;

import com.app.module.protocol.ZodiacListP;
import com.app.module.protocol.bean.Zodiac;

import app.mvp.view.NotificationView;

import app.api.ApiFactory;
import app.api.ToolsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ZodiacPresenter2 extends BasePresenter {

    public ToolsApi service;

    public NotificationView view;

    public List<Zodiac> zodiacs;

    @Override
    public ActivityView getView() {
        return view;
    }

    public ZodiacPresenter2(NotificationView view) {
        this.view = view;
        zodiacs = new ArrayList<>();
        service = ApiFactory.toolsApi();
    }

    public List<Zodiac> getZodiacs() {
        return zodiacs;
    }

    public Zodiac getZodiac(int position) {
        // Returns null when position is at or past the end, e.g. position 12 on a 12-item list.
        if (zodiacs != null && zodiacs.size() > position) {
            return zodiacs.get(position);
        }
        return null;
    }

    public void selectZodiac(int position) {
        view.showMessage(position);
    }

    /**
     * 获取星座列表
     */
    public void loadZodiacs() {
        service.getZodiacList(new PayCallback<ZodiacListP>() {

            @Override
            public void onResult(ZodiacListP request) {
                // finishSafely runs for every response, before handleProtocol decides whether the
                // reply is processed.
                view.finishSafely();
                if (handleProtocol(request)) {
                    if (request.isSuccess()) {
                        // Results are appended, so a second successful load adds the same entries
                        // again. A null list adds nothing, but onRefresh is still called.
                        if (request.getList() != null) {
                            zodiacs.addAll(request.getList());
                        }
                        view.onRefresh();
                    } else {
                        view.showToast(request.getErrorReason());
                    }
                }
            }
        });
    }
}
