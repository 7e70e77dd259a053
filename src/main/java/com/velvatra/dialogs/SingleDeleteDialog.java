/*
 * Shows a confirmation dialog for one file taken from the fragment arguments and, on OK, deletes
 * it in a background task behind a progress dialog. A directory has its contents removed
 * depth-first before the directory itself, and each path removed is dropped from the search index.
 * When the task ends it toasts success or failure, asks the target fragment to refresh through
 * FileDeleteCallback, and reports the removal to the media scanner.
 */
package com.velvatra.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.util.DialogUtils;
import app.util.FileUtil;
import task.async.core.BackgroundTask;
import com.velvatra.FileDeleteCallback;
import com.velvatra.audio.MediaScanHelper;
import com.velvatra.files.FileHolder;
import com.velvatra.search.SearchIndex;
import com.jaldatra.toolkits.feature_clean.R;
import base.android.dialog.MaterialDialog;

import java.io.File;

public class SingleDeleteDialog extends DialogFragment {

    /**
     * Application context captured in onCreate; the background delete uses it for the file and
     * search-index calls.
     */
    private Context appContext;

    private FileHolder fileHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();

        Bundle args = getArguments();
        // The arguments must carry a FileHolder under this key; onCreateDialog and the task both
        // read it.
        fileHolder = args.getParcelable("com.extra.DIALOG_FILE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // Any exception while filling the builder is only printed, and a dialog is still built
        // from whatever had been set.
        try {
            builder.content(getString(R.string.really_delete, fileHolder.getName()));
            builder.positiveText(android.R.string.ok);
            builder.negativeText(android.R.string.cancel);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    DeleteTask deleteTask = new DeleteTask();
                    // doInBackground uses only the first element of this array.
                    deleteTask.execute(new File[]{fileHolder.getFile()});
                }
            });
            builder.icon(fileHolder.getIcon());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * Runs the delete off the main thread: onPreExecute shows the progress dialog, doInBackground
     * walks the tree, and onPostExecute reports the outcome.
     */
    private class DeleteTask extends BackgroundTask<File, Void, Void> {

        private MaterialDialog progressDialog;

        private DeleteTask() {
            // Built from getActivity() at construction, so the task has to be created while the
            // fragment is attached.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.cancelable(false);
            builder.progress(true, 0, false);
            progressDialog = builder.build();
        }

        /**
         * Starts at 1 and is multiplied by 0 on each failed delete, so it stays 1 only if every
         * delete succeeds; for three files where the second fails, 1*1*0*1 gives 0.
         */
        private int result = 1;

        private void deleteRecursive(File fileOrDirectory) {
            try {
                // When the document API is enabled and either lookup finds a document file, the
                // whole path is removed by one deleteWithContext call and result is set from that
                // call alone.
                if (DialogUtils.isDocumentApiEnabled()
                        && (FileUtil.getDocumentFile(fileOrDirectory, false, false, appContext) != null
                        || FileUtil.getDocumentFile(fileOrDirectory, true, false, appContext) != null)) {
                    // Read before deleting, because isDirectory() returns false once the path is
                    // gone.
                    boolean wasDirectory = fileOrDirectory.isDirectory();
                    result = FileUtil.deleteWithContext(fileOrDirectory, appContext) ? 1 : 0;
                    if (result == 1) {
                        SearchIndex.getInstance(appContext)
                                .removePath(fileOrDirectory.getPath(), wasDirectory);
                    }
                    return;
                }

                // listFiles() returns null for a plain file or on an I/O error, and then only the
                // path itself is deleted.
                File[] children = fileOrDirectory.listFiles();
                if (children != null && children.length != 0) {
                    for (File file : children) {
                        if (file.isDirectory()) {
                            deleteRecursive(file);
                        } else {
                            boolean isSuccess = file.delete();
                            result *= isSuccess ? 1 : 0;
                            if (isSuccess) {
                                SearchIndex.getInstance(appContext).removePath(file.getPath(), false);
                            }
                        }
                    }
                }

                // Runs after the children, because File.delete() removes a directory only when it
                // is empty.
                boolean isSuccess = fileOrDirectory.delete();
                result *= isSuccess ? 1 : 0;
                if (isSuccess) {
                    SearchIndex.getInstance(appContext).removePath(fileOrDirectory.getPath(), false);
                }
            } catch (Exception e) {
                // Any exception counts as a failed delete
                result = 0;
            }
        }

        @Override
        protected Void doInBackground(File... files) {
            deleteRecursive(files[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            try {
                // A result of 0 picks the failure message, anything else the success message.
                Toast.makeText(progressDialog.getContext(),
                        result == 0 ? R.string.delete_failure : R.string.delete_success,
                        Toast.LENGTH_LONG)
                        .show();

                // The target fragment must implement FileDeleteCallback; a failed cast or a null
                // target throws, and the catch then skips the dismiss and media-scan steps that
                // follow.
                FileDeleteCallback callback = (FileDeleteCallback) getTargetFragment();
                callback.refresh();
                progressDialog.dismiss();
                MediaScanHelper.notifyFileRemoved(
                        getTargetFragment().getActivity().getApplicationContext(), fileHolder.getFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getActivity().getString(R.string.deleting));
            progressDialog.show();
        }
    }

}
