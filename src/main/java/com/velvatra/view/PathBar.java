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
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;

import sdk.ui.theme.ThemeManager;

/**
 * Breadcrumb of the current folder: one tappable segment per folder from the initial directory
 * down to the current one. Tapping a segment, navigateTo and navigateBack change the current
 * folder and tell the listener.
 */
public class PathBar extends HorizontalScrollView {

    public interface OnDirectoryChangedListener {
        void onDirectoryChanged(File directory, FileHolder fileHolder);
    }

    private final LinearLayout segments;
    private String initialDirectory;
    private File currentDirectory;
    private OnDirectoryChangedListener listener;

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

    public File getCurrentDirectory() {
        return currentDirectory;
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
                    if (PathBar.this.isEnabled()) navigateTo(f);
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
