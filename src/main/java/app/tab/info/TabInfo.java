/*
 * Title and the selected and unselected drawable icons of a tab.
 */
package app.tab.info;

import androidx.annotation.DrawableRes;

public interface TabInfo {
    String getTabTitle();

    @DrawableRes int getTabSelectedIcon();

    @DrawableRes int getTabUnselectedIcon();
}
