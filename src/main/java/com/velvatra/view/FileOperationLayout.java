/*
 * A LinearLayout bar whose five buttons are found once the layout inflates, with the bar itself as
 * their click listener. bind ties the bar to a fragment and a FileHolderProvider, then refresh
 * enables the buttons from the checked count. A click reads the checked items again and opens a
 * dialog in the bound fragment's parent manager or starts a share, so bind must run before any
 * click.
 */
package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.velvatra.FileHolderProvider;
import com.velvatra.audio.FileOperationManager;
import com.velvatra.audio.ShareHelper;
import com.velvatra.dialogs.CutAndCopyDialog;
import com.velvatra.dialogs.MultiDeleteDialog;
import com.velvatra.dialogs.RenameDialog;
import com.velvatra.dialogs.SingleDeleteDialog;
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
        // All five ids must exist in the inflated layout, or registering the listener fails on a
        // null view.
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
        // Without a bound provider the count is 0, so every button is disabled.
        int count = provider == null ? 0 : provider.getCheckedItems().size();
        copyView.setEnabled(count > 0);
        moveView.setEnabled(count > 0);
        deleteView.setEnabled(count > 0);
        shareView.setEnabled(count > 0);
        renameView.setEnabled(count == 1);
    }

    /** Opens the operation's dialog over the checked items; it reloads the list when done. */
    @Override
    public void onClick(View view) {
        ArrayList<FileHolder> checked = provider.getCheckedItems();
        // A click with nothing checked does nothing.
        if (checked.isEmpty()) return;
        Bundle args = new Bundle();
        DialogFragment dialog;
        if (view == copyView || view == moveView) {
            // Copy and move share one dialog; the operation type and the checked items are
            // recorded in FileOperationManager before it opens.
            FileOperationManager.getInstance(getContext()).setOperation(view == copyView
                    ? FileOperationManager.OperationType.COPY : FileOperationManager.OperationType.MOVE, checked);
            args.putParcelableArrayList("com.extra.DIALOG_FILE", checked);
            dialog = new CutAndCopyDialog();
        } else if (view == deleteView && checked.size() > 1) {
            args.putParcelableArrayList("com.extra.DIALOG_FILE", checked);
            dialog = new MultiDeleteDialog();
        } else if (view == deleteView) {
            args.putParcelable("com.extra.DIALOG_FILE", checked.get(0));
            dialog = new SingleDeleteDialog();
        } else if (view == renameView) {
            // Rename takes the first checked item, and refresh enables it only when exactly one is
            // checked.
            args.putParcelable("com.extra.DIALOG_FILE", checked.get(0));
            dialog = new RenameDialog();
        } else if (checked.size() == 1) {
            ShareHelper.shareFile(checked.get(0), getContext());
            return;
        } else {
            ShareHelper.shareFiles(checked, getContext());
            return;
        }
        dialog.setArguments(args);
        dialog.setTargetFragment(fragment, 0);
        // The dialog is tagged with its class's simple name, for example "RenameDialog", with the
        // bound fragment as its target.
        dialog.show(fragment.getParentFragmentManager(), dialog.getClass().getSimpleName());
    }
}
