/*
 * Shows a yes/no prompt for an existing file and, on OK, calls onOverwriteConfirmed on its target
 * fragment. Cancel closes it with no callback, so the caller must set a target that implements
 * OverwriteConfirmListener before showing it.
 */
package com.velvatra.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;

/**
 * Dialog asking whether an existing file should be overwritten
 */
public class OverwriteFileDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.file_exists);
        builder.content(R.string.overwrite_question);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        builder.callback(new MaterialDialog.ButtonCallback() {
            // The cast fails if the target fragment is missing or does not implement the listener.
            @Override
            public void onPositive(MaterialDialog dialog) {
                ((OverwriteConfirmListener) getTargetFragment()).onOverwriteConfirmed();
            }
        });
        return builder.build();
    }

    /**
     * Implemented by the target fragment to be told when overwriting is confirmed.
     */
    public interface OverwriteConfirmListener {
        void onOverwriteConfirmed();
    }
}
