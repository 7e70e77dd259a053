package app.util;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

/**
 * Installed packages' info and labels; null when a package is not installed.
 */
public class PackageUtil {

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppLabel(Context context, ApplicationInfo info) {
        return info == null ? null : String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    /** The bytes of an app's data (API 26 on, with usage access); 0 when they can't be read. */
    public static long getDataSize(Context context, String packageName) {
        if (Build.VERSION.SDK_INT < 26) {
            return 0;
        }
        try {
            StorageStatsManager stats = context.getSystemService(StorageStatsManager.class);
            return stats.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()).getDataBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
