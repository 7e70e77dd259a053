/*
 * Offers a static setup hook for an Activity, with an empty body.
 */
package base.util.ui.activity;

import android.app.Activity;

public class ActivityHelper {

    public static void setup(Activity activity) {
    }
}
