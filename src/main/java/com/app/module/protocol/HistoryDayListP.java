/*
 * Carries HistoryDay entries in historyDays and extends BaseProtocol rather than BaseListProtocol;
 * the accessors expose the same list, which is null until set.
 */
package com.app.module.protocol;

import com.app.module.BaseProtocol;
import com.app.module.protocol.bean.HistoryDay;

import java.util.List;

public class HistoryDayListP extends BaseProtocol {

    public List<HistoryDay> historyDays;

    public List<HistoryDay> getHistoryDays() {
        return historyDays;
    }

    public void setHistoryDays(List<HistoryDay> historyDays) {
        this.historyDays = historyDays;
    }
}
