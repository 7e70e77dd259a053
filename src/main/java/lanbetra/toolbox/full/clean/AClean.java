/*
 * Starts a scan of external storage on creation and sorts each reported file into one of four
 * rows. It polls the scanner every 100 ms for progress until the scanner reports finished. TYPES,
 * NAMES and groups run in parallel by index, so row i holds scanner type TYPES[i] under the name
 * NAMES[i]. The clean button is enabled only once the scan finishes. Cleaning gathers the checked
 * rows' paths on the main thread, drops them from the scanner and recycles them in the background
 * before the result page opens.
 */
package lanbetra.toolbox.full.clean;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import lanbetra.toolbox.full.recycle.RecycleBin;
import lanbetra.toolbox.full.result.ResultLauncher;
import lanbetra.toolbox.full.result.ResultTarget;
import lanbetra.toolbox.full.scan.CleanScanner;
import lanbetra.toolbox.full.scan.ScanListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Junk clean: scans external storage with CleanScanner, lists the junk it finds by kind (cache,
 * temp, log and lost files; thumbnails; empty folders; APK files), deletes the checked kinds
 * through RecycleBin and opens the result page with the bytes freed.
 */
public class AClean extends BaseTitlebarFragmentActivity implements ScanListener {

    /** Scanner file types of each row: 0 covers cache, lost and log files (2 and 3). */
    private static final int[] TYPES = {0, 1, 4, 5};
    /**
     * Must have as many entries as TYPES, because onCreate indexes both with the same i.
     */
    private static final int[] NAMES = {R.string.junk_cache_files, R.string.junk_thumbnails,
            R.string.junk_empty_folders, R.string.junk_apk_files};

    /**
     * Built in onCreate in TYPES order; every read and write happens on the main thread.
     */
    private final List<JunkGroup> groups = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CleanScanner scanner;
    private TextView tipView;
    private TextView pathView;
    private ProgressBar progressBar;
    private Button cleanButton;
    private JunkAdapter adapter;

    /**
     * Runs on the main thread through handler and reposts itself until the scan finishes, then
     * calls onScanFinished once.
     */
    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            long total = scanner.getTotalCount();
            if (total > 0) {
                // Multiplying before dividing keeps the long arithmetic from truncating to 0: 250
                // of 1000 scanned gives 25000 / 1000 = 25. The total > 0 guard avoids dividing by
                // zero before the count is known.
                progressBar.setProgress((int) (100 * scanner.getScannedCount() / total));
            }
            if (scanner.isFinished()) {
                onScanFinished();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_activity);
        setTitle(getString(R.string.clean));
        titlebarView.setAdVisible(false);
        titlebarView.setActionVisible(false);
        titlebarView.setMenuVisible(false);
        tipView = findViewById(R.id.tv_junk_standard_scanning_tip);
        pathView = findViewById(R.id.tv_junk_standard_scanning_path);
        progressBar = findViewById(R.id.pb_junk_standard_scan_progress);
        cleanButton = findViewById(R.id.clean);
        for (int i = 0; i < TYPES.length; i++) {
            groups.add(new JunkGroup(getString(NAMES[i])));
        }
        adapter = new JunkAdapter();
        ((ListView) findViewById(R.id.lv_clean)).setAdapter(adapter);
        // Stays off until onScanFinished, so a clean never starts from a partial list.
        cleanButton.setEnabled(false);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startClean();
            }
        });
        tipView.setText(R.string.scanning);
        scanner = CleanScanner.getInstance(getApplicationContext());
        scanner.startScan(Environment.getExternalStorageDirectory().getAbsolutePath(), this);
        // The first poll runs on a later pass of the main loop, after onCreate returns.
        handler.post(progressPoll);
    }

    @Override
    public void onScanResult(int type, File file) {
        pathView.setText(file.getAbsolutePath());
        // Type 0, 2 or 3 goes to row 0, 1 to row 1, 4 to row 2 and 5 to row 3, and any other type
        // goes nowhere. Because TYPES holds distinct values, at most one row matches.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type || (TYPES[i] == 0 && (type == 2 || type == 3))) {
                // Appends without checking, so a file reported twice is listed and counted twice.
                groups.get(i).add(file);
                tipView.setText(Formatter.formatFileSize(this, totalSize(false)));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onScanFinished() {
        progressBar.setProgress(100);
        pathView.setText(getString(R.string.junk_found, Formatter.formatFileSize(this, totalSize(false))));
        cleanButton.setEnabled(true);
    }

    private long totalSize(boolean checkedOnly) {
        long size = 0;
        for (JunkGroup group : groups) {
            // With checkedOnly, unchecked rows add 0: rows of 10, 20, 30 and 40 MB with the second
            // unchecked give 80 MB, and 100 MB without the flag.
            size += checkedOnly && !group.checked ? 0 : group.size;
        }
        return size;
    }

    private void startClean() {
        // Disabled first so a second tap cannot start another clean.
        cleanButton.setEnabled(false);
        // Stopped before the paths are gathered, since these files are about to be removed.
        scanner.stopScan();
        // Uses the sizes recorded at scan time; the outcome of recycleFileOrDir is not fed back
        // into this figure.
        final long freed = totalSize(true);
        // Built on the main thread so the background task never reads groups.
        final List<String> paths = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).checked) {
                for (File file : groups.get(i).files) {
                    paths.add(file.getAbsolutePath());
                    // Passes the row's type, so files the scanner reported as 2 or 3 are removed
                    // through removeType0Path. For row 1, type 1, removeFromScanner calls nothing.
                    removeFromScanner(TYPES[i], file.getAbsolutePath());
                }
            }
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (String path : paths) {
                    RecycleBin.recycleFileOrDir(path);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                ResultLauncher.openResultPage(AClean.this, 0, freed);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void removeFromScanner(int type, String path) {
        if (type == 0) {
            scanner.removeType0Path(path);
        } else if (type == 4) {
            scanner.removeType4Path(path);
        } else if (type == 5) {
            scanner.removeType5Path(path);
        }
    }

    /** The result page names this screen when it opens, and this screen then closes. */
    public void onEventMainThread(ResultTarget target) {
        // The isFinishing check keeps finish from being called twice.
        if (target.targetClass == AClean.class && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this the poll would keep reposting and touching views after the screen is gone.
        handler.removeCallbacks(progressPoll);
        // scanner is only set near the end of onCreate.
        if (scanner != null) {
            scanner.stopScan();
        }
        super.onDestroy();
    }

    private static class JunkGroup {
        final String name;
        final List<File> files = new ArrayList<>();
        long size;
        /**
         * Every row starts checked.
         */
        boolean checked = true;

        JunkGroup(String name) {
            this.name = name;
        }

        void add(File file) {
            files.add(file);
            // Folders add no bytes, so the empty-folder row shows its count with a size of 0.
            size += file.isFile() ? file.length() : 0;
        }
    }

    private class JunkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public JunkGroup getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.clean_item, parent, false);
            }
            final JunkGroup group = getItem(position);
            ((TextView) convertView.findViewById(R.id.clean_standard_title)).setText(
                    getString(R.string.junk_group, group.name, group.files.size()));
            ((TextView) convertView.findViewById(R.id.tv_result_3)).setText(
                    Formatter.formatFileSize(AClean.this, group.size));
            CheckBox box = convertView.findViewById(R.id.ignore);
            // Clears the reused row's listener before setChecked, so the previous group's check
            // state is not overwritten.
            box.setOnCheckedChangeListener(null);
            box.setChecked(group.checked);
            box.setOnCheckedChangeListener((b, checked) -> group.checked = checked);
            return convertView;
        }
    }
}
