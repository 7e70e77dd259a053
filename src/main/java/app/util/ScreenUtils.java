package app.util;

import android.content.Context;
import android.content.res.Configuration;

import java.io.File;

/**
 * Screen facts for the list layouts, whether a screen's ad area is hidden, and whether root
 * commands can be run on the phone.
 */
public class ScreenUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/su/bin/su",
            "/vendor/bin/su"};

    /** 0 for a phone, 1 for a larger screen (a tablet). */
    public static int getScreenType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The file manager's ad area stays hidden: the ad layer has no placement for it. */
    public static boolean shouldHideAds(Context context) {
        return true;
    }

    /** Whether the phone holds a su binary, through which root commands run. */
    public static boolean hasRootAccess(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Free bytes of the device's external storage. */
    public static long getFreeSpace(Context context) {
        return app.util.storage.StorageStats.getFreeSize(context,
                app.util.storage.ExternalStorageUtils.getStoragePath(context, false));
    }

    /** Hook after a finished duplicate scan; this version keeps no screen cache, so it does nothing. */
    public static void saveCache(Context context) {
    }

    /** Hook after a file was located in the folder browser; nothing here needs refreshing. */
    public static void refresh(Context context) {
    }
}
