/*
 * Writes messages to the Android info log under the tag "picker".
 */
package app.util.misc;

import android.util.Log;

public class AppLog {
    public static void info(String msg){
        print(Log.DEBUG, msg);
    }

    public static void print(int i, String msg) {
        Log.i("picker",msg);
    }
}
