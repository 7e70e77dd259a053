package lanbetra.toolbox.full.recycle;

import app.util.MathUtil;

import java.io.File;

public class RecycleItem {
    public String path;
    public long lastModifiedTime;

    /**
     * Only the path and the modification time are kept.
     */
    public RecycleItem(File file){
        path = file.getAbsolutePath();
        file.getName();
        file.length();
        lastModifiedTime = file.lastModified();
    }

    public long getAgeDays() {
        // Whole days, rounded down: a file 47 hours old is 1 day old.
        return (System.currentTimeMillis() - lastModifiedTime) / 86400000L;
    }

    /**
     * Get the remaining day, and max is 7, min is 0
     * @return 7 - age days, it is zero means you will delete the file
     */
    public long getRemainingDays() {
        // 3 days old gives 4, 10 days gives 0, and a future timestamp (negative age) is capped at
        // 7.
        return MathUtil.clamp(0L, (7L - getAgeDays()), 7L);
    }
}
