/*
 * start runs load on a new thread and then sends the result to the handler, unless cancel came
 * first. cancel and isRunning may be called from any thread, which is why both flags are volatile.
 * Folders and files are gathered into separate lists and each is sorted by NameComparator.
 */
package com.velvatra.files;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.velvatra.audio.MimeTypeRegistry;
import com.velvatra.icon.IconFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists one directory on a worker thread and hands the result to the handler as message 500 with
 * a FileHolderLists: the folders in duplicateFiles, the files in recentFiles (each by name),
 * largeFiles empty.
 * Hidden entries are left out; the filters keep files of one extension or MIME type, writeable
 * entries only, or folders only. A cancelled load sends nothing.
 */
public class FileLoadTask {

    private final File directory;
    private final Context context;
    private final Handler handler;
    private final MimeTypeRegistry mimeTypes;
    private final String typeFilter, mimeFilter;
    private final boolean writeableOnly, directoriesOnly;
    /**
     * running is true from start until load returns, whether or not a message follows.
     */
    private volatile boolean cancelled, running;

    public FileLoadTask(File directory, Context context, Handler handler, MimeTypeRegistry mimeTypes,
                        String typeFilter, String mimeFilter, boolean writeableOnly, boolean directoriesOnly) {
        this.directory = directory;
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.mimeTypes = mimeTypes;
        this.typeFilter = typeFilter;
        this.mimeFilter = mimeFilter;
        this.writeableOnly = writeableOnly;
        this.directoriesOnly = directoriesOnly;
    }

    public void start() {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHolderLists lists = load();
                // Cleared before sending, so a handler that receives 500 sees isRunning false.
                running = false;
                // A cancel after load finishes but before this check still suppresses the message;
                // a cancel after sending cannot recall it.
                if (!cancelled) handler.obtainMessage(500, lists).sendToTarget();
            }
        }, "FileLoadTask").start();
    }

    private FileHolderLists load() {
        FileHolderLists lists = new FileHolderLists();
        lists.duplicateFiles = new ArrayList<>();
        lists.recentFiles = new ArrayList<>();
        lists.largeFiles = new ArrayList<>();
        File[] children = directory.listFiles();
        // An unreadable path, or one that is not a directory, gives the three empty lists.
        if (children == null) return lists;
        for (File f : children) {
            // Stopping here leaves partial lists, which the cancelled check at send time then
            // discards.
            if (cancelled) break;
            if (f.getName().startsWith(".") || (writeableOnly && !f.canWrite())) continue;
            if (f.isDirectory()) {
                lists.duplicateFiles.add(new FileHolder(f, IconFactory.getIcon(context, "0"), context));
            } else if (!directoriesOnly) {
                String mime = mimeTypes.getMimeTypeForFile(f.getName());
                // An empty typeFilter keeps every extension. The dot and lowercasing let "JPG"
                // match photo.jpg but not photojpg.
                if (!typeFilter.isEmpty() && !f.getName().toLowerCase().endsWith("." + typeFilter.toLowerCase())) continue;
                // The match is exact: an empty mimeFilter keeps all files, and "image/png" keeps
                // only files registered as that type.
                if (!mimeFilter.isEmpty() && !mimeFilter.equals(mime)) continue;
                Drawable icon = mimeTypes.getIcon(mime);
                // Falls back to IconFactory's "1" icon when the registry has none for the type;
                // folders always get "0".
                lists.recentFiles.add(new FileHolder(f, mime, icon != null ? icon : IconFactory.getIcon(context, "1"), context));
            }
        }
        // Folders and files are sorted separately, so the two lists never mix.
        Collections.sort(lists.duplicateFiles, new NameComparator(true));
        Collections.sort(lists.recentFiles, new NameComparator(true));
        return lists;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isRunning() {
        return running;
    }
}
