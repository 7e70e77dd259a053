/*
 * Process-wide singleton that decides whether a clean is still in its cool-down window. Its static
 * fields hold the last scan's cache groups and per-group counts, shared by all callers. The
 * cool-down reference is a long stored in ConfigPrefs under one key: resetTimeUp stores the
 * current time and cancelCooling stores -1. isCooling is true when the in-memory state is 1, or
 * when ConfigPrefs reports the time limit not yet reached. That limit is 5 minutes if cache groups
 * exist and 10 minutes if none do.
 */
package lanbetra.toolbox.full.clean;

import android.content.Context;

import app.util.ConfigPrefs;

import base.util.ui.listview.GroupItem;

import lanbetra.toolbox.full.command.CleanCommand;

import app.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CoolingController {
    private static final String tag = "b";
    private static final String cooldownKey = tag + "FCleanUpdateTask";
    private static List<GroupItem> cacheGroups = new ArrayList<>();
    private static Hashtable<String, Integer> cacheCounts = new Hashtable<>();
    private static CoolingController instance;
    private final Context context;
    private int state = 0;
    private long startTime = 0;

    private CoolingController(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized. The first Context passed is kept for the life of the process, and later
     * arguments are ignored.
     */
    public static CoolingController getInstance(Context _context) {
        if (instance == null) {
            instance = new CoolingController(_context);
        }
        return instance;
    }

    protected static List<GroupItem> getCacheGroups() {
        return cacheGroups;
    }

    protected static Hashtable<String, Integer> getCacheCounts() {
        return cacheCounts;
    }

    private boolean isTimeUp10Min() {
        // 600000 ms is 10 minutes, measured against the timestamp stored under cooldownKey.
        boolean out = ConfigPrefs.isTimeLimitReached(getContext(), cooldownKey, 600000L);
        LogUtil.info(tag, "FC::isTimeUp5Min = " + out);
        return out;
    }

    private boolean isTimeUp5Min() {
        // 300000 ms is 5 minutes, against the same stored timestamp.
        boolean out = ConfigPrefs.isTimeLimitReached(getContext(), cooldownKey, 300000L);
        LogUtil.info(tag, "FC::isTimeUp1Min = " + out);
        return out;
    }

    public static void pruneInvalidCache() {
        // Walks groups and children from the end, so removing an index never skips the element
        // after it.
        for (int i = cacheGroups.size() - 1; i >= 0; i--) {
            GroupItem g = cacheGroups.get(i);
            if (!g.getKey().equals(CleanCommand.KEY_EXEMPT_GROUP)) {
                for (int j = g.getChildCount() - 1; j >= 0; j--) {
                    String path = g.getChild(j).getKey();
                    // Children keyed key_system_cache are kept without a file check; any other
                    // child whose path no longer exists is removed.
                    if (!(path.equals("key_system_cache") || new File(path).exists())) {
                        g.removeChild(j);
                    }
                }
                // An emptied group is dropped together with its count entry, which shares the
                // group key.
                if (g.getChildCount() == 0) {
                    cacheCounts.remove(g.getKey());
                    cacheGroups.remove(i);
                }
            }
        }
    }

    protected static void setCacheGroups(List<GroupItem> _cacheGroups) {
        cacheGroups = _cacheGroups;
    }

    protected static void setCacheCounts(Hashtable<String, Integer> _cacheCounts) {
        cacheCounts = _cacheCounts;
    }

    public void cancelCooling() {
        LogUtil.info(tag, "FC::cancelCooling");
        ConfigPrefs.putLong(getContext(), cooldownKey, -1L);
    }

    public int getState() {
        return this.state;
    }

    public Context getContext() {
        return this.context;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean hasCache() {
        boolean hasCache = getCacheGroups() != null && getCacheGroups().size() > 0;
        LogUtil.info(tag, "FC::hasCache = " + hasCache);
        return hasCache;
    }

    public void incrementState() {
        setState(getState() + 1);
    }

    public boolean isCooling() {
        boolean inState2 = true;
        boolean z = getState() == 1;
        // hasCache decides which single time check runs. For example, with state 0, groups present
        // and 3 minutes since resetTimeUp, inCooling5 is true, so isCooling returns true.
        boolean inCooling5 = hasCache() && !isTimeUp5Min();
        boolean inCooling10 = !hasCache() && !isTimeUp10Min();
        if (!(z || inCooling5)) {
            inState2 = inCooling10;
        }
        LogUtil.info(tag, "IC:isCooling " + inState2 + " = " + z + " || " + inCooling5 + " || " + inCooling10);
        return inState2;
    }

    public void resetTimeUp() {
        LogUtil.info(tag, "FC::resetTimeUp");
        ConfigPrefs.putLong(getContext(), cooldownKey, System.currentTimeMillis());
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStartTime(long currentTimeMillis) {
        this.startTime = currentTimeMillis;
    }
}
