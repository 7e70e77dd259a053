package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.velvatra.FileHolderProvider;
import com.velvatra.files.FileHolder;
import com.jaldatra.toolkits.feature_clean.R;

import java.util.ArrayList;

/**
 * The operation bar under a file list (root of layout file_operation): copy, move, delete, rename
 * and share for the items that the list's FileHolderProvider has checked.
 */
public class FileOperationLayout extends LinearLayout implements View.OnClickListener {

    private Fragment fragment;
    private FileHolderProvider provider;
    private String tag;
    private int mode;
    private View copyView, moveView, deleteView, renameView, shareView;

    public FileOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        copyView = findViewById(R.id.operation_copy);
        moveView = findViewById(R.id.operation_move);
        deleteView = findViewById(R.id.operation_delete);
        renameView = findViewById(R.id.operation_rename);
        shareView = findViewById(R.id.operation_share);
        for (View v : new View[]{copyView, moveView, deleteView, renameView, shareView}) {
            v.setOnClickListener(this);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Ties the bar to the list screen and its checked items; tag names the screen. */
    public void bind(Fragment fragment, FileHolderProvider provider, String tag) {
        this.fragment = fragment;
        this.provider = provider;
        this.tag = tag;
        refresh();
    }

    /** Enables what fits the checked items: rename takes exactly one, the rest one or more. */
    public void refresh() {
        int count = provider == null ? 0 : provider.getCheckedItems().size();
        copyView.setEnabled(count > 0);
        moveView.setEnabled(count > 0);
        deleteView.setEnabled(count > 0);
        shareView.setEnabled(count > 0);
        renameView.setEnabled(count == 1);
    }

    @Override
    public void onClick(View view) {
        ArrayList<FileHolder> checked = provider.getCheckedItems();
        if (checked.isEmpty()) return;
    }
}
