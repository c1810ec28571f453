/*
 * Routing callbacks for protocol outcomes: session-id errors, database errors, tips, errors, VIP
 * prompts and opening URLs.
 */
package app.glide;

public interface FunctionRouter {
    void onSidError(String sid);

    void open();

    void onDatabaseError();

    void showError(String reason, String url);

    void showTip(String reason, String url);

    void openVip(String reason, String url);

    boolean handleUrl(String url);

    boolean openUrl(String url);

}
