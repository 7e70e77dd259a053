/*
 * Keeps one shared scanner that runs a ScanTask over a path, sorts each reported file into path
 * lists by its CacheFileClassifier type, and passes every file to the current listener. Types 0, 2
 * and 3 share one list, while 1, 4, 5 and 6 each have their own; types 1 and 5 also add up byte
 * sizes. A resume method replays a stored list when the last task has finished and ConfigPrefs
 * reports the 120-second limit on the "time_limit" timestamp as not reached. Otherwise it starts a
 * fresh scan, which cancels the old task and empties the lists first. Each start, resume or stop
 * replaces the single listener field.
 */
package lanbetra.toolbox.full.scan;

import android.content.Context;
import android.os.Build;

import app.util.ConfigPrefs;

import lanbetra.toolbox.full.clean.CacheFileClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton class for file scan.
 * Provides a simplified interface for scanning files.
 */
public class CleanScanner {
    private static CleanScanner sInstance;
    public long typeOneSize;
    public long typeFiveSize;
    private Context context;
    private List<String> cacheFilePaths;
    private List<String> type5Paths;
    private List<String> type1Paths;
    private List<String> type4Paths;
    private List<String> type6Paths;
    private ScanTask currentTask;
    private ScanListener listener;
    /**
     * Runs for each file the active task reports; a type outside 0 to 6 is stored nowhere but
     * still forwarded. The listener is read again for every file because stopScan can clear it
     * mid-scan.
     */
    private FileCallback scanCallback = new FileCallback() {
        @Override
        public void onFileScanned(File file) {
            int fileType = CacheFileClassifier.classifyFile(file);
            if (fileType == 5) {
                type5Paths.add(file.getAbsolutePath());
                typeFiveSize += file.length();
            } else if (fileType == 1) {
                type1Paths.add(file.getAbsolutePath());
                typeOneSize += file.length();
            } else if (fileType == 0 || fileType == 3 || fileType == 2) {
                cacheFilePaths.add(file.getAbsolutePath());
            } else if (fileType == 4) {
                type4Paths.add(file.getAbsolutePath());
            } else if (fileType == 6) {
                type6Paths.add(file.getAbsolutePath());
            }

            if (getListener() != null) {
                getListener().onScanResult(fileType, file);
            }
        }
    };

    private CleanScanner(Context context) {
        this.context = context;
        cacheFilePaths = new ArrayList<>();
        type5Paths = new ArrayList<>();
        type1Paths = new ArrayList<>();
        type4Paths = new ArrayList<>();
        type6Paths = new ArrayList<>();
    }

    private void notifyType1Results(ScanListener sl) {
        setListener(sl);
        // The listener is checked on every step, so a listener that stops the scanner from inside
        // onScanResult ends the replay early.
        for (int i = 0; i < type1Paths.size() && getListener() != null; ++i) {
            String path = type1Paths.get(i);
            File file = new File(path);
            getListener().onScanResult(1, file);
        }
    }

    private void notifyType0Results(ScanListener sl) {
        setListener(sl);
        // Files of types 2 and 3 share this list, so they are replayed as type 0 rather than with
        // the type they had during the scan.
        for (int i = 0; i < cacheFilePaths.size() && getListener() != null; ++i) {
            String path = cacheFilePaths.get(i);
            File file = new File(path);
            getListener().onScanResult(0, file);
        }
    }

    /**
     * Resets both size totals and all five lists; only startScan calls it, so restartScan adds to
     * the old results.
     */
    private void clearPathLists() {
        typeOneSize = 0;
        typeFiveSize = 0;
        cacheFilePaths.clear();
        type5Paths.clear();
        type1Paths.clear();
        type4Paths.clear();
        type6Paths.clear();
    }

    /**
     * Creates the instance lazily without locking, and keeps the context from the first call for
     * all later ones.
     */
    public static CleanScanner getInstance(Context context) {
        if (sInstance == null) {
            sInstance =  new CleanScanner(context);
        }
        return sInstance;
    }

    public static boolean isApiLevel16OrAbove() {
        return Build.VERSION.SDK_INT >= 16;
    }

    private boolean isTimeLimitReached() {
        return ConfigPrefs.isTimeLimitReached(context, "time_limit", 120 * 1000L);
    }

    private void notifyType5Results(ScanListener sl) {
        setListener(sl);
        for (int i = 0; i < type5Paths.size() && getListener() != null; ++i) {
            String path = type5Paths.get(i);
            File file = new File(path);
            getListener().onScanResult(5, file);
        }
    }

    private void notifyType4Results(ScanListener sl) {
        setListener(sl);
        for (int i = 0; i < type4Paths.size() && getListener() != null; ++i) {
            String path = type4Paths.get(i);
            File file = new File(path);
            getListener().onScanResult(4, file);
        }
    }

    public void stopScan() {
        if (currentTask != null) {
            // The callback is detached before cancelling, so the cancelled task is no longer wired
            // to scanCallback.
            currentTask.setCallback(null);
            currentTask.cancel(true);
        }
        setListener(null);
    }

    /**
     * Both counters return -1 while no task has been started.
     */
    public long getTotalCount() {
        return currentTask != null ? currentTask.totalCount : -1L;
    }

    public ScanListener getListener() {
        return listener;
    }

    public long getScannedCount() {
        return currentTask != null ? currentTask.scannedCount : -1L;
    }

    public boolean isFinished() {
        return currentTask != null && currentTask.isFinished();
    }

    /**
     * Removes the first equal path and reports whether one was found; the size totals keep their
     * values.
     */
    public boolean removeType5Path(String path) {
        return type5Paths.remove(path);
    }

    public boolean removeType4Path(String path) {
        return type4Paths.remove(path);
    }

    public boolean removeType0Path(String path) {
        return cacheFilePaths.remove(path);
    }

    // Replays the cached results of a finished, still recent scan; otherwise scans again.
    public void resumeType5Scan(String path, ScanListener sl) {
        if (!isTimeLimitReached() && isFinished()) {
            notifyType5Results(sl);
        } else {
            startScan(path, sl);
        }
    }

    public void resumeType4Scan(String path, ScanListener sl) {
        if (!isTimeLimitReached() && isFinished()) {
            notifyType4Results(sl);
        } else {
            startScan(path, sl);
        }
    }

    /**
     * Order matters: stop the old task, drop its results, then attach the new listener, since
     * stopScan clears it. The timestamp is written when the scan starts, not when it finishes.
     */
    public void startScan(String path, ScanListener sl) {
        stopScan();
        clearPathLists();
        setListener(sl);
        currentTask = new ScanTask(context);
        currentTask.setCallback(scanCallback);
        currentTask.start(path);
        ConfigPrefs.putLong(context, "time_limit", System.currentTimeMillis());
    }

    public void restartScan(String path, ScanListener sl) {
        // Unlike startScan, it neither stops the current task, empties the lists nor renews the
        // timestamp, so new results join those already stored.
        setListener(sl);
        currentTask = new ScanTask(context);
        currentTask.setCallback(scanCallback);
        currentTask.start(path);
    }

    public void resumeType1Scan(String path, ScanListener sl) {
        if (!isTimeLimitReached() && isFinished()) {
            notifyType1Results(sl);
        } else {
            startScan(path, sl);
        }
    }

    public void resumeType0Scan(String path, ScanListener sl) {
        if (!isTimeLimitReached() && isFinished()) {
            notifyType0Results(sl);
        } else {
            startScan(path, sl);
        }
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }
}
