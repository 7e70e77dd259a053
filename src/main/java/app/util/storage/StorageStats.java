/*
 * Reads free and total bytes through StatFs; the variants that take no arguments measure the
 * external storage root.
 */
package app.util.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Free and total bytes of a storage volume (of external storage where no path is given).
 */
public class StorageStats {

    public static long getFreeSize(Context context, String path) {
        // StatFs throws for a path it can't stat, such as the empty string getStoragePath returns
        // when no card is mounted; that case reports 0 bytes.
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getTotalSize(Context context, String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long availableSize() {
        return getFreeSize(null, Environment.getExternalStorageDirectory().getPath());
    }

    public static long totalSize() {
        return getTotalSize(null, Environment.getExternalStorageDirectory().getPath());
    }
}
