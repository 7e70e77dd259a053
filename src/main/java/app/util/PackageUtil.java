package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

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
}
