/*
 * Abstract FunctionRouter base whose navigation methods forward activity launches, plain or with a
 * string or Form argument, to the AppRuntimeImpl singleton.
 */
package app.glide;

import android.app.Activity;

import app.api.AppRuntime;
import app.api.impl.AppRuntimeImpl;

import com.app.module.form.Form;

public abstract class ActivityNavigator implements FunctionRouter {
    /**
     * Captured once at construction; getAppRuntime fetches the singleton again and does not read
     * this field.
     */
    public AppRuntime appRuntime = AppRuntimeImpl.getInstance();

    public void startActivity(Class<? extends Activity> clazz) {
        appRuntime.startActivity(clazz);
    }

    public void startActivityWithParam(Class<? extends Activity> clazz, String param) {
        appRuntime.startActivityWithParam(clazz, param);
    }

    public void startActivityWithForm(Class<? extends Activity> clazz, Form form) {
        appRuntime.startActivityWithForm(clazz, form);
    }

    public AppRuntime getAppRuntime(){
        return AppRuntimeImpl.getInstance();
    }
}
