package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.files.FileHolder;
import com.velvatra.occupancy.FileTreeNode;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import sdk.ui.theme.ThemeManager;

/**
 * Breadcrumb of the current folder: one tappable segment per folder from the initial directory
 * down to the current one. Tapping a segment, navigateTo and navigateBack change the current
 * folder and tell the listener. In storage analysis the bar walks the scanned tree: selectPath and
 * navigateBackTo hand the listener the folder's holder with its node, and a segment opens its node.
 */
public class PathBar extends HorizontalScrollView {

    public interface OnDirectoryChangedListener {
        void onDirectoryChanged(File directory, FileHolder fileHolder);
    }

    private final LinearLayout segments;
    private String initialDirectory;
    private File currentDirectory;
    private OnDirectoryChangedListener listener;

    public enum Mode { STANDARD_INPUT, MANUAL_INPUT }

    private Mode mode = Mode.STANDARD_INPUT;
    private boolean storageAnalysis;
    private final HashMap<String, FileTreeNode<String>> nodes = new HashMap<>();
    private final HashMap<String, Integer> listPositions = new HashMap<>();

    public PathBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        segments = new LinearLayout(context);
        segments.setGravity(Gravity.CENTER_VERTICAL);
        addView(segments, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnDirectoryChangedListener(OnDirectoryChangedListener listener) {
        this.listener = listener;
    }

    /** The top folder of the bar, shown as its first segment. */
    public void setInitialDirectory(String path) {
        initialDirectory = path;
        navigateTo(new File(path));
    }

    public String getInitialDirectory() {
        return initialDirectory;
    }

    public void reset() {
        initialDirectory = null;
        currentDirectory = null;
        segments.removeAllViews();
    }

    /** Makes the folder current (the initial directory when none is set) and tells the listener. */
    public void navigateTo(File directory) {
        if (initialDirectory == null) initialDirectory = directory.getAbsolutePath();
        currentDirectory = directory;
        showSegments();
        if (listener != null) listener.onDirectoryChanged(directory, null);
    }

    /** Shows the folder as the current one without telling the listener. */
    public void restoreDirectory(String path) {
        if (initialDirectory == null) initialDirectory = path;
        currentDirectory = new File(path);
        showSegments();
    }

    /** Goes up one folder; false at the initial directory. */
    public boolean navigateBack() {
        if (currentDirectory == null || initialDirectory == null
                || currentDirectory.getAbsolutePath().equals(initialDirectory)
                || currentDirectory.getParentFile() == null) {
            return false;
        }
        navigateTo(currentDirectory.getParentFile());
        return true;
    }

    public void setStorageAnalysis(boolean storageAnalysis) {
        this.storageAnalysis = storageAnalysis;
    }

    public void setManualInputMode() {
        mode = Mode.MANUAL_INPUT;
    }

    public Mode getMode() {
        return mode;
    }

    /** A folder becomes current; the listener gets the path with its holder (a file's too). */
    public void selectPath(File file, FileHolder holder) {
        if (file.isDirectory()) {
            currentDirectory = file;
            showSegments();
        }
        if (listener != null) listener.onDirectoryChanged(file, holder);
    }

    /** Goes to a scanned folder above the current one. */
    public boolean navigateBackTo(FileTreeNode<String> node) {
        FileHolder holder = new FileHolder(new File(node.path), getContext());
        holder.setOccupancy(node);
        selectPath(holder.getFile(), holder);
        return true;
    }

    /** The scanned node now listed, kept so that its segment can open it again. */
    public void setCurrent(FileTreeNode<String> node) {
        nodes.put(node.path, node);
    }

    /** Keeps the list position from which the current folder was opened. */
    public void scrollToIndex(int index) {
        if (currentDirectory != null) listPositions.put(currentDirectory.getAbsolutePath(), index);
    }

    /** Back up from dir, the list shows again where dir was opened from; else its top. */
    public int indexOfDirectory(File dir) {
        Integer index = dir == null || currentDirectory == null || !currentDirectory.equals(dir.getParentFile()) ? null
                : listPositions.get(dir.getAbsolutePath());
        return index == null ? 0 : index;
    }

    private void showSegments() {
        segments.removeAllViews();
        ArrayList<File> chain = new ArrayList<>();
        for (File f = currentDirectory; f != null; f = f.getParentFile()) {
            chain.add(0, f);
            if (f.getAbsolutePath().equals(initialDirectory)) break;
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (final File f : chain) {
            TextView segment = new TextView(getContext());
            segment.setText((f == chain.get(0) ? "" : "> ") + (f.getName().isEmpty() ? f.getPath() : f.getName()));
            segment.setTextColor(ThemeManager.getInstance().getColor(R.color.file_manager_path_text_color));
            segment.setPadding(pad, pad, pad, pad);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PathBar.this.isEnabled()) return;
                    FileTreeNode<String> node = storageAnalysis ? nodes.get(f.getAbsolutePath()) : null;
                    if (node != null) navigateBackTo(node);
                    else navigateTo(f);
                }
            });
            segments.addView(segment);
        }
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
