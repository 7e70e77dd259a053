/*
 * Keeps the granted tree URIs as a string set in private preferences: savePersistedUri adds one,
 * and getPersistedUris reads them all back as parsed Uri objects.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * The storage tree uris the user has granted (SD card access), kept in preferences.
 */
public class PersistedUriUtil {

    private static final String PREFS = "persisted_uris";
    private static final String KEY = "tree_uris";

    public static Uri[] getPersistedUris(Context context) {
        Set<String> saved = prefs(context).getStringSet(KEY, new HashSet<String>());
        // The array is sized from the set, so with nothing saved it is empty; its order follows
        // the set's iteration, not the order of saving.
        Uri[] uris = new Uri[saved.size()];
        int i = 0;
        for (String uri : saved) {
            uris[i++] = Uri.parse(uri);
        }
        return uris;
    }

    public static void savePersistedUri(Context context, String uri) {
        // The set from getStringSet must not be changed in place, so it is copied before adding;
        // saving a URI that is already there leaves the set unchanged.
        Set<String> saved = new HashSet<>(prefs(context).getStringSet(KEY, new HashSet<String>()));
        saved.add(uri);
        prefs(context).edit().putStringSet(KEY, saved).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
