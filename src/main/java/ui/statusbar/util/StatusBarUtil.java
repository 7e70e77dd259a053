package ui.statusbar.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Status bar height and tint.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Tints the status bar and the view viewId (the bar drawn under it) with color. */
    public static void setStatusBarColor(Activity activity, int viewId, int color) {
        activity.getWindow().setStatusBarColor(color);
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}
