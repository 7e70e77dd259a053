/*
 * Confirms deletion of several files and runs the deletion in a background task. The task shows a
 * cancellable progress dialog, deletes each FileHolder's file recursively, and removes each
 * deleted path from the SearchIndex. It reports success only if every single delete succeeded. The
 * volatile cancelled flag is shared between the progress dialog's button on the UI thread and the
 * worker, which checks it before each file and child. When the task finishes or is cancelled, a
 * toast shows the result and the target fragment, which must implement FileDeleteCallback, is
 * refreshed.
 */
package com.velvatra.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.DialogUtils;
import app.util.FileUtil;
import com.velvatra.FileDeleteCallback;
import com.velvatra.files.FileHolder;
import com.velvatra.search.SearchIndex;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;

import task.async.core.BackgroundTask;

import java.io.File;
import java.util.List;

/**
 * Dialog to delete a file or directory
 */
public class MultiDeleteDialog extends DialogFragment {

    /**
     * Read from the "com.extra.DIALOG_FILE" argument in onCreate; its size sets both the prompt
     * text and the progress maximum.
     */
    private List<FileHolder> files;
    /**
     * Volatile because it is written by the Cancel button on the UI thread and read by the
     * deleting thread.
     */
    private volatile boolean cancelled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getApplicationContext();
        files = getArguments().getParcelableArrayList("com.extra.DIALOG_FILE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(getString(R.string.really_delete_multiselect, files.size()));
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                new DeleteTask().execute();
            }
        });
        return builder.build();
    }

    private class DeleteTask extends BackgroundTask<Void, Void, Void> {

        /**
         * Starts at 1 and is multiplied by 1 or 0 after each delete, so one failure keeps it at 0.
         * Example: success, success, failure gives 1*1*1*0 = 0.
         */
        private int allDeleted;
        private MaterialDialog progressDialog;
        private Context appContext;

        public DeleteTask() {
            allDeleted = 1;
            // The constructor runs when OK is pressed, so the target fragment must still be
            // attached to an activity.
            appContext = getTargetFragment().getActivity().getApplicationContext();
        }

        /**
         * Recursive delete method for directories
         *
         * @param file File to delete
         */
        private void deleteRecursively(File file) {
            // stop when the user has cancelled
            if (cancelled)
                return;
            // When the document API is on and FileUtil resolves the path as either a file or a
            // directory, FileUtil.deleteWithContext removes it in one call.
            if (DialogUtils.isDocumentApiEnabled() && (FileUtil.getDocumentFile(file, false, false, appContext) != null || FileUtil.getDocumentFile(file, true, false, appContext) != null)) {
                if (cancelled)
                    return;
                // Captured before deletion, because isDirectory returns false once the entry is
                // gone. It tells the SearchIndex whether to drop a whole subtree.
                boolean wasDirectory = file.isDirectory();
                int deleted = FileUtil.deleteWithContext(file, appContext) ? 1 : 0;
                allDeleted *= deleted;
                if (deleted == 1)
                    SearchIndex.getInstance(appContext).removePath(file.getPath(), wasDirectory);
            } else {
                // check to see if the file is a directory and if so, empty it
                File[] files = file.listFiles();
                // listFiles returns null for plain files and on I/O errors, so in that case only
                // the entry itself is deleted below.
                if (files != null && files.length != 0) {
                    for (File child : files) {
                        // stop when the user has cancelled
                        if (cancelled)
                            break;
                        if (child.isDirectory()) {
                            deleteRecursively(child);
                        } else {
                            int temp = child.delete() ? 1 : 0;
                            allDeleted *= temp;
                            if (temp == 1)
                                SearchIndex.getInstance(appContext).removePath(child.getPath(), false);
                        }
                    }
                }
                // then delete either the file or the now empty directory
                int temp = file.delete() ? 1 : 0;
                // A directory that still has children after a cancel or failed child delete fails
                // here too, and allDeleted becomes 0.
                allDeleted *= temp;
                if (temp == 1)
                    SearchIndex.getInstance(appContext).removePath(file.getPath(), false);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                int count = 0;
                for (FileHolder fileHolder : files) {
                    if (cancelled)
                        break;
                    File file = fileHolder.getFile();
                    deleteRecursively(file);
                    try {
                        // Progress updates are in their own try/catch so a failure there does not
                        // stop the deletion loop.
                        progressDialog.setProgress(count++);
                    } catch (Exception e) {

                    }
                }
                return null;
            } catch (Exception e) {
                // Any exception outside a progress update marks the whole run as failed.
                allDeleted = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A zero flag picks the failure message; otherwise every delete succeeded.
                int id = allDeleted == 0 ? R.string.delete_failure : R.string.delete_success;
                Toast.makeText(progressDialog.getContext(), id, Toast.LENGTH_LONG).show();
                ((FileDeleteCallback) getTargetFragment()).refresh();
                progressDialog.dismiss();
                appContext = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled(Void result) {
            try {
                int id = allDeleted == 0 ? R.string.delete_failure : R.string.delete_success;
                Toast.makeText(progressDialog.getContext(), id, Toast.LENGTH_LONG).show();
                ((FileDeleteCallback) getTargetFragment()).refresh();
                progressDialog.dismiss();
                appContext = null;
                // Only the cancel path also sends the "com.refresh_clean" local broadcast.
                LocalBroadcastManager.getInstance(progressDialog.getContext()).sendBroadcast(new Intent("com.refresh_clean"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // The flag belongs to the dialog, so it is reset before each new task.
            cancelled = false;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.content(appContext.getString(R.string.deleting));
            builder.progress(false, files.size(), true);
            builder.cancelable(false);
            builder.positiveText(R.string.disableall_cancel);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // Repeated presses have no further effect once cancellation has been
                    // requested.
                    if (!cancelled) {
                        cancelled = true;
                        DeleteTask.this.cancel(true);
                    }
                }
            });
            progressDialog = builder.build();
            progressDialog.show();
        }
    }
}
