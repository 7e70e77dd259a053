package com.velvatra.audio;

import android.app.Activity;
import android.view.View;

import com.velvatra.files.FileHolder;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;

import java.io.File;

/**
 * The actions on one file, as a list under the file's path: open it in another app, share it, or
 * put a shortcut to it on the home screen; the listener hears when one has run.
 */
public class FileActionDialog {

    public interface FileActionDialogListener {
        void onActionDone();
    }

    private final Activity activity;
    private FileActionDialogListener listener;

    public FileActionDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(FileActionDialogListener listener) {
        this.listener = listener;
    }

    public void show(final File file, String path) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(path);
        builder.items(activity.getText(R.string.file_action_open), activity.getText(R.string.menu_send),
                activity.getText(R.string.file_action_shortcut));
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                FileHolder holder = new FileHolder(file, activity);
                if (which == 0) FileUtils.openFileExternally(file, activity);
                else if (which == 1) ShareHelper.shareFile(holder, activity);
                else ShareHelper.addLauncherShortcut(holder, activity);
                if (listener != null) listener.onActionDone();
            }
        });
        builder.show();
    }
}
