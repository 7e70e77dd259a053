/*
 * Lets the user choose a destination folder in a CutAndCopyLayout and then starts the copy or move
 * already set up in FileOperationManager. The title and button text depend on whether the pending
 * operation is COPY. On confirmation, the selected path must be non-null and, on the removable SD
 * card, accessible. Then a progress dialog sized to the selected file count is shown,
 * FileOperationManager.execute is called, and the dialog closes. Completion dismisses the progress
 * dialog and refreshes the target fragment. The fragment is registered on the EventBus from
 * onCreate to onDestroy, so DialogStub events can restore the positive button label.
 */
package com.velvatra.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import app.util.DialogUtils;
import app.util.storage.ExternalStorageUtils;
import com.velvatra.audio.EmptyMarker;
import com.velvatra.audio.FileOperationManager;
import com.velvatra.FileDeleteCallback;
import com.velvatra.files.FileHolder;
import com.velvatra.view.CutAndCopyLayout;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;
import ui.inflate.factory.ViewFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import base.android.dialog.DialogAction;

/**
 * Dialog to select a directory
 */
public class CutAndCopyDialog extends DialogFragment {

    /**
     * Read from the "com.extra.DIALOG_FILE" argument; here only its size is used, as the progress
     * maximum.
     */
    private ArrayList<FileHolder> selectedFiles;
    /**
     * Shared with the completion and progress listeners, which update or dismiss it later. Both
     * are wrapped in try/catch because the dialog may already be gone.
     */
    private MaterialDialog progressDialog;
    private CutAndCopyLayout layout;
    /**
     * Kept so onEventMainThread can change its positive button after creation.
     */
    private MaterialDialog confirmDialog;
    /**
     * True only when FileOperationManager's operation type equals COPY; any other type gets the
     * move labels.
     */
    private boolean copyMode;
    /**
     * Released in onDestroy. It stays null if the reflection step failed before it was created.
     */
    private ViewFactory layoutFactory;

    /**
     * Displays a dialog with a progress bar. Pressing its button posts an
     * event on the event bus.
     *
     * @param addLines maximum progress value
     */
    private void showProgressDialog(final int addLines) {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.file_dialog_operation_in_progress));
            builder.progress(false, addLines, true);
            builder.cancelable(false);
            builder.positiveText(R.string.disableall_cancel);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // The progress dialog itself stops nothing. The operation can only react
                    // through whatever subscriber handles EmptyMarker.
                    EventBus.getDefault().post(new EmptyMarker());
                }
            });
            progressDialog = builder.build();
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Keep the two calls balanced.
        EventBus.getDefault().register(this);
        selectedFiles = getArguments().getParcelableArrayList(
                "com.extra.DIALOG_FILE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        try {
            // allow a new factory to be set on this inflater
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(inflater, false);
            layoutFactory = new ViewFactory();
            inflater.setFactory(layoutFactory);
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        layout = (CutAndCopyLayout) inflater.inflate(R.layout.dialog_cut_copy_layout, null);
        copyMode = FileOperationManager.getInstance(getContext()).getOperationType().equals(FileOperationManager.OperationType.COPY);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(copyMode ? R.string.file_dialog_operation_copy_title : R.string.file_dialog_operation_move_title);
        builder.customView(layout, false);
        builder.positiveText(copyMode ? R.string.file_dialog_operation_copy_button : R.string.file_dialog_operation_move_button);
        builder.negativeText(R.string.dialog_cancle);
        // With auto-dismiss off, onPositive can return early and leave the dialog open. Both
        // callbacks close it explicitly.
        builder.autoDismiss(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // No folder chosen yet means the press is ignored.
                if (layout.getPath() == null)
                    return;
                // A path under the external SD card without access permission triggers a
                // permission request through the target fragment, and the dialog stays open.
                if (!TextUtils.isEmpty(layout.getExSdPath()) && layout.getPath().contains(layout.getExSdPath()) && !CutAndCopyLayout.canAccessPath(getContext(), layout.getPath())) {
                    DialogUtils.requestStoragePermission(getTargetFragment(), null, null);
                    return;
                }
                // Example: three selected files give a progress maximum of 3, which onProgress
                // then fills with the reported count.
                showProgressDialog(selectedFiles.size());
                FileOperationManager.getInstance(getContext()).execute(new File(layout.getPath()), new FileOperationManager.CompletionListener() {
                    @Override
                    public void onCompleted(boolean success) {
                        try {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        } catch (Exception e) {

                        }
                        // The completion listener runs once the operation ends and also refreshes
                        // the target fragment, which must implement FileDeleteCallback.
                        FileOperationManager.getInstance(getContext()).clearListener(null);
                        ((FileDeleteCallback) getTargetFragment()).refresh();
                    }
                }, new FileOperationManager.ProgressListener() {
                    @Override
                    public void onProgress(int count) {
                        try {
                            if (progressDialog != null)
                                progressDialog.setProgress(count);
                        } catch (Exception e) {

                        }
                    }
                });
                dialog.dismiss();
            }
        });
        confirmDialog = builder.build();
        String exSdPath = ExternalStorageUtils.getStoragePath(getContext(), true);
        // On API 19 and 20, or when no external SD path is found, the positive button is labelled
        // at once. Otherwise it starts without a label and gets one from onEventMainThread.
        if ((Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) || TextUtils.isEmpty(exSdPath)) {
            confirmDialog.setActionButton(DialogAction.POSITIVE, copyMode ? getContext().getResources().getString(R.string.file_dialog_operation_copy_button) : getContext().getResources().getString(R.string.file_dialog_operation_move_button));
        } else
            confirmDialog.setActionButton(DialogAction.POSITIVE, null);

        return confirmDialog;
    }

    /** CutAndCopyLayout posts this as the folder list changes: the positive button shows its label again. */
    public void onEventMainThread(DialogStub stub) {
        if (confirmDialog != null)
            confirmDialog.setActionButton(DialogAction.POSITIVE, getString(copyMode ? R.string.file_dialog_operation_copy_button : R.string.file_dialog_operation_move_button));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null if onCreateDialog never installed the factory.
        if (layoutFactory != null)
            layoutFactory.release();
    }
}
