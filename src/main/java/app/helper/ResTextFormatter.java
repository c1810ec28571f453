/*
 * Supplies wheel display text for an integer, formatting the normal, short and long forms the same
 * way through DateUtil.formatTwoDigits.
 */
package app.helper;

import app.util.misc.DateUtil;
import app.wheel.model.DisplayTextProvider;

public class ResTextFormatter implements DisplayTextProvider {

    @Override
    public String getDisplayText(int i) {
        return DateUtil.formatTwoDigits(i);
    }

    @Override
    public String getDisplayShortText(int i) {
        return DateUtil.formatTwoDigits(i);
    }

    @Override
    public String getDisplayLongText(int i) {
        return DateUtil.formatTwoDigits(i);
    }

}
