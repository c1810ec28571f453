/*
 * Callbacks a login page fires when its alternative-login buttons are tapped.
 */
package app.login.ui;

public interface AuthListener {

    void onQqClick();

    void onWeixinClick();

    void onSwitchAccount();
}
