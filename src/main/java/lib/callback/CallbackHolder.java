/*
 * Static registry of pending callbacks keyed by string. dispatchResult removes the callback for a
 * key and invokes it, logging anything it throws.
 */
package lib.callback;

import android.os.Bundle;

import app.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackHolder {

    public static final Map<String, Callback> callbacks = new ConcurrentHashMap<>();

    public static void dispatchResult(String key, int resultCode, String errMsg, Bundle data) {
        // Removing before invoking means a second dispatch for the same key finds nothing, so each
        // callback runs at most once.
        Callback callback = callbacks.remove(key);
        if (callback != null) {
            try {
                callback.onResult(resultCode, errMsg, data);
            } catch (Throwable e) {
                Logger.logError(String.valueOf(e));
            }

        }
    }

    public interface Callback {
        void onResult(int resultCode, String errMsg, Bundle data);
    }
}
