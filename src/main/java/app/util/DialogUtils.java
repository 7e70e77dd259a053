package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;

/**
 * The SD-card access flow of the file dialogs: whether files go through the storage access
 * framework, and the dialog that asks the user to pick the card's folder (request code 21, whose
 * result the fragment keeps as a persisted tree URI).
 */
public class DialogUtils {

    public static boolean isDocumentApiEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Explains, then opens the system folder picker for the card; the result goes to fragment. */
    public static void requestStoragePermission(final Fragment fragment, MaterialDialog.ButtonCallback callback,
                                                DialogInterface.OnCancelListener cancelListener) {
        requestStoragePermission(fragment.getActivity(), fragment, callback, cancelListener);
    }

    /** The same for a screen without a fragment: the result goes to activity. */
    public static void requestStoragePermission(Activity activity, MaterialDialog.ButtonCallback callback,
                                                DialogInterface.OnCancelListener cancelListener) {
        requestStoragePermission(activity, null, callback, cancelListener);
    }

    private static void requestStoragePermission(final Activity activity, final Fragment fragment, MaterialDialog.ButtonCallback callback,
                                                 DialogInterface.OnCancelListener cancelListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.permission_denied);
        builder.content(activity.getString(R.string.file_path_no_permission_message,
                app.util.storage.ExternalStorageUtils.getStoragePath(activity, true)));
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        final MaterialDialog.ButtonCallback then = callback;
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                Intent picker = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                if (fragment != null) fragment.startActivityForResult(picker, 21);
                else activity.startActivityForResult(picker, 21);
                if (then != null) then.onPositive(dialog);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                if (then != null) then.onNegative(dialog);
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
