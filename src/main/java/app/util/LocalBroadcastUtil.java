/*
 * Wraps one process-wide LocalBroadcastManager, created lazily from the application context of the
 * runtime singleton. Every register, send and unregister path runs initManager first, so callers
 * need no setup call, but the runtime context must exist by the first use. Broadcasts sent here
 * reach only receivers registered with this manager in the same process.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.impl.AppRuntimeImpl;

public class LocalBroadcastUtil {

    public static LocalBroadcastManager manager;
    public static void initManager(){
        // The null check makes later calls reuse the first manager; there is no locking around it.
        if(manager==null){
            manager = LocalBroadcastManager.getInstance(AppRuntimeImpl.getInstance().getRuntimeData().getContext().getApplicationContext());
        }
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter){
        initManager();
        manager.registerReceiver(receiver,filter);
    }

    public static void registerReceiverForAction(BroadcastReceiver receiver,String actionName){
        IntentFilter intentFilter = new IntentFilter(actionName);
        registerReceiver(receiver,intentFilter);
    }

    public static void sendIntent(Intent intent){
        initManager();
        manager.sendBroadcast(intent);
    }

    public static void sendAction(String action){
        Intent intent = new Intent(action);
        sendIntent(intent);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver){
        initManager();
        // Pass the same receiver instance that was registered.
        manager.unregisterReceiver(receiver);
    }
}
