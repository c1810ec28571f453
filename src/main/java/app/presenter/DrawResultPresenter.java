/*
 * Fetches a draw by id and keeps a per-day record of draws in preferences. A successful draw
 * stores the result, calls recordDrawToday and then notifies the view. isDrawnToday compares the
 * stored start of day with the current one, and isMarketPromptDue reads the running draw count.
 * Both values live under the DrawLotsToday and DrawLotsCount keys.
 */
package app.presenter;

import android.app.AlarmManager;

import com.app.module.protocol.bean.DrawLots;

import app.mvp.view.DrawResultView;

import app.api.ApiFactory;
import app.api.ToolsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import app.prefs.PrefsHelper;

import java.util.TimeZone;

/**
 * DrawResult presenter.
 */
public class DrawResultPresenter extends BasePresenter
{

    private DrawResultView view;
    private String todayKey = "DrawLotsToday";
    private String countKey = "DrawLotsCount";
    /**
     * Set only by a successful draw; it stays null until then.
     */
    private DrawLots drawResult;

    // apis
    private ToolsApi api;

    public DrawResultPresenter(DrawResultView view)
    {
        this.view = view;

        api = ApiFactory.toolsApi();
    }

    /**
     * Return draw result.
     */
    public DrawLots getDrawResult()
    {
        return drawResult;
    }

    public void draw(int drawId)
    {
        final PayCallback<DrawLots> payCallback = new PayCallback<DrawLots>()
        {
            @Override
            public void onResult(DrawLots response)
            {
                view.finishSafely();

                // checks response
                if (!handleProtocol(response))
                {
                    return;
                }

                if (response.isSuccess())
                {
                    drawResult = response;
                    // Recorded before the view is told, so checks made from onDrawResult already
                    // see today as drawn.
                    recordDrawToday();

                    view.onDrawResult(response);
                } else
                {
                    view.showToast(response.getErrorReason());
                }
            }
        };
        api.getDrawLotsById(drawId, payCallback);
    }

    public boolean isDrawnToday()
    {
        long today = PrefsHelper.getInstance(getContext()).getLong(todayKey);
        // Example with an 8-hour offset and now at 93,600,000 ms (02:00 UTC on day 1): (28,800,000
        // + 93,600,000) % 86,400,000 is 36,000,000, which is 10:00 local time. Subtracting it from
        // now gives 57,600,000, the instant of local midnight. The raw offset leaves out daylight
        // saving.
        long now = System.currentTimeMillis();
        // start of the current day in the default time zone
        long realToday = now - (TimeZone.getDefault().getRawOffset() + now) % AlarmManager.INTERVAL_DAY;

        // true while no draw has been recorded for today
        return today != realToday;
    }

    public void recordDrawToday()
    {
        long now = System.currentTimeMillis();
        // start of the current day in the default time zone
        long realToday = now - (TimeZone.getDefault().getRawOffset() + now) % AlarmManager.INTERVAL_DAY;
        PrefsHelper.getInstance(getContext()).putLong(todayKey, realToday);
        // The count starts from 0 when nothing is stored and grows by one with each successful
        // draw.
        int count = PrefsHelper.getInstance(getContext()).getInt(countKey, 0);
        ++count;
        PrefsHelper.getInstance(getContext()).putInt(countKey, count);
    }

    public boolean isMarketPromptDue()
    {
        int count = PrefsHelper.getInstance(getContext()).getInt(countKey);
        // True only while the gotoMarket flag is false and exactly one draw has been counted, so
        // the prompt comes due right after the first draw.
        return !PrefsHelper.getInstance(getContext()).getBoolean("gotoMarket") && count == 1;
    }

    @Override
    public ActivityView getView()
    {
        return view;
    }
}
