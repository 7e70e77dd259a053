package lanbetra.toolbox.full.scan;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Walks a folder tree in the background and hands each file and folder it reaches to the callback
 * on the main thread. totalCount is the number of entries under the root, counted first;
 * scannedCount grows as the walk goes.
 */
public class ScanTask extends AsyncTask<String, File, Void> {

    public volatile long totalCount;
    public volatile long scannedCount;
    private FileCallback callback;
    private boolean finished;

    public ScanTask(Context context) {
    }

    public void setCallback(FileCallback callback) {
        this.callback = callback;
    }

    public void start(String path) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, path);
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    protected Void doInBackground(String... paths) {
        File root = new File(paths[0]);
        totalCount = count(root);
        walk(root);
        return null;
    }

    private long count(File dir) {
        File[] files = dir.listFiles();
        long n = 0;
        for (int i = 0; files != null && i < files.length && !isCancelled(); i++) {
            n += 1 + (files[i].isDirectory() ? count(files[i]) : 0);
        }
        return n;
    }

    private void walk(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length && !isCancelled(); i++) {
            if (files[i].isDirectory()) {
                walk(files[i]);
            }
            scannedCount++;
            publishProgress(files[i]);
        }
    }

    @Override
    protected void onProgressUpdate(File... files) {
        if (callback != null) {
            callback.onFileScanned(files[0]);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        finished = true;
    }
}
