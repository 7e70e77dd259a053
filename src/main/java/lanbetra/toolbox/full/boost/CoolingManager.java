/*
 * Provides a process-wide cooldown gate for boosting. One shared instance keeps an in-memory item
 * list and retry counter, plus a long value stored in ConfigPrefs under a key built from TAG. The
 * gate is closed while the list has items and the one-minute limit on that key is not reached, or
 * while the list is empty and the five-minute limit is not reached; isAvailable is true otherwise.
 * cancelCooling and resetCooling overwrite the stored value, and removeCooling deletes it.
 */
package lanbetra.toolbox.full.boost;

import android.content.Context;
import android.util.Log;

import app.util.ConfigPrefs;

import java.util.ArrayList;
import java.util.List;

public class CoolingManager {

    private static final String TAG = "a";
    private static final String taskName = TAG + "UpdateTask";
    private static CoolingManager instance;

    private final Context context;
    private List<ProcessItem> items = new ArrayList<>();
    private int retryCount = 0;

    private CoolingManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for good; later calls return the same instance and ignore
     * the context they pass.
     */
    public static CoolingManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoolingManager(context);
        }
        return instance;
    }

    public void cancelCooling() {
        Log.i(TAG, "FC::cancelCooling");
        ConfigPrefs.putLong(getContext(), taskName, -1L);
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns the live list, so callers that add or remove items change which cooling window
     * applies.
     */
    public List<ProcessItem> getItems() {
        return items;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The retry count lives only in memory and starts again at 0 in a new process.
     */
    public void incrementRetryCount() {
        setRetryCount(getRetryCount() + 1);
    }

    public boolean isAvailable() {
        return !isCooling();
    }

    public boolean isCooling() {
        return isShortCooling() || isLongCooling();
    }

    // One minute of cooling while there are items left
    public boolean isShortCooling() {
        return getItems() != null && getItems().size() > 0 &&
                !ConfigPrefs.isTimeLimitReached(getContext(), taskName, 60000L);
    }

    // Five minutes of cooling once there are no items
    public boolean isLongCooling() {
        return getItems() != null && getItems().size() == 0 &&
                !ConfigPrefs.isTimeLimitReached(getContext(), taskName, 300000L);
    }

    public void resetCooling() {
        ConfigPrefs.putLong(getContext(), taskName, 0L);
    }

    public void removeCooling() {
        ConfigPrefs.remove(getContext(), taskName);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

}
