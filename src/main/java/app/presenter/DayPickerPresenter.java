/*
 * Builds the day labels "1" to N for the selected month so a ProgressView can pick one. The
 * constructor fills days for the default month 1. setMonth rebuilds the list and then tells the
 * view whether it is empty.
 */
package app.presenter;

import app.mvp.view.ProgressView;

import app.glide.ActivityView;
import app.glide.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class DayPickerPresenter extends BasePresenter {
    public ProgressView view;
    public List<String> days;
    public int month = 1;

    public DayPickerPresenter(ProgressView view) {
        this.view = view;
        days = new ArrayList<>();
        loadDays();
    }

    public String getDay(int position) {
        return days.get(position);
    }

    public List<String> getDays() {
        return days;
    }


    public int getMonth() {
        return month;
    }

    public void selectDay(int position) {
        view.showMessage(position);
    }

    public void setMonth(int month) {
        this.month = month;
        loadDays();
        view.setLoading(days.isEmpty());
    }

    public final void addDays(int numbers) {
        for (int i = 1; i <= numbers; i++) {
            days.add(i + "");
        }
    }

    public void loadDays() {
        days.clear();
        // February always gets 29 days, and no year is involved. Months 4, 6, 9 and 11, and any
        // value outside 1 to 12 such as 0 or 13, fall to the default of 30.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                addDays(31);
                break;
            case 2:
                addDays(29);
                break;
            default:
                addDays(30);
                break;
        }
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
