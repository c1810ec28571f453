/*
 * Plain holder for one popup row's title and subtitle; the adapter in this package binds only the
 * title to its row view.
 */
package app.ui.popup;

public class ActionItem {
    public String title;
    public String subtitle;

    public ActionItem() {
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ActionItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
