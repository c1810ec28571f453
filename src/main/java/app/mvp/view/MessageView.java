/*
 * Standalone view contract that does not extend ActivityView and has one method taking a message
 * string.
 */
package app.mvp.view;

public interface MessageView {
    void showText2(String message);
}
