package com.velvatra.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.FileUtil;
import com.velvatra.files.FileHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The copy and move engine: the operation bar records what to copy or move, CutAndCopyDialog
 * picks the destination and runs it. Each entry goes into the destination under a free name (a
 * copy beside an entry of the same name is named as getUniqueFile says); folders go with what they
 * hold. Progress counts finished entries; an EmptyMarker on the bus (the cancel button) stops
 * before the next file.
 */
public class FileOperationManager {

    public enum OperationType { COPY, MOVE }

    public interface CompletionListener {
        void onCompleted(boolean success);
    }

    public interface ProgressListener {
        void onProgress(int count);
    }

    private static FileOperationManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OperationType operationType = OperationType.COPY;
    private List<FileHolder> files = new ArrayList<>();
    private volatile boolean cancelled;
    private CompletionListener completionListener;
    private ProgressListener progressListener;

    private FileOperationManager(Context context) {
        this.context = context.getApplicationContext();
        EventBus.getDefault().register(this);
    }

    public static synchronized FileOperationManager getInstance(Context context) {
        if (instance == null) instance = new FileOperationManager(context);
        return instance;
    }

    /** Records the operation and the entries it acts on. */
    public void setOperation(OperationType type, List<FileHolder> files) {
        this.operationType = type;
        this.files = new ArrayList<>(files);
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void execute(final File destination, CompletionListener completion, ProgressListener progress) {
        this.completionListener = completion;
        this.progressListener = progress;
        cancelled = false;
        final List<FileHolder> work = files;
        final OperationType type = operationType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                int count = 0;
                for (FileHolder holder : work) {
                    if (cancelled) break;
                    File source = holder.getFile();
                    File target = FileUtils.getUniqueFile(context, destination, source.getName());
                    success &= target != null && !isInside(destination, source)
                            && (type == OperationType.MOVE ? FileUtil.moveFile(source, target, context) : copy(source, target));
                    final int done = ++count;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressListener != null) progressListener.onProgress(done);
                        }
                    });
                }
                final boolean result = success && !cancelled;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completionListener != null) completionListener.onCompleted(result);
                    }
                });
            }
        }, "FileOperationManager").start();
    }

    /** A folder cannot go into itself or below itself. */
    private static boolean isInside(File destination, File source) {
        String dest = destination.getAbsolutePath() + File.separator;
        return dest.startsWith(source.getAbsolutePath() + File.separator);
    }

    private boolean copy(File source, File target) {
        if (!source.isDirectory()) return FileUtil.copyFile(source, target);
        boolean success = target.mkdirs();
        File[] children = source.listFiles();
        if (children == null) return success;
        for (File child : children) {
            if (cancelled) return false;
            success &= copy(child, new File(target, child.getName()));
        }
        return success;
    }

    /** Drops the listeners of the finished operation. */
    public void clearListener(Object listener) {
        completionListener = null;
        progressListener = null;
    }

    public void onEvent(EmptyMarker marker) {
        cancelled = true;
    }
}
