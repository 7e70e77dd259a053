/*
 * Fragment base that handles an OK result for request code 21. It stores the returned URI and
 * takes a persistable grant on it, so access outlasts the current process.
 */
package com.velvatra;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import app.util.PersistedUriUtil;
import base.util.ui.fragment.BaseFragment;

public class FileOperationFragment extends BaseFragment {


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is handled before the superclass sees it.
        handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(21)
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this case is handled, and data and its URI are assumed non-null here. The flags are
        // masked down to the read and write grant bits, the only ones takePersistableUriPermission
        // accepts.
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            final Uri extSdCardPath = data.getData();
            final String uri = extSdCardPath.toString();
            PersistedUriUtil.savePersistedUri(this.getContext(), uri);
            int takeFlags = data.getFlags();
            takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ContentResolver resolver = getActivity().getContentResolver();

            resolver.takePersistableUriPermission(extSdCardPath, takeFlags);
        }
    }
}
