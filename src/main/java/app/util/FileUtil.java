/*
 * Static helpers for paths, sizes, copying, moving, deleting and writability checks, with
 * fallbacks for storage the app cannot write through java.io. When a plain operation fails,
 * copyFileWithContext and deleteWithContext fall back to the Storage Access Framework on Lollipop
 * and later, or to a MediaStore row from getMediaStoreUri on KitKat. For the SAF path,
 * getDocumentFile matches the file's canonical path against the folder of each persisted tree URI;
 * it gets that folder from getStoragePath, which joins a volume mount point found by reflection in
 * getVolumePath with the tree's relative path. countFiles and countFilesRecursive share the static
 * fileCount counter, so only one count may run at a time.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /**
     * Delegates to getFileLength, but since the File here is never null a missing path gives 0
     * from File.length rather than -1.
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        return getFileLength(file);
    }

    /**
     * Null in, null out; otherwise a file scheme URI for the file.
     */
    public static Uri toUri(File file) {
        if (file != null) {
            return Uri.fromFile(file);
        } else {
            return null;
        }
    }

    /**
     * Finds the MediaStore Files row whose DATA column equals the path, newest first by
     * DATE_ADDED, and returns the external files content URI with that row's _ID appended, so _ID
     * 42 gives that base URI followed by /42. When no row matches, it inserts a row holding only
     * the path and returns the inserted URI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Uri getMediaStoreUri(String path, Context context) {
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + " = ?", new String[]{path}, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
        // On an empty result moveToFirst leaves the cursor after the last row, which is what
        // selects the insert branch.
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, path);
            return resolver.insert(MediaStore.Files.getContentUri("external"), values);
        } else {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Files.getContentUri("external");
            baseUri = baseUri.buildUpon().appendPath(Integer.toString(id)).build();
            cursor.close();
            return baseUri;
        }
    }


    /**
     * Given a tree URI, returns the ID of the volume the URI belongs to,
     * taken from the part of the tree document ID before the first ':'.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getTreeVolumeId(final Uri treeUri) {
        // For a tree document ID such as primary:Download this yields primary; an ID with no colon
        // comes back whole.
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = documentId.split(":");
        if (split.length > 0) return split[0];
        return null;
    }

    /**
     * Given an ID of the volume returns the volume's mount point.
     * This is implemented using hidden StorageVolume methods via reflection,
     * so it may break in the future.
     */
    private static String getVolumePath(final String volumeId, final Context context) {
        // Returns null below Lollipop, which makes getStoragePath report the bare separator.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return null;
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");

            // The volume list and the StorageVolume accessors are looked up by name; any lookup,
            // invoke or cast failure lands in the catch and gives null.
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getUuid = storageVolumeClazz.getMethod("getUuid");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
            Object result = getVolumeList.invoke(sm);

            final int length = Array.getLength(result);
            // Tree IDs name the primary volume by the literal word primary rather than a UUID, so
            // it is matched by its primary flag; any other volume matches when its UUID equals the
            // ID. The first match in list order wins.
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String uuid = (String) getUuid.invoke(storageVolumeElement);
                Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);

                // primary volume?
                if (primary && "primary".equals(volumeId)) {
                    return (String) getPath.invoke(storageVolumeElement);
                }

                // other volumes?
                if (uuid != null && uuid.equals(volumeId)) {
                    return (String) getPath.invoke(storageVolumeElement);
                }
            }

            // not found.
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * check if the given directory can be listed and is empty
     */
    public static boolean isEmptyDirectory(File file) {
        // list returns null when the file is not a directory or cannot be read, and that counts as
        // not empty; only a readable directory with zero entries gives true.
        String[] files = file.list();
        return files == null ? false : (files.length == 0 ? true : false);
    }

    /**
     * check the file is on external storage
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isOnExternalStorage(File file, Context context) {
        // True only for files under a secondary external storage root, because
        // getExternalStorageRoots skips the primary volume; a file on primary storage gives false.
        Context applicationContext = context.getApplicationContext();
        return getExternalStorageRoot(file, applicationContext) != null;
    }

    /**
     * Probes by opening an append stream, which creates a missing file and never truncates an
     * existing one. The result then also requires canWrite.
     */
    public static boolean isWritable(File file) {
        boolean isExisting = file.exists();
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            // Opening fails for a missing parent, a directory path or denied access, and the probe
            // reports false without creating anything.
            return false;
        }
        try {
            output.close();
        } catch (IOException e) {
        }
        boolean result = file.canWrite();
        // Ensure that file is not created during this process.
        if (!isExisting) {
            file.delete();
        }
        return result;
    }

    /**
     * Checks if the given directory can be written to, directly or through SAF.
     */
    public static boolean isDirectoryWritable(File file, Context context) {
        // Picks the first unused numbered dummy name in the directory, counting from 1, and probes
        // it with isWritable. If that fails, it resolves the name through SAF. Missing paths and
        // non-directories give false.
        if (file.exists() && file.isDirectory()) {
            // Find a non-existing name inside the directory, and see if we can write it.
            int id = 0;
            File dummyFile;
            do {
                id++;
                String name = "AugendiagnoseDummyFile" + id;
                dummyFile = new File(file, name);
            } while (dummyFile.exists());
            if (isWritable(dummyFile)) {
                return true;
            } else {
                // With parent creation off, getDocumentFile only creates the missing last segment
                // as an empty document. So dummyFile exists only if the SAF write worked, and the
                // result needs both that and canWrite. A null docFile means no granted tree covers
                // the directory.
                DocumentFile docFile = getDocumentFile(dummyFile, false, false,
                        context.getApplicationContext());
                if (docFile == null) {
                    return false;
                }
                boolean result = docFile.canWrite() && dummyFile.exists();

                // Ensure that file is not created during this process.
                docFile.delete();
                return result;
            }
        }
        return false;
    }


    /**
     * Moves a file. If renaming fails, the file is copied and the
     * source is deleted afterwards.
     */
    public static boolean moveFile(File from, File to, Context context) {
        // Try rename file first.
        boolean succeed;
        // renameTo fails across mount points or where SAF is needed. The fallback deletes the
        // source only after the copy succeeded, so a failed copy leaves the source in place. A
        // failed delete after a good copy leaves both files and returns false.
        if (from.renameTo(to)) {
            succeed = true;
        } else {
            succeed = copyFileWithContext(from, to, context.getApplicationContext());
            if (succeed) {
                succeed = deleteWithContext(from, context);
            }
        }
        return succeed;
    }

    /**
     * Running total written by countFilesRecursive; countFiles resets it before each walk.
     */
    private static int fileCount;

    /**
     * Counts every non-directory path, including a path that does not exist, since isDirectory is
     * false for it, and descends into subdirectories. Directories themselves never count and
     * unreadable ones add nothing; a folder holding a.txt and sub/b.txt gives 2.
     */
    private static void countFilesRecursive(File filePath) {
        if (!filePath.isDirectory()) {
            fileCount++;
            return;
        }

        String[] fileList = filePath.list();
        if (fileList == null) {
            return;
        }


        File currentfile = null;
        for (String fileName : fileList) {
            currentfile = new File(filePath.getAbsolutePath() + File.separator + fileName);
            countFilesRecursive(currentfile);
        }
    }

    /**
     * Matches only the lowercase .zip extension on an existing regular file, so a.ZIP or a
     * directory named x.zip gives false.
     */
    public static boolean isZipFile(File file) {
        boolean result = false;
        String name = null;

        if (!file.isFile()) {
            return false;
        }
        name = getFileExtension(file.getAbsolutePath());
        if (name != null && (name.equals(".zip"))) {
            result = true;
        }
        return result;
    }

    /**
     * Streams src into dest through a 32 KiB buffer, creating or truncating dest. Any failure is
     * printed, logged and reported as false, and a partly written dest is left as it is. Both
     * streams are handed to StreamUtil in the finally block.
     */
    public static boolean copyFile(File src, File dest) {
        boolean result = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);

            byte[] buf = new byte[32 * 1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warn("FileUtil", e);
        } finally {
            StreamUtil.closeOutputStream(out);
            StreamUtil.closeInputStream(in);
        }
        return result;
    }

    public static boolean copyFile(String src, String dest) {
        return copyFile(new File(src), new File(dest));
    }

    /**
     * Copy a file. If the destination is directly writable, the content is
     * transferred with FileChannel.transferTo. Otherwise an output stream
     * is opened through SAF (Lollipop and later) or MediaStore (KitKat).
     */
    public static boolean copyFileWithContext(File from, File to,
                                              Context context) {
        FileInputStream inStream = null;
        OutputStream outStream = null;
        FileChannel src = null;
        FileChannel dest = null;
        try {
            inStream = new FileInputStream(from);
            // For a missing target, isWritable creates and then removes a probe file, so the
            // FileOutputStream below creates it again for real.
            if (isWritable(to)) {
                FileOutputStream fileOutStream = new FileOutputStream(to);
                outStream = fileOutStream;
                src = inStream.getChannel();
                dest = fileOutStream.getChannel();
                long size = src.size();
                long position = 0;
                // transferTo may move fewer bytes than asked, so it loops from the current
                // position. A zero or negative count returns false, since otherwise the loop would
                // never end. An empty source skips the loop and succeeds.
                while (position < size) {
                    long count = src.transferTo(position, size - position, dest);
                    if (count <= 0) {
                        return false;
                    }
                    position += count;
                }
            } else {
                // The destination is not directly writable, so get an Uri for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // With parent creation on, missing parent directories and the target document
                    // are created in the matching tree. When no granted tree covers the path,
                    // getDocumentFile returns null and the getUri call throws; the catch below
                    // reports that as false.
                    DocumentFile file = getDocumentFile(to, false, true, context);
                    Uri uri = file.getUri();
                    outStream = context.getContentResolver().openOutputStream(uri);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    // Tree URIs exist only from Lollipop, so on KitKat the target's MediaStore row
                    // is looked up or inserted and written through its content URI.
                    Uri uri = getMediaStoreUri(to.getAbsolutePath(), context);
                    outStream =
                            context.getContentResolver().openOutputStream(uri);
                } else {
                    // Below KitKat there is no fallback for an unwritable target.
                    return false;
                }
                if (outStream == null) {
                    return false;
                }
                if (outStream != null) {
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = inStream.read(buf)) != -1) {
                        outStream.write(buf, 0, len);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("FileUtil", "Error when copying file from "
                    + from.getAbsolutePath() + " to " + to.getAbsolutePath(), e);
            return false;
        } finally {
            // Each close has its own try, so a field that was never opened, or a close that
            // throws, does not stop the rest from closing.
            try {
                inStream.close();
            } catch (Exception e) {
                // Ignore exception here.
            }
            try {
                outStream.close();
            } catch (Exception e) {
                // Ignore exception here.
            }
            try {
                src.close();
            } catch (Exception e) {
                // Ignore exception here.
            }
            try {
                dest.close();
            } catch (Exception e) {
                // Ignore exception here.
            }
        }
    }

    /**
     * Creates an empty file only when none exists. It gives false if the file already exists; a
     * missing parent raises an IOException, which is logged and also gives false.
     */
    public static boolean createNewFile2(String filePath) {
        boolean ret = false;
        try {
            ret = new File(filePath).createNewFile();
        } catch (IOException e) {
            LogUtil.warn("FileUtil", e);
        }

        return ret;
    }

    /**
     * Dispatches on isDirectory; a path that does not exist goes to deleteRegularFile and gives
     * false.
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            return deleteDirectory(file);
        } else {
            return deleteRegularFile(file);
        }
    }

    public static boolean deleteFile(String filePath) {
        return deleteFile(new File(filePath));
    }

    /**
     * Deletes a directory and its content from the filesystem.
     */
    public static boolean deleteDirectory(File file) {
        // A null or missing directory gives false rather than counting as already deleted.
        if (file == null || !file.exists()) {
            return false;
        }

        File list[] = file.listFiles();
        // listFiles is null for an unreadable directory or a non-directory; this reports true
        // without deleting anything.
        if (list == null) {
            return true;
        }

        // Children go depth first and their results are ignored. Success rests only on the final
        // delete of this directory, which fails while any child remains.
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                deleteDirectory(list[i]);
            } else {
                deleteRegularFile(list[i]);
            }
        }
        return file.delete();
    }

    /**
     * Deletes regular files only; null, missing paths and directories give false.
     */
    public static boolean deleteRegularFile(File file) {
        if (file != null && file.isFile()) {
            return file.delete();
        }

        return false;
    }

    /**
     * Deletes a file. If the plain deletion fails, we try SAF on
     * Lollipop and later, or delete the MediaStore content on KitKat.
     * <p/>
     * The context is used to get the ContentResolver.
     */
    public static boolean deleteWithContext(File file, Context context) {
        // A plain delete is tried first on every API level.
        if (file.delete()) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Parent creation is off, but a file missing from the tree would be created by
            // getDocumentFile as an empty document. The delete below then removes it, so the
            // result reflects that deletion.
            DocumentFile docFile = getDocumentFile(file, false, false, context);
            if (docFile == null) {
                return false;
            }
            return docFile.delete();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            final ContentResolver resolver = context.getContentResolver();
            try {
                Uri uri = getMediaStoreUri(file.getAbsolutePath(), context);
                // Success is judged by whether the file is gone afterwards, not by the returned
                // row count. Without a matching row, getMediaStoreUri first inserts one.
                resolver.delete(uri, null, null);
                return !file.exists();
            } catch (Exception e) {
                Log.e("FileUtil", "Error when deleting file " + file.getAbsolutePath(), e);
                return false;
            }
        } else {
            // With no fallback here, true only if the file was already absent.
            return !file.exists();
        }
    }

    /**
     * Gives true if anything exists at the path, even a regular file; otherwise mkdirs creates
     * missing parents too.
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * Creates an empty file when nothing exists at the path; an existing directory also counts as
     * success.
     */
    public static boolean ensureFile(String path) {
        if (!exists2(path)) {
            return createNewFile2(path);
        }
        return true;
    }

    public static boolean exists2(String path) {
        return new File(path).exists();
    }

    /**
     * Returns a DocumentFile representing the given file inside one of the
     * granted document trees, or null if no tree contains it.
     *
     * @param isDir       indicate whether file is a directory or not
     * @param feelingLuck create missing parent directories
     */
    public static DocumentFile getDocumentFile(File file, boolean isDir, boolean feelingLuck, Context context) {
        Context applicationContext = context.getApplicationContext();
        // Trees come from PersistedUriUtil. A path that cannot be canonicalized, or a null or
        // empty tree list, gives null.
        Uri[] uris = PersistedUriUtil.getPersistedUris(context);
        String filePath = null;
        try {
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }

        if (uris == null || uris.length == 0) {
            return null;
        }
        Uri treeUri = null;
        String treePath = null;
        // Takes the first tree whose folder equals the file path or is an ancestor of it.
        // Requiring the separator after the folder keeps a tree at /mnt/a/Pic from claiming
        // /mnt/a/Pictures/x.
        for (int i = 0; treePath == null && i < uris.length; i++) {
            // getStoragePath gives the separator when the volume cannot be resolved, and such a
            // tree is skipped.
            String path = FileUtil.getStoragePath(uris[i], context);
            if (!path.equals(File.separator)
                    && (filePath.equals(path) || filePath.startsWith(path + File.separator))) {
                treePath = path;
                treeUri = uris[i];
            }
        }
        if (treePath == null) {
            return null;
        }
        // Strips the tree folder and the separator after it: for tree /mnt/a and file
        // /mnt/a/b/c.txt, filePath becomes b/c.txt. A file equal to the tree folder gets the tree
        // root itself.
        if (!filePath.equals(treePath)) {
            filePath = filePath.substring(treePath.length() + 1);
        } else {
            return DocumentFile.fromTreeUri(applicationContext, treeUri);
        }

        // start with root of the tree and then parse through document tree.
        DocumentFile document = DocumentFile.fromTreeUri(applicationContext,
                treeUri);

        // Walks one document per path segment with findFile. For b/c.txt, a missing b is created
        // only when feelingLuck is set, otherwise the result is null. A missing c.txt is created
        // as a directory when isDir is set, or else as a file with an empty MIME type.
        String[] names = filePath.split("\\/");
        for (int i = 0; i < names.length; i++) {
            DocumentFile nextDocument = document.findFile(names[i]);

            if (nextDocument == null) {
                if (i < names.length - 1) {
                    if (feelingLuck) {
                        document = document.createDirectory(names[i]);
                    } else {
                        return null;
                    }
                } else {
                    if (isDir) {
                        document = document.createDirectory(names[i]);
                    } else {
                        document = document.createFile("", names[i]);
                    }
                }
            } else {
                document = nextDocument;
            }
        }
        return document;
    }

    /**
     * For a tree ID such as primary:Download/Sub this returns Download/Sub. For a root tree such
     * as primary: split drops the empty tail, so the separator is returned, and getStoragePath
     * then trims it to nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getTreeRelativePath(final Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = documentId.split(":");
        if (split.length >= 2 && split[1] != null) return split[1];
        return File.separator;
    }

    /**
     * Get the external storage root that contains the target file,
     * or null if it is on none of them.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getExternalStorageRoot(File file, Context context) {
        // Returns the first secondary root that is a string prefix of the file's canonical path.
        // The canonical path is computed inside the loop, and an IOException ends the search with
        // null.
        String[] roots = getExternalStorageRoots(context);
        for (int i = 0; i < roots.length; i++) {
            try {
                if (file.getCanonicalPath().startsWith(roots[i])) {
                    return roots[i];
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Derives each volume root from the app's external files directory on that volume by cutting
     * at /Android/data, so /storage/X/Android/data/pkg/files/external becomes /storage/X. Null
     * entries for unavailable volumes and the primary volume's directory are skipped, so only
     * secondary roots are returned. A directory without that marker is logged and left out.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String[] getExternalStorageRoots(Context context) {
        File[] files = context.getExternalFilesDirs("external");
        List<String> paths = new ArrayList<String>();
        for (File file : files) {
            if (file == null || file.equals(context.getExternalFilesDir("external"))) continue;
            int index = file.getAbsolutePath().lastIndexOf("/Android/data");

            if (index < 0) {
                Log.w("FileUtil", "Unexpected external file dir: " + file.getAbsolutePath());
            } else {
                String path = file.getAbsolutePath().substring(0, index);
                try {
                    // Canonicalized so that the prefix test in getExternalStorageRoot compares it
                    // with the file's canonical path on equal terms.
                    path = new File(path).getCanonicalPath();
                } catch (IOException e) {
                    // Keep non-canonical path.
                }
                paths.add(path);
            }
        }
        return paths.toArray(new String[0]);
    }

    /**
     * Returns everything from the last dot, dot included, or an empty string when there is none:
     * /a/b.tar.gz gives .gz. The dot is searched across the whole path, so /a.d/file gives
     * .d/file.
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return null;
        }
        String extension = "";
        int position = filePath.lastIndexOf(".");
        if (position >= 0) {
            extension = filePath.substring(position);
        }
        return extension;
    }

    /**
     * Takes only the URI's path component, whatever its scheme; a null URI or a null path gives
     * null.
     */
    public static File uriToFile(Uri uri) {
        File file = null;
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                file = new File(path);
            }
        }
        return file;
    }

    /**
     * Joins the child name onto the parent's absolute path through joinPath.
     */
    public static File childFile(File parent, String childFileName) {
        String childFilePath = parent.getAbsolutePath();
        return joinPath(childFilePath, childFileName);
    }

    /**
     * Concatenate a directory path, say '/sdcard/0', and a file name,
     * say 'bak.txt'. Than return the concatenated path.
     * <p/>
     * Note that these method handle the occasion that the directory
     * path already contains '/' at the end of the string.
     */
    public static File joinPath(String directoryPath, String fileName) {
        String separator = "";
        if (!directoryPath.endsWith("/")) {
            separator = "/";
        }
        return new File(directoryPath + separator + fileName);
    }

    /**
     * traverse a directory and count the number of files
     *
     * @param filePath path
     * @return fileCount
     */
    public static int countFiles(File filePath) {
        // Resetting first keeps totals from piling up across calls.
        fileCount = 0;
        countFilesRecursive(filePath);
        return fileCount;
    }

    /**
     * Given a filePath return the filename
     *
     * @return fileName
     */
    public static String getFileName(String filePath) {
        // Returns everything after the last slash, or the whole string when there is none, since
        // lastIndexOf gives -1 and substring starts at 0; a path ending in a slash gives an empty
        // string.
        if (filePath == null) {
            return null;
        }
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    /**
     * Get the absolute path of the folder the given tree URI points to,
     * made of the volume's mount point and the tree's relative path.
     */
    public static String getStoragePath(Uri treeUri, Context context) {
        // Get volume ID by treeUri
        if (treeUri == null) {
            return null;
        }
        // An unresolvable volume makes this return the bare separator, which getDocumentFile
        // treats as matching no file.
        String volumeId = getTreeVolumeId(treeUri);
        String mountPoint = getVolumePath(volumeId, context);
        if (mountPoint == null) {
            return File.separator;
        }
        // Trailing separators are trimmed from both parts before joining. Mount
        // /storage/emulated/0 with tree primary:Download/Sub gives
        // /storage/emulated/0/Download/Sub. For a root tree, the relative path trims to empty, so
        // the result is just the mount point.
        if (mountPoint.endsWith(File.separator)) {
            mountPoint = mountPoint.substring(0, mountPoint.length() - 1);
        }

        // Get extra folders from treeUri
        String relativePath = getTreeRelativePath(treeUri);
        if (relativePath.endsWith(File.separator)) {
            relativePath = relativePath.substring(0, relativePath.length() - 1);
        }
        String storageRoot;
        if (relativePath != null && relativePath.length() > 0) {
            if (relativePath.startsWith(File.separator)) {
                storageRoot = mountPoint + relativePath;
            } else {
                storageRoot = mountPoint + File.separator + relativePath;
            }
        } else {
            storageRoot = mountPoint;
        }
        return storageRoot;
    }

    /**
     * Gives -1 only for a null file; a missing file gives 0 from File.length.
     */
    public static long getFileLength(File file) {
        if (file != null) {
            return file.length();
        }
        return -1;
    }
}
