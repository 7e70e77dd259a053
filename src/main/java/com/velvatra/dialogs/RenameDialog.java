/*
 * Renames one file or directory, read from the "com.extra.DIALOG_FILE" argument, to the name typed
 * into an input dialog pre-filled with its current name. On external storage with the document API
 * enabled, the rename goes through a DocumentFile. Otherwise File.renameTo is used, and it is
 * skipped if the destination already exists. After a success, the SearchIndex entry is moved and
 * the target fragment is refreshed. A toast always reports the outcome.
 */
package com.velvatra.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;

import app.util.DialogUtils;
import app.util.FileUtil;
import com.velvatra.FileDeleteCallback;
import com.velvatra.files.FileHolder;
import com.velvatra.search.SearchIndex;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;

import java.io.File;

/**
 * Dialog to rename a file
 */
public class RenameDialog extends DialogFragment {

    private FileHolder fileHolder;
    private Context appContext;

    /**
     * Renames the file or directory
     *
     * @param name New name of the file
     */
    private void renameFile(String name) {
        // An empty name leaves this false, so the failure toast is shown.
        boolean success = false;
        if (name.length() > 0) {
            File file = fileHolder.getFile();
            // The destination is always in the same parent folder; only the name changes.
            File dest = new File(fileHolder.getFile().getParent() + File.separator + name);
            // DocumentFile.renameTo takes just the new display name, not a full path. The
            // existing-destination check prevents overwriting.
            if (DialogUtils.isDocumentApiEnabled() && FileUtil.isOnExternalStorage(file, appContext) && !dest.exists() && !TextUtils.isEmpty(name)) {
                DocumentFile document;
                if (file.isDirectory())
                    document = FileUtil.getDocumentFile(file, true, false, appContext);
                else
                    document = FileUtil.getDocumentFile(file, false, false, appContext);
                // A null document file means the rename is not attempted and counts as a failure.
                if (document != null)
                    success = document.renameTo(name);
            } else {
                if (!dest.exists())
                    success = fileHolder.getFile().renameTo(dest);
            }
            if (success) {
                // The index is updated with the old path and the new File so existing search
                // entries follow the rename.
                SearchIndex.getInstance(getTargetFragment().getActivity()).renamePath(file.getPath(), dest);
                ((FileDeleteCallback) getTargetFragment()).refresh();
            }
        }
        int msg = success ? R.string.rename_success : R.string.rename_failure;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        fileHolder = getArguments().getParcelable("com.extra.DIALOG_FILE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.menu_rename);
        builder.inputType(17);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        // The current name is both hint and pre-filled text, and empty input is not accepted by
        // the dialog.
        builder.input(fileHolder.getName(), fileHolder.getName(), false,
                new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        renameFile(input.toString());
                    }
                });
        return builder.build();
    }
}
