package app.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts for the list layouts, and whether a screen's ad area is hidden.
 */
public class ScreenUtils {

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
}
