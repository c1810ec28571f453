/*
 * Dialog base with toast and loading helpers; the loading calls drive the app-wide LoadingHud, not
 * this dialog's own window.
 */
package app.glide;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import lib.loading.LoadingHud;
import lib.loading.options.LoadingOptions;

public class LoadingDialog extends Dialog {

    public ProtocolHandler initPresenter() {
        return null;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Called from the constructor, so an override runs before the subclass's field
        // initializers; the returned presenter is discarded.
        initPresenter();
    }

    public void finishSafely(){
        dismissLoading();
    }

    public void showToast(String msg){
        // Unlike the fragment version, this one does not skip empty text.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId){
        String s = getContext().getString(resId);
        showToast(s);
    }

    public void showLoadingDialog(String message) {
        // Empty text uses the default HUD; any other text shows a message HUD that back press or
        // an outside touch can cancel.
        if (TextUtils.isEmpty(message)) {
            LoadingHud.showDefault(getContext());
        } else {
        LoadingOptions.Builder builder = new LoadingOptions.Builder();
        builder.setCancelable(true);
        builder.setOutsideCancelable(true);
            LoadingOptions options = builder.build();
            LoadingHud.showMessage(getContext(), message, options);
        }
    }

    public void showDefaultLoading() {
        showLoadingDialog("");
    }

    public void showBlankLoading(boolean immediate) {
        // immediate is not read, so the loader always shows at once.
        showLoadingDialog("");
    }

    public void dismissLoading() {
        // Hides only the shared HUD; the dialog itself stays open.
        LoadingHud.hide();
    }
}
