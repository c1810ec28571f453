/*
 * Lists birthdays that others shared with the user and that still wait to be received, lets rows
 * be ticked, and sends the ticked ids. loadBirthdays fills birthdayList from
 * /api/birthday/waitReceivedList, and onItemClick flips the selected flag of one row.
 * receiveSelected posts the chosen ids to /api/birthday/receive, then starts a pull sync and loads
 * the list again. The selection lives on the Birthday objects themselves, so a reload replaces
 * them with the objects from the new response.
 */
package h;

import android.text.TextUtils;

import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.BirthdayListP;
import com.app.module.protocol.bean.Birthday;
import com.app.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.http.HttpClient;
import app.http.PayCallback;
import cn.cyvelor.birthday.service.SyncService;
import iview.WaitReceivedView;

/**
 * 待领取：别人分享给我的生日；领取后由同步服务拉到本地
 */
public class WaitReceivedPresenter extends BasePresenter {

    public WaitReceivedView view;
    public List<Birthday> birthdayList = new ArrayList<>();

    public WaitReceivedPresenter(WaitReceivedView view) {
        this.view = view;
    }

    public void loadBirthdays() {
        String url = BaseRuntimeData.getInstance().getUrl("/api/birthday/waitReceivedList");
        HttpClient.getInstance().get(BirthdayListP.class, url, new PayCallback<BirthdayListP>() {
            @Override
            public void onResponse(BirthdayListP result) {
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        // Cleared first, so a reload never appends to the old rows; a null list
                        // from the server leaves it empty.
                        birthdayList.clear();
                        if (result.getBirthdays() != null) {
                            birthdayList.addAll(result.getBirthdays());
                        }
                        // True when the server returned no birthdays or a null list.
                        view.showEmptyState(birthdayList.isEmpty());
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    public List<Birthday> getBirthdayList() {
        return birthdayList;
    }

    public Birthday getBirthday(int position) {
        // Positions index birthdayList directly; a position out of range throws
        // IndexOutOfBoundsException.
        return birthdayList.get(position);
    }

    public void onItemClick(int position) {
        Birthday birthday = birthdayList.get(position);
        // Toggles the flag, so a second tap on the same row unticks it; only that row is redrawn.
        birthday.setSelected(!birthday.isSelected());
        view.refreshItem(position);
    }

    public int getSelectedCount() {
        // Scans the whole list on every call, so the count always matches the current flags.
        int count = 0;
        for (Birthday birthday : birthdayList) {
            if (birthday.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 领取选中的生日（id 用逗号连接）
     */
    public void receiveSelected() {
        // Ids are collected in list order, so ids "3" and "7" are sent as "3,7". With nothing
        // ticked, the joined value is empty and the request is still sent.
        List<String> ids = new ArrayList<>();
        for (Birthday birthday : birthdayList) {
            if (birthday.isSelected()) {
                ids.add(birthday.getId());
            }
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("ids", TextUtils.join(",", ids)));
        view.showDefaultLoading();
        String url = BaseRuntimeData.getInstance().getUrl("/api/birthday/receive");
        HttpClient.getInstance().post(BaseProtocol.class, url, params, new PayCallback<BaseProtocol>() {
            @Override
            public void onResponse(BaseProtocol result) {
                // Called first, before any result check, on every response that reaches this
                // callback.
                view.finishSafely();
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        // On success, a pull sync starts with the application context from
                        // BaseRuntimeData, and the waiting list is requested again.
                        SyncService.startPullSync(BaseRuntimeData.getInstance().getContext(), false);
                        loadBirthdays();
                    } else {
                        view.showToast(result.getErrorReason());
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
