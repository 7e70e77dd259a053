/*
 * Static file helpers for the file manager screens: closing streams, building unique copy names,
 * reading extensions and MIME types, hashing file contents, and launching either this app's
 * FileManagerActivity or an outside viewer for a file. Both viewer launchers follow one flow:
 * build an ACTION_VIEW intent, ask the PackageManager which activities match, and show a toast
 * instead of launching when none match or the only match is this app. getChecksum picks MD5 or
 * SHA-1 by file size, and both go through computeDigest, which closes its stream through
 * closeQuietly.
 */
package com.velvatra.audio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import app.util.FileUtil;
import com.velvatra.FileManagerActivity;
import com.velvatra.files.FileHolder;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

public class FileUtils {


    /**
     * Closes each non-null argument in order, and an IOException from one is printed without
     * stopping the rest. A null array returns at once.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        } else {
            Closeable[] items = closeables;
            int count = closeables.length;
            int index = 0;

            while(index < count) {
                Closeable item = items[index];
                if (item != null) {
                    try {
                        item.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                ++index;
            }

        }
    }

    /**
     * Appends File.separator only when the path does not already end with it, so "/a/b" becomes
     * "/a/b/" and "/a/b/" stays as is. An empty string makes substring throw, since length() - 1
     * is -1.
     */
    public static String withTrailingSeparator(String filepath) {
        if (!filepath.substring(filepath.length() - 1).equals(File.separator)) {
            filepath = filepath + File.separator;
        }

        return filepath;
    }

    /**
     * Returns a file in dest that does not exist yet, trying in turn fileName itself, then the
     * copied_file_name form, then copied_file_name_2 with n from 2 to 499. Returns null when all
     * of them are taken. The extension is split off at the last dot and added back after the
     * formatted base name, so "song.mp3" keeps ".mp3".
     */
    public static File getUniqueFile(Context mContext, File dest, String fileName) {
        File retFile = FileUtil.childFile(dest, fileName);
        if (!retFile.exists()) {
            return retFile;
        }
        String extension = "";
        String baseName = fileName;
        int index = fileName.lastIndexOf('.');
        // Requiring index > 0 leaves a leading-dot name such as ".nomedia" whole, treating it as
        // having no extension.
        if (index > 0) {
            extension = fileName.substring(index);
            baseName = fileName.substring(0, index);
        }

        String newName = mContext.getString(R.string.copied_file_name, baseName);
        retFile = FileUtil.childFile(dest, newName + extension);
        if (!retFile.exists()) {
            return retFile;
        }
        final int MAX_COPIES = 500;
        // generate numbered copies if a file with similarly named copies already exists.
        for (int n = 2; n < MAX_COPIES; ++n) {
            newName = mContext.getString(R.string.copied_file_name_2, n, baseName);
            retFile = FileUtil.childFile(dest, newName + extension);
            if (!retFile.exists()) {
                return retFile;
            }
        }

        return null;
    }

    /**
     * Returns the text after the last dot, without the dot, so "a/b.tar.gz" gives "gz". A path
     * with no dot, or whose only dot is at index 0, gives "".
     */
    public static String getExtension(String path) {
        if (path.lastIndexOf(".") > 0)
            return path.substring(path.lastIndexOf('.') + 1, path.length());
        else
            return "";
    }

    public static String getMd5(File file) {

        return computeDigest(file, "MD5");
    }

    public static String getSha1(File file) {

        return computeDigest(file, "SHA-1");
    }

    /**
     * Streams the file through the named MessageDigest in 8 KB chunks and returns the hash as
     * lowercase hex. Returns null for anything that is not a regular file and for any exception or
     * OutOfMemoryError. The finally block closes the stream in every case.
     */
    private static String computeDigest(File file, String digestType) {
        if (!file.isFile()) return null;
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance(digestType);
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 makes the digest bytes a non-negative number. toString(16) drops leading
            // zero digits, so the string can be shorter than the full digest width.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * Looks up the lowercased text after the last dot in the platform MimeTypeMap, and falls back
     * to the switch below only when that returns null. A path with no dot uses the whole path as
     * the extension, because lastIndexOf gives -1 and substring starts at 0.
     */
    public static String getMimeType(String path) {
        String mimeType = null;
        String extension = path.substring(path.lastIndexOf(".") + 1);
        String fileNameMap = extension.toLowerCase();

        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileNameMap);

        if (mimeType == null) {
            // The switch compares the extension in its original case, so "LOG" misses the
            // text/plain case and lands on the octet-stream default.
            switch (extension) {
                case "xps":
                    mimeType = "application/xps";
                    break;
                case "umd":
                    mimeType = "application/umd";
                    break;
                case "chm":
                    mimeType = "application/chm";
                    break;
                case "help":
                    mimeType = "application/help";
                    break;
                case "epub":
                    mimeType = "application/epub";
                    break;
                case "7z":
                    mimeType = "application/x-7z-compressed";
                    break;
                case "jar":
                    mimeType = "application/java-archive";
                    break;
                case "log":
                case "conf":
                case "config":
                case "ini":
                case "inf":
                case "sh":
                    mimeType = "text/plain";
                    break;
                case "mp3":
                    mimeType = "audio/mpeg";
                    break;
                case "wav":
                    mimeType = "audio/x-wav";
                    break;
                case "snd":
                case "au":
                    mimeType = "audio/basic";
                    break;
                case "rmi":
                case "mid":
                    mimeType = "audio/mid";
                    break;
                case "aif":
                case "aifc":
                case "aiff":
                    mimeType = "audio/x-aiff";
                    break;
                case "m3u":
                    mimeType = "audio/x-mpegurl";
                    break;
                case "ram":
                case "ra":
                    mimeType = "audio/x-pn-realaudio";
                    break;
                case "db":
                    mimeType = "db";
                    break;
                case "sqlite":
                    mimeType = "sqlite";
                    break;
                case "mkv":
                    mimeType = "video/x-matroska";
                    break;

                default:
                    mimeType = "application/octet-stream";
                    break;
            }
        }

        return mimeType;

    }

