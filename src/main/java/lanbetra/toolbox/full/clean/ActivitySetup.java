package lanbetra.toolbox.full.clean;

import android.app.Activity;

/**
 * Binds a screen's annotated views to a target; the toolbox screens find their views themselves,
 * so there is nothing to bind.
 */
public class ActivitySetup {

    public static void bind(Activity activity, Object target) {
    }
}
