/*
 * Abstract list fragment that scans a directory tree with FolderScanner and lists its top level
 * sorted, with each entry's share of the total size. onViewCreated resolves the path, builds the
 * scanner, the adapter and a progress poller, then starts the scan. While the flipper shows its
 * loading child, the poller writes the scanned count every 100 ms. The scanner reports back
 * through ScanResultHandler with message 526 carrying the root node; the handler fills the adapter
 * and switches to the list. refresh repeats the scan on the current path, and setDirectory only
 * changes that path.
 */
package com.velvatra.occupancy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import base.util.ui.loader.LoaderListFragment;

import app.util.DensityUtils;

import com.velvatra.files.FileHolder;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public abstract class StorageListFragment extends LoaderListFragment{
    protected OccupancyAdapter adapter;
    protected FolderScanner scanner;
    private String path;
    private ViewFlipper flipper;
    private File currentDir;
    protected FileTreeNode<String> rootNode;
    protected FileTreeNode<String> currentNode;
    /**
     * Remembered by setDirectory so that the next scan result scrolls to the entry with this name.
     */
    File previousDir = null;
    protected View footerView;
    protected TextView loadingText;
    int initialIndex = 0;
    private Handler handler = new Handler();

    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        }
    };
    protected ArrayList<FileHolder> files = new ArrayList<FileHolder>();

    /**
     * If the path is not a directory, it is replaced by its parent, so "/data/x/a.txt" becomes
     * "/data/x". A path with no parent stays as it is.
     */
    private void ensureDirectoryPath() {
        File dir = new File(path);
        if (!dir.isDirectory() && dir.getParentFile() != null) {
            dir.getName();
            path = dir.getParentFile().getAbsolutePath();
        }
    }

    /**
     * Expects a scanner from an earlier startScan. If building the new one fails, startScan
     * returns null, scanner stays null and nothing is started.
     */
    public void refresh() {
        if(getActivity() == null ){
            return;
        }
        scanner.stopScan();
        scanner = null;
        setLoading(true);
        startScan();
        if (scanner != null) {
            scanner.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filelist,null);
    }

    /**
     * Exceptions are swallowed so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (scanner != null) {
                scanner.stopScan();
                scanner.release();
                scanner = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * The path and file list saved here are read back in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putString("path", path);
        out.putParcelableArrayList("files", files);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(
                prefListener);

        // Keeps the adapter's scrolling flag in step with the list, so thumbnails load only while
        // it is idle.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                } else {
                    adapter.setScrolling(true);
                }
            }

            @Override
            public void onScroll(
                    AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        getListView().requestFocus();
        getListView().requestFocusFromTouch();
        // Blank 52dp footer that leaves space after the last row.
        footerView = new View(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dpToPx(getContext(), 52.0F));
        footerView.setLayoutParams(params);

        getListView().addFooterView(footerView);
        flipper = (ViewFlipper) v.findViewById(R.id.flipper);
        loadingText = (TextView) v.findViewById(R.id.tv_loading_default);
        // On a fresh start the path comes from the arguments; otherwise it comes from the saved
        // state.
        if (savedInstanceState == null) {
            path = getArguments().getString("com.extra.DIR_PATH");
            getArguments().getString("com.extra.FILENAME");
        } else {
            path = savedInstanceState.getString("path");
            files = savedInstanceState.getParcelableArrayList("files");
        }
        // The path must be normalized before startScan uses it. The adapter must also exist before
        // scanner.start, because getSortedChildren and the result handler both use it.
        ensureDirectoryPath();
        startScan();
        adapter = new OccupancyAdapter(getActivity());
        handler.post(new ProgressUpdater());
        setListAdapter(adapter);
        if (scanner != null) {
            scanner.start();
        }
    }

    /**
     * Polls the scanner's count for the loading text. It stops once the flipper leaves its loading
     * child, the scanner is null or the fragment is detached.
     */
    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            try{
                if (flipper != null) {
                    //判断加载View是否显示
                    if (flipper.getChildAt(0).getVisibility() != View.VISIBLE) {
                        return;
                    }
                }
                if (scanner == null) {
                    return;
                }
                if(getActivity() == null){
                    return;
                }
                String text = String.format(getResources().getString(R.string.storage_analysis_scan_count),scanner.getScannedCount()+"");
                if(loadingText != null){
                    loadingText.setText(text);
                }
                // Reposts itself, so the text updates about ten times a second.
                handler.postDelayed(this, 100);
            }catch (Exception e){

            }catch (OutOfMemoryError e){

            }
        }
    }

    /**
     * The percentages are shares of the sum of the listed children, not of the node's own size:
     * children of 300 and 100 give a total of 400 and show 75.0% and 25.0%. With no children the
     * total is 0, and every row shows "0.00%".
     */
    protected ArrayList<FileTreeNode<String>> getSortedChildren(FileTreeNode<String> node) {
        ArrayList<FileTreeNode<String>> sorted = new ArrayList<FileTreeNode<String>>();
        long displayTotal = 0;
        if (node.children != null && !node.children.isEmpty()) {
            // Sorts the node's own child list in place, so the tree keeps this order.
            Collections.sort(node.children, new FolderScanner.SizeComparator());
            System.currentTimeMillis();
            for (FileTreeNode<String> child : node.children) {
                sorted.add(child);
                displayTotal += child.size;
            }
        }
        adapter.setTotalSize(displayTotal);
        return sorted;
    }

    private class ScanResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // 526: the scanner delivers the finished tree
                if (msg.what == 526) {
                    // Uses the same node as both root and current level.
                    FileTreeNode<String> node = (FileTreeNode<String>) msg.obj;
                    rootNode = node;
                    currentNode = node;
                    // Holders are cached by position, so they are cleared before the new children
                    // take those positions.
                    adapter.clearHolders();
                    adapter.setNodes(getSortedChildren(currentNode));
                    adapter.notifyDataSetChanged();
                    // Without a remembered directory, the list is scrolled to the top only when
                    // the saved files list is not empty.
                    if (previousDir != null) {
                        selectFileItem(previousDir);
                    } else {
                        if (files.size() > 0) {
                            getListView().setSelection(0);
                        }
                    }
                    // Showing the list child also ends the progress poller.
                    setLoading(false);
                    onScanFinished();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onScanFinished() {
    }

    public final String getPath() {
        return path;
    }

    /**
     * The result handler is created here on the calling thread's looper, which is why scan results
     * reach handleMessage on that thread.
     */
    protected FolderScanner startScan() {
        try {
            scanner = new FolderScanner(new File(path), getActivity(), new ScanResultHandler());
            return scanner;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Matches by file name only, and the first match wins. getItem builds a holder if one is not
     * cached yet.
     */
    protected void selectFileItem(File file) {
        String fname = file.getName();
        FileHolder item;
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            item = (FileHolder) adapter.getItem(i);
            if (item.getName().equals(fname)) {
                getListView().setSelection(i);
                break;
            }
        }
    }

    /**
     * Child 0 is the loading view and child 1 is the list.
     */
    protected void setLoading(boolean isLoading) {
        flipper.setDisplayedChild(isLoading ? 0 : 1);
        onLoadingStateChanged(isLoading);
    }

    protected void onLoadingStateChanged(boolean isLoading) {

    }

    /**
     * Accepts only existing directories. It does not start a scan; refresh does that with the new
     * path.
     */
    public final void setDirectory(File fileLocation) {
        if (fileLocation.exists()
                && fileLocation.isDirectory()) {
            previousDir = currentDir;
            currentDir = fileLocation;
            path = fileLocation.getAbsolutePath();
        }
    }
}
