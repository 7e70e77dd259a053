/*
 * Asks for a folder name and creates that folder inside the directory passed in the arguments. The
 * folder is made with File.mkdirs, falling back to FileUtil's document-file route on external
 * storage. If the name already exists, the name and context are stored and an OverwriteFileDialog
 * targeted at this fragment is shown. Its confirmation deletes the existing entry and runs
 * createDirectory again. A successful creation is added to the SearchIndex, and the target
 * fragment, which must implement FileDeleteCallback, is refreshed.
 */
package com.velvatra.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.util.DialogUtils;
import app.util.FileUtil;
import app.util.PersistedUriUtil;
import app.util.storage.ExternalStorageUtils;
import com.velvatra.FileDeleteCallback;
import com.velvatra.search.SearchIndex;
import com.velvatra.view.CutAndCopyLayout;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;

import java.io.File;

/**
 * Dialog to create a new directory
 */
public class CreateDirectoryDialog extends DialogFragment implements
        OverwriteFileDialog.OverwriteConfirmListener {

    /**
     * Parent folder taken from the "com.extra.DIR_PATH" argument in onCreate; every new folder
     * path is built under it.
     */
    private File directory;
    /**
     * Kept between the overwrite prompt and onOverwriteConfirmed so the same request can be
     * replayed after the old entry is deleted.
     */
    private CharSequence pendingName;
    private Context pendingContext;
    /**
     * Set on each createDirectory call and read again by canCreateTarget, which deletes it when
     * overwriting is confirmed.
     */
    private File targetFile;
    private Context appContext;

    /**
     * Creates a new directory
     *
     * @param name Name of the directory to create.
     */
    private void createDirectory(CharSequence name, Context context) {
        // Null context or an empty name returns without a toast, and the dialog is not dismissed.
        if (context == null)
            return;
        if (name == null || name.length() == 0)
            return;
        targetFile = new File(directory + File.separator + name.toString());
        // Example: "Photos" already exists, so the prompt is shown. Once it is confirmed and the
        // old entry is deleted, this check is false and the else branch creates it. If the
        // deletion fails, the entry still exists and the prompt appears again.
        if (targetFile.exists()) {
            pendingName = name;
            pendingContext = context;
            OverwriteFileDialog confirmDialog = new OverwriteFileDialog();
            confirmDialog.setTargetFragment(this, 0);
            // Without a fragment manager the prompt can't be shown, and the request is dropped
            // silently.
            if (getFragmentManager() == null)
                return;
            confirmDialog.show(getFragmentManager(), "OverwriteFileDialog");
        } else {
            boolean success = false;
            if (DialogUtils.isDocumentApiEnabled()) {
                if (targetFile.mkdirs()) {
                    Toast.makeText(context, R.string.create_dir_success, Toast.LENGTH_SHORT).show();
                    success = true;
                } else if (!FileUtil.isOnExternalStorage(targetFile, appContext))
                    Toast.makeText(context, R.string.create_dir_failure, Toast.LENGTH_SHORT).show();
                else if (FileUtil.getDocumentFile(targetFile, true, true, appContext) == null) {
                    Toast.makeText(context, R.string.create_dir_failure, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.create_dir_success, Toast.LENGTH_SHORT).show();
                    success = true;
                }
            } else {
                if (!targetFile.mkdirs()) {
                    Toast.makeText(context, R.string.create_dir_failure, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.create_dir_success, Toast.LENGTH_SHORT).show();
                    success = true;
                }
            }
            if (success)
                SearchIndex.getInstance(context).addFile(targetFile);
            ((FileDeleteCallback) getTargetFragment()).refresh();
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // persistUriPermission is marked for Lollipop (API 21), so older versions never reach it.
        // Only request code 21 is handled.
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == 21)
                persistUriPermission(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        // File(String) throws NullPointerException for a null path, so the directory argument must
        // be present.
        directory = new File(getArguments().getString("com.extra.DIR_PATH"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.create_new_folder);
        builder.iconRes(android.R.drawable.ic_dialog_alert);
        builder.input(R.string.folder_name, 0, false,
                new MaterialDialog.InputCallback() {

                    @Override
                    public void onInput(MaterialDialog dialog,
                            CharSequence input) {
                        try {
                            String exSdPath = ExternalStorageUtils.getStoragePath(getContext(), true);
                            // When the folder lies under the removable SD path and
                            // CutAndCopyLayout reports no access to it, the dialog closes and the
                            // target fragment is asked for storage permission instead of creating
                            // anything.
                            if (!TextUtils.isEmpty(exSdPath) && directory.getPath().contains(exSdPath) && !CutAndCopyLayout.canAccessPath(getContext(), directory.getAbsolutePath())) {
                                dismiss();
                                DialogUtils.requestStoragePermission(getTargetFragment(), null, null);
                            } else
                                createDirectory(input, getActivity());
                        } catch (Exception e) {
                            // Any exception while creating just closes the dialog, with no message
                            // shown.
                            dismiss();
                        }

                    }
                });
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        return builder.build();
    }

    /**
     * @see OverwriteFileDialog.OverwriteConfirmListener#onOverwriteConfirmed()
     */
    @Override
    public void onOverwriteConfirmed() {
        // The boolean from the deletion is not checked here; createDirectory's exists() check
        // decides what happens next.
        canCreateTarget();
        createDirectory(pendingName, pendingContext);
    }

    private boolean canCreateTarget() {
        return FileUtil.deleteWithContext(targetFile, pendingContext);
    }

    /**
     * Save URI permission for creating file
     *
     * @param requestCode requestCode value received by onActivityResult
     * @param resultCode  resultCode value received by onActivityResult
     * @param data        Intent value received by onActivityResult
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void persistUriPermission(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and request codes other than 21, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 21) {
                // Persist access permissions.
                final Uri treeUri = data.getData();
                // The tree URI is saved through PersistedUriUtil before the grant is taken.
                PersistedUriUtil.savePersistedUri(appContext, treeUri.toString());
                // Only the read and write grant bits from the returned intent are kept, since
                // takePersistableUriPermission accepts only those flags.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            }
        }
    }
}