    /**
     * Removes as many trailing characters from the name as FileUtil.getFileExtension returns for
     * the file's URI string.
     */
    public static String getBaseName(File file) {
        final String nameOfFileWithoutExt = file.getName().substring(0, file.getName().length() - FileUtil.getFileExtension(FileUtil.toUri(file).toString()).length());
        return nameOfFileWithoutExt;
    }

    public static void openInFileManager(Context mContext, File file, String keyword) {
        FileUtils.startFileManagerActivity(mContext, file, keyword);
    }

    /**
     * Wraps the raw path in a File and opens it the same way as openInFileManager.
     */
    public static void openInFileManagerPath(Context mContext, String fname, String keyword) {
        FileUtils.startFileManagerActivity(mContext, new File(fname), keyword);
    }

    /**
     * Launches FileManagerActivity with the URI-encoded absolute path under "fileUri" and makes
     * the path bar not clickable. A non-null keyword is passed both as the new title and as the
     * entry to locate. FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, and any
     * exception is printed rather than thrown.
     */
    public static void startFileManagerActivity(Context mContext, File file, String keyword) {
        try {
            Bundle arg = new Bundle();
            String pathEncoded = Uri.encode(file.getAbsolutePath());
            arg.putString("fileUri", pathEncoded);
            if (keyword != null) {
                arg.putString("changeTitle", keyword);
                arg.putString("locateKeyword", keyword);
            }
            arg.putBoolean("pathBarClickable", false);
            Intent intent = new Intent(mContext, FileManagerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(arg);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the holder's file in another app through ACTION_VIEW, using the MIME type the holder
     * reports.
     */
    public static void openFile(final FileHolder hFile, Context context) {
        File file = hFile.getFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri = FileUtil.toUri(file);
        final String mime = hFile.getMimeType();
        if ("*/*".equals(mime)) {
            intent.setDataAndType(fileUri, mime);
            //setting extra can make the chooser dialog appear in file manager app itself.
            intent.putExtra("com.extra.FROM_OI_FILEMANAGER", true);
        } else {
            intent.setDataAndType(fileUri, mime);
        }
        try {
            List<ResolveInfo> resInfo = context
                    .getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.GET_ACTIVITIES);
            // Shows the not-available toast instead of launching when no activity matches, or when
            // exactly one does and it belongs to this app, so the user is not sent back into this
            // app.
            if (resInfo.size() == 0
                    || (resInfo.size() == 1 && context.getApplicationInfo().packageName
                    .equals(resInfo.get(0).activityInfo.packageName))) {
                Toast.makeText(context,
                        R.string.application_not_available, Toast.LENGTH_SHORT).show();
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            // No app available to handle request.
            Toast.makeText(context.getApplicationContext(),
                    R.string.application_not_available, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like openFile, but the MIME type comes from MimeTypeRegistry by file name and the
     * intent is flagged to start a new task.
     */
    public static void openFileExternally(final File file, Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 26 and above, for a name containing ".apk", the user is first sent to this app's
        // unknown-sources setting when install permission is not yet granted, and nothing is
        // opened on this call.
        if (Build.VERSION.SDK_INT >= 26)
            if(file !=null &&  file.getName().contains(".apk"))
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setPackage(context.getPackageName()));
                return;
            }

        Uri fileUri = FileUtil.toUri(file);
        String mime = MimeTypeRegistry.getInstance(context).getMimeTypeForFile(file.getName());
        if ("*/*".equals(mime)) {
            intent.setDataAndType(fileUri, mime);
            //setting extra can make the chooser dialog appear in file manager app itself.
            intent.putExtra("com.extra.FROM_OI_FILEMANAGER", true);
        } else {
            intent.setDataAndType(fileUri, mime);
        }
        try {
            List<ResolveInfo> resInfo = context
                    .getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.GET_ACTIVITIES);
            if (resInfo.size() == 0
                    || (resInfo.size() == 1 && context.getApplicationInfo().packageName
                    .equals(resInfo.get(0).activityInfo.packageName))) {
                Toast.makeText(context,
                        R.string.application_not_available, Toast.LENGTH_SHORT).show();
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            // No app available to handle request.
            Toast.makeText(context.getApplicationContext(),
                    R.string.application_not_available, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Files of 1 MiB (1,048,576 bytes) or more get MD5 and smaller ones get SHA-1, so a
     * 2,000,000-byte file gets MD5.
     */
    public static String getChecksum(File file) {
        if (file.length() >= 1024 * 1024)
            return FileUtils.getMd5(file);

        return FileUtils.getSha1(file);
    }

}
