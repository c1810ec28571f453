/*
 * Base for screen handlers that check a server response before using it. processProtocol sorts a
 * BaseProtocol by error code. A null response toasts a network message, several codes go to the
 * app's FunctionRouter, and one code updates the stored session id. Other responses succeed unless
 * they fail with an error URL, which gets opened. The boolean result tells the caller whether to
 * go on with the response.
 */
package app.glide;

import android.content.Context;
import android.text.TextUtils;

import app.api.AppRuntime;
import app.api.impl.AppRuntimeImpl;
import app.prefs.PrefsHelper;
import app.util.Logger;

import com.app.core.R;
import com.app.module.BaseProtocol;

public abstract class ProtocolHandler {

    public Context context;

    public AppRuntime getAppContext(){
        return AppRuntimeImpl.getInstance();
    }

    public Context getContext(){
        return context;
    }

    public void setContext(Context context){
        this.context = context;
    }

    /**
     * Empty lifecycle hooks for subclasses to override.
     */
    public void onResume(){

    }

    public void onPause(){

    }

    public void onDestroy(){

    }

    /**
     * Supplies the view that receives the toast for a null response.
     */
    public abstract ActivityView getView();

    public boolean handleProtocol(BaseProtocol protocol){
      return processProtocol(protocol, true);
    }

    public boolean processProtocol(BaseProtocol protocol, final boolean handleErrorStatus) {
        // Stays false in every branch except -101 and a response that needs no error handling.
        boolean result = false;
        if (protocol == null) {
            getView().showToastRes(R.string.network_blocking);
        } else if (protocol.getErrorCode() == -100) {
            FunctionRouter router = getAppContext().getFunctionRouter();
            router.onSidError(protocol.getSid());
        } else if (protocol.getErrorCode() == -101) {
            // An empty sid only clears the activity flag and keeps the stored sid, while a
            // non-empty one sets the flag and replaces the sid; either way the result is true.
            if (TextUtils.isEmpty(protocol.getSid())){
                PrefsHelper.getInstance(AppRuntimeImpl.getInstance().getRuntimeData().getContext()).putBoolean( "activity", false);
            }else {
                PrefsHelper.getInstance(AppRuntimeImpl.getInstance().getRuntimeData().getContext()).putBoolean( "activity", true);
                AppRuntimeImpl.getInstance().getRuntimeData().setSid(protocol.getSid());
            }
            result = true;
        }else if(protocol.getErrorCode() == -205){
            FunctionRouter router = getAppContext().getFunctionRouter();
            router.showTip(protocol.getErrorReason(), protocol.getErrorUrl());
        }else if(protocol.getErrorCode() == -102){
            FunctionRouter router = getAppContext().getFunctionRouter();
            router.showError(protocol.getErrorReason(), protocol.getErrorUrl());
        }
        else {
            // An unsuccessful response without an error URL still returns true, leaving the caller
            // to read the failure.
            if (!protocol.isSuccess() && !TextUtils.isEmpty(protocol.getErrorUrl())) {
                Logger.logInfo("当前错误url不为空:"+protocol.getErrorUrl());
                FunctionRouter router = getAppContext().getFunctionRouter();
                router.openUrl(protocol.getErrorUrl());
            } else {
                result = true;
            }
        }
        return result;

    }

}
