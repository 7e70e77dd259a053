/*
 * Builds an explicit intent for an activity class, adds any extras given, and starts it from any
 * kind of context.
 */
package app.util.navigation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen of the app, with optional extras.
 */
public class ActivityNav {

    public static void start(Context context, Class<? extends Activity> cls) {
        start(context, cls, null);
    }

    public static void start(Context context, Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an activity, such as the application or
        // a service, needs a new task, hence the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
