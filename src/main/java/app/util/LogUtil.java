/*
 * Thin gate over Android Log: info and warn write only while the public static enabled flag is
 * true, and warn also prints the stack trace.
 */
package app.util;

import android.util.Log;

public final class LogUtil {
    public static boolean enabled = true;

    public static final void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static final void warn(String tag, Exception e) {
        if (enabled) {
            e.printStackTrace();
            Log.w(tag, e.toString());
        }
    }
}
