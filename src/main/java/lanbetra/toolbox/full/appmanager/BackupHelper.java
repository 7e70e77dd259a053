package lanbetra.toolbox.full.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.util.FileUtil;
import app.util.PackageUtil;

import java.io.File;

import lanbetra.toolbox.full.appmanager.action.AppManagerActions;
import lanbetra.toolbox.full.recycle.RecycleBin;

/**
 * Backs an installed app's APK up as &lt;package&gt;.apk in the backup folder, which sits beside the
 * recycle bin on shared storage.
 */
public class BackupHelper {

    public static String getBackupPath(Context context) {
        return new File(new File(RecycleBin.RECYCLE_DIR).getParentFile(), "backup").getAbsolutePath() + "/";
    }

    private static String getBackupFile(Context context, String packageName) {
        return getBackupPath(context) + packageName + ".apk";
    }

    /** Copies the app's APK into the backup folder; false when the app or its APK can't be had. */
    public static boolean backup(Context context, String packageName) {
        ApplicationInfo info = PackageUtil.getApplicationInfo(context, packageName);
        return info != null && info.sourceDir != null && FileUtil.createDirectory(getBackupPath(context))
                && FileUtil.copyFile(info.sourceDir, getBackupFile(context, packageName));
    }

    /** Hands the new backup to the app manager, which lists it with the APK files. */
    public static void recordBackup(Context context, String packageName) {
        AppManagerActions.requestAddApk(getBackupFile(context, packageName));
    }
}
