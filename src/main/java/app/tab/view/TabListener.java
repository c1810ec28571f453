/*
 * Callback that receives the position of each newly selected page.
 */
package app.tab.view;

public abstract class TabListener {
    public abstract void onPageSelected(int position);
}
