/*
 * Holds a single menstruation record for editing. The constructor loads the first stored record or
 * builds a default one. save writes the record back with update or create, depending on whether it
 * came from the database, and then calls the view's onOpen.
 */
package app.presenter;

import com.app.dao.module.MenstruationDM;

import app.mvp.view.OpenView;

import app.glide.ActivityView;
import app.glide.BasePresenter;

import java.util.Calendar;

/**
 * Menstruation presenter.
 */
public class MenstruationPresenter2 extends BasePresenter {

    private OpenView view;

    private MenstruationDM menstruation;
    /**
     * Starts true and is set to false only when loading finds no stored record.
     */
    private boolean isExisting = true;

    public MenstruationPresenter2(OpenView view) {
        this.view = view;

        loadMenstruation();
    }

    /**
     * Return menstruation.
     */
    public MenstruationDM getMenstruation() {
        return menstruation;
    }

    /**
     * Return whether the record already exists in db.
     */

    public boolean isExisting() {
        return isExisting;
    }

    /**
     * Load menstruation from db, or create a default one.
     */
    public void loadMenstruation() {
        menstruation = MenstruationDM.dbOperator().findFirstBy(null);
        if (menstruation == null) {
            isExisting = false;
            menstruation = new MenstruationDM();
            // adds default ones
            menstruation.setPeriodDay(5);
            menstruation.setMenstruationCycle(25);
            menstruation.setLastDate(System.currentTimeMillis());

            Calendar now = Calendar.getInstance();
            int nowyears = now.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January is stored as 0.
            int monthyears = now.get(Calendar.MONTH);
            int dayofmonth = now.get(Calendar.DAY_OF_MONTH);
            menstruation.setYear(nowyears);
            menstruation.setMonth(monthyears);
            menstruation.setDay(dayofmonth);
        }
    }

    public void save() {
        if (isExisting) {
            // The choice rests on the isExisting value from loading, which save does not change.
            menstruation.update();
        } else {
            menstruation.create();
        }

        view.onOpen();
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
