/*
 * Supplies wheel text for an integer: two-digit formatting for the normal and long forms, and the
 * plain number for the short form.
 */
package app.helper;

import app.util.misc.DateUtil;
import app.wheel.model.TextProvider;

public class MixedTextFormatter implements TextProvider {

    @Override
    public String getText(int i) {
        return DateUtil.formatTwoDigits(i);
    }

    @Override
    public String getShortText(int i) {
        return String.valueOf(i);
    }

    @Override
    public String getLongText(int i) {
        return DateUtil.formatTwoDigits(i);
    }

}
