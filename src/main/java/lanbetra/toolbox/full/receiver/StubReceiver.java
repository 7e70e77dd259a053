/*
 * Broadcast receiver whose onReceive ignores every intent, so a broadcast delivered to it triggers
 * no work.
 */
package lanbetra.toolbox.full.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Empty stub receiver.
 */
public class StubReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing to do.
    }
}
