/*
 * Feeds files to Android's media scanner. A single file is scanned directly, while a directory is
 * walked breadth-first into a list of file paths that is submitted in one batch. The static
 * initializer runs on first use of the class and needs the app context from BaseAppConfig.
 */
package com.velvatra.audio;

import android.content.ContentProviderClient;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.jaldatra.base.BaseAppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class MediaScanHelper {
    static {
        // Runs on the first use of the class, so the app's context must already be available by
        // then.
        BaseAppConfig.INSTANCE.getAppContext();
        // Acquire a client for the media content provider up front, then release it.
        ContentProviderClient mediaClient =
                BaseAppConfig.INSTANCE.getAppContext().getContentResolver().acquireContentProviderClient("media");
        if (mediaClient != null) {
            mediaClient.release();
        }
    }

    public MediaScanHelper() {
    }

    /**
     * Breadth-first walk that uses fileQueue as its work list: the directory's children are
     * queued, and each polled entry adds its path when it is a regular file and queues its own
     * children when it has any. Nothing happens if dirFile cannot be listed. paths receives
     * regular files only, never directories.
     */
    public static void collectPaths(File dirFile, ConcurrentLinkedQueue<File> fileQueue, List<String> paths) {
        File[] files = dirFile.listFiles();
        if (files != null) {
            Collections.addAll(fileQueue, files);
            if (dirFile.isFile()) {
                paths.add(dirFile.getPath());
            }
            while (!fileQueue.isEmpty()) {
                File file = fileQueue.poll();
                if (file == null) {
                    continue;
                }
                files = file.listFiles();
                if (file.isFile()) {
                    paths.add(file.getPath());
                }
                // Regular files, and directories that are empty or cannot be listed, have nothing
                // to queue.
                if (files == null || files.length == 0) {
                    continue;
                }
                Collections.addAll(fileQueue, files);
            }
        }
    }

    /**
     * A regular file goes to scanFile. Otherwise the collected file paths are scanned as one
     * array, and a directory with no files under it triggers no scan.
     */
    public static void scanPath(Context context, String path) {
        File dirFile = new File(path);
        if (dirFile.isFile()) {
            scanFile(context, path);
            return;
        }

        ConcurrentLinkedQueue<File> fileQueue = new ConcurrentLinkedQueue<File>();
        List<String> paths = new ArrayList<String>();
        collectPaths(dirFile, fileQueue, paths);
        if (paths.size() <= 0) {
            return;
        }

        String[] realPaths = new String[paths.size()];
        paths.toArray(realPaths);
        scanFiles(context, realPaths);
    }

    /**
     * Scans one path with no MIME hint, and exceptions from the scanner call are printed rather
     * than thrown.
     */
    public static void scanFile(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // Nothing to do once the scan completes.
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes no MIME hints and no completion callback for the whole batch.
     */
    public static void scanFiles(Context context, String[] paths) {
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    public static void notifyFileRemoved(Context context, File file) {
	}
}
