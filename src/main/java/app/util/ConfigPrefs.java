package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Time stamps kept in preferences, and whether a given interval has passed since one.
 */
public class ConfigPrefs {

    private static final String PREFS = "config_prefs";

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** True when at least interval ms have passed since the stamp under key (or none is set). */
    public static boolean isTimeLimitReached(Context context, String key, long interval) {
        return System.currentTimeMillis() - prefs(context).getLong(key, 0L) >= interval;
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
