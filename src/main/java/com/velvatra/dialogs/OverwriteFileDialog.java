package com.velvatra.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.jaldatra.toolkits.feature_clean.R;

import d.a.a.e_2;

/**
 * Dialog asking whether an existing file should be overwritten
 */
public class OverwriteFileDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        e_2.e_3 builder = new e_2.e_3(getActivity());
        builder.E(R.string.file_exists);
        builder.g(R.string.overwrite_question);
        builder.y(android.R.string.ok);
        builder.w(android.R.string.cancel);
        // The target fragment must implement OverwriteConfirmListener, or this cast throws.
        // Cancelling calls nothing.
        builder.c(new e_2.f_2() {
            @Override
            public void d(e_2 dialog) {
                ((OverwriteConfirmListener) getTargetFragment()).onOverwriteConfirmed();
            }
        });
        return builder.b();
    }

    /**
     * Implemented by the target fragment to be told when overwriting is confirmed.
     */
    public interface OverwriteConfirmListener {
        /**
         * Called only after the user confirms. The listener performs any deletion itself.
         */
        void onOverwriteConfirmed();
    }
}
