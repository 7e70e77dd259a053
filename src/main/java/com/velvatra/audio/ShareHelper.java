package com.velvatra.audio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import app.util.FileUtil;
import com.velvatra.FileManagerActivity;
import com.velvatra.files.FileHolder;
import com.velvatra.lists.SimpleFileListFragment;
import com.velvatra.searchengine.view.FileSearchFragment;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;

public abstract class ShareHelper {
    public ShareHelper() {
    }

	/**
	 * Broadcasts the INSTALL_SHORTCUT action with the file name as its label and an intent that
	 * opens FileManagerActivity at the file's absolute path. "duplicate" set to false asks the
	 * launcher not to add a second copy, and any exception is dropped without a trace.
	 */
	public static void addLauncherShortcut(FileHolder file,Context context) {
        try {
            Intent shortcutIntent = new Intent( "com.android.launcher.action.INSTALL_SHORTCUT" );
            shortcutIntent.putExtra( "duplicate",  false);
            shortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_NAME, file.getName());
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                    context.getApplicationContext(), R.drawable.ic_launcher_shortcut);
            shortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

            Intent intent = new Intent();

            intent.setClass(context, FileManagerActivity.class);
            intent.putExtra( "fileUri", file.getFile().getAbsolutePath());
            // If FileManagerActivity is already in the task, the activities above it are cleared
            // and the existing instance receives this intent instead of a new one being stacked.
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            shortcutIntent.putExtra( Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcutIntent);
        }catch (Exception e){}
    }


    /**
     * Shows FileActionDialog for the backup file and path and refreshes the list fragment after an
     * action completes. showActionDialogForSearch does the same for the search fragment.
     */
    public static void showActionDialogForList(final SimpleFileListFragment mFragment, File mBackupFile, String path){
        FileActionDialog fileActionDialog;
        fileActionDialog = new FileActionDialog(mFragment.getActivity());
        fileActionDialog.setListener(new FileActionDialog.FileActionDialogListener() {
            @Override
            public void onActionDone() {
                mFragment.refresh();
            }
        });
        fileActionDialog.show(mBackupFile, path);
    }
    public static void showActionDialogForSearch(final FileSearchFragment mFragment, File mBackupFile, String path){
        FileActionDialog fileActionDialog;
        fileActionDialog = new FileActionDialog(mFragment.getActivity());
        fileActionDialog.setListener(new FileActionDialog.FileActionDialogListener() {
            @Override
            public void onActionDone() {
                mFragment.refresh();
            }
        });
        fileActionDialog.show(mBackupFile, path);
    }

    public static void shareFile(FileHolder hFile,Context ctx) {
        String fname = hFile.getName();
        Intent targetShareIntent = new Intent();
        targetShareIntent.setAction(Intent.ACTION_SEND);
        targetShareIntent.setType(hFile.getMimeType());
        targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, fname);

        targetShareIntent.putExtra(Intent.EXTRA_STREAM,FileUtil.toUri(hFile.getFile()));
        Uri uri = Uri.parse("content://com.velvatra" + hFile.getFile().getAbsolutePath());

        targetShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Read permission on the URI lets the chosen app open it through the content provider.
        targetShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(targetShareIntent, ctx.getString(R.string.menu_send));

        // If no activity can handle the chooser, a toast is shown instead.
        try{
            ctx.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, R.string.send_not_available, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Sends every selected file in one ACTION_SEND_MULTIPLE with type text/plain, whatever the
     * files are, each under the same content URI scheme as shareFile. An empty list still opens
     * the chooser.
     */
    public static void shareFiles(ArrayList<FileHolder> selectedItems,Context ctx) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> uris = new ArrayList<>();

        shareIntent.setType("text/plain");
        for (FileHolder selectedFile : selectedItems) {
            uris.add(Uri.parse("content://com.velvatra" + selectedFile.getFile().getAbsolutePath()));
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try{
            ctx.startActivity(Intent.createChooser(shareIntent, ctx.getString(R.string.send_chooser_title)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, R.string.send_not_available, Toast.LENGTH_SHORT).show();
        }
    }


}
