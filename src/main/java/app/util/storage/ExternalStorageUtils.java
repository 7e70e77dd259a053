package app.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Paths of the device's external storage.
 */
public class ExternalStorageUtils {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * The root of the device's own storage, or with sdCard the root of a removable card ("" when
     * none is mounted): the volume above the app's files folder on the second storage.
     */
    public static String getStoragePath(Context context, boolean sdCard) {
        if (!sdCard) return Environment.getExternalStorageDirectory().getAbsolutePath();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs.length < 2 || dirs[1] == null) return "";
        String path = dirs[1].getAbsolutePath();
        int android = path.indexOf("/Android/data/");
        return android > 0 ? path.substring(0, android) : "";
    }
}
