package app.util.storage;

import android.os.Environment;

/**
 * Paths of the device's external storage.
 */
public class ExternalStorageUtils {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
}
