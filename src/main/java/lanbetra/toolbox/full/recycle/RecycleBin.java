/*
 * Moves large images into a recycle folder on external storage before deleting them, and later
 * purges recycled copies whose time has run out. recycleFileOrDir walks a tree depth-first and
 * hands each file to recycleImageFile. That method copies a file only when isLargeImage accepts
 * it, then deletes the source either way. clearEmptyRecycleItems removes copies that RecycleItem
 * reports as having no remaining days.
 */
package lanbetra.toolbox.full.recycle;

import android.content.Context;
import android.text.TextUtils;

import app.util.FileUtil;
import app.util.storage.ExternalStorageUtils;

import java.io.File;

public class RecycleBin {


    public static final String RECYCLE_DIR =
            ExternalStorageUtils.ROOT_DIR + "/boostcleaner/recycle/";

    static {
        String cameraDir = ExternalStorageUtils.ROOT_DIR + "/DCIM/Camera/";
        String photoRecycleDir = ExternalStorageUtils.ROOT_DIR + "/boostcleaner/photorecycle/";
    }

    /**
     * Deletes each entry whose remaining days are 0. RecycleItem derives that count from seven
     * minus the whole days since last modification, so it reaches 0 at age 7. A missing or
     * unreadable folder lists as null, and then nothing happens.
     */
    public static void clearEmptyRecycleItems(Context context) {
        File emptyPhotoDir = new File(RECYCLE_DIR);
        File[] files = emptyPhotoDir.listFiles();

        if (files != null) {
            for (File file : files) {
                RecycleItem item = new RecycleItem(file);
                if (item.getRemainingDays() == 0) {
                    FileUtil.deleteFile(item.path);
                }
            }
        }
    }

    /**
     * The size limit depends on the lowercased extension: a PNG must exceed 153600 bytes, and a
     * JPEG, JPG, BMP or WebP must exceed 102400. A 120 KiB .jpg counts, the same file as .png does
     * not, and other extensions never count.
     */
    public static boolean isLargeImage(String path) {
        String media = path.toLowerCase();
        if (media.endsWith(".png")) {
            if (FileUtil.getFileSize(path) > 150 * 1024L) {
                return true;
            }
        } else if (media.endsWith(".jpeg")
                || media.endsWith(".jpg")
                || media.endsWith(".bmp")
                || media.endsWith(".webp")) {
            if (FileUtil.getFileSize(path) > 100 * 1024L) {
                return true;
            }

        }

        return false;
    }

    public static void recycleImageFile(String path) {
        if (isLargeImage(path)) {

            FileUtil.createDirectory(RECYCLE_DIR);
            FileUtil.copyFile(path, RECYCLE_DIR + FileUtil.getFileName(path));
        }

        // The source is deleted whether or not a copy was made, so small or non-image files are
        // removed outright.
        FileUtil.deleteFile(path);
    }

    /**
     * Children are handled before the directory itself is deleted; a null or empty path does
     * nothing.
     */
    public static void recycleFileOrDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // recycle
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    recycleFileOrDir(f.getAbsolutePath());
                }
            }
        } else {
            recycleImageFile(file.getAbsolutePath());
        }

        // delete after recycle
        FileUtil.deleteFile(path);
    }
}
