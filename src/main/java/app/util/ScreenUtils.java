package app.util;

import android.content.Context;

import java.io.File;

/**
 * What the phone allows: whether root commands can be run on it.
 */
public class ScreenUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/su/bin/su",
            "/vendor/bin/su"};

    /** Whether the phone holds a su binary, through which root commands run. */
    public static boolean hasRootAccess(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
