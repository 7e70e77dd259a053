package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.jaldatra.toolkits.feature_clean.R;

import d.a.a.e_2;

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
    public static void requestStoragePermission(final Fragment fragment, e_2.f_2 callback,
                                                DialogInterface.OnCancelListener cancelListener) {
        requestStoragePermission(fragment.getActivity(), fragment, callback, cancelListener);
    }

    /** The same for a screen without a fragment: the result goes to activity. */
    public static void requestStoragePermission(Activity activity, e_2.f_2 callback,
                                                DialogInterface.OnCancelListener cancelListener) {
        requestStoragePermission(activity, null, callback, cancelListener);
    }

    private static void requestStoragePermission(final Activity activity, final Fragment fragment, e_2.f_2 callback,
                                                 DialogInterface.OnCancelListener cancelListener) {
        e_2.e_3 builder = new e_2.e_3(activity);
        builder.E(R.string.permission_denied);
        builder.h(activity.getString(R.string.file_path_no_permission_message,
                app.util.storage.ExternalStorageUtils.getStoragePath(activity, true)));
        builder.y(android.R.string.ok);
        builder.w(android.R.string.cancel);
        final e_2.f_2 then = callback;
        builder.c(new e_2.f_2() {
            @Override
            public void d(e_2 dialog) {
                Intent picker = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                if (fragment != null) fragment.startActivityForResult(picker, 21);
                else activity.startActivityForResult(picker, 21);
                if (then != null) then.d(dialog);
            }

            @Override
            public void b(e_2 dialog) {
                if (then != null) then.b(dialog);
            }
        });
        e_2 dialog = builder.b();
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
