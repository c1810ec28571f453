/*
 * Asks the tools service for the zodiac of a date and passes the result, or its error reason, to
 * the view.
 */
package app.presenter;

import com.app.module.protocol.bean.Zodiac;

import app.mvp.view.ZodiacView;
import app.api.ApiFactory;
import app.api.ToolsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

public class ZodiacPresenter extends BasePresenter {

    public ZodiacView view;

    public ToolsApi zodiacService;

    public ZodiacPresenter(ZodiacView view) {
        this.view = view;
        zodiacService = ApiFactory.toolsApi();
    }

    public void queryZodiac(String date) {
        // The loading state is closed on every reply. Only a reply that passes handleProtocol and
        // reports success reaches showZodiac.
        zodiacService.getZodiac(date, new PayCallback<Zodiac>() {
            @Override
            public void onResult(Zodiac zodiac) {
                view.finishSafely();
                if (handleProtocol(zodiac)) {
                    if (zodiac.isSuccess()) {
                        view.showZodiac(zodiac);
                    } else {
                        view.showToast(zodiac.getErrorReason());
                    }
                }
            }
        });
    }


    @Override
    public ActivityView getView() {
        return view;
    }
}
