package com.velvatra;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.files.FileHolder;
import com.velvatra.lists.SimpleFileListFragment;
import com.velvatra.view.PathBar;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;

/**
 * The folder browser. Opens at the "fileUri" extra (a path, raw or Uri-encoded), or at the intent's
 * file data, or at external storage; a file's path opens its folder with the file selected. The
 * path bar walks the folders; Back leaves selection mode, then goes up to the opened folder, then
 * closes. Extras: changeTitle (title), locateKeyword (name to select), pathBarClickable,
 * key_from_home_downloads (keep the path even where it is no folder yet).
 */
public class FileManagerActivity extends BaseTitlebarFragmentActivity {

    private SimpleFileListFragment fragment;
    private PathBar pathBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileUri = getIntent().getStringExtra("fileUri");
        String path = fileUri != null ? Uri.decode(fileUri)
                : getIntent().getData() != null ? getIntent().getData().getPath()
                : Environment.getExternalStorageDirectory().getAbsolutePath();
        String title = getIntent().getStringExtra("changeTitle");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.file_manage) : title);
        setContentView(R.layout.filelist_browse);

        pathBar = findViewById(R.id.pathbar);
        pathBar.setEnabled(getIntent().getBooleanExtra("pathBarClickable", true));
        pathBar.setOnDirectoryChangedListener(new PathBar.OnDirectoryChangedListener() {
            @Override
            public void onDirectoryChanged(File directory, FileHolder fileHolder) {
                fragment.openDirectory(directory);
            }
        });
        findViewById(R.id.operation_view).setVisibility(View.GONE);
        titlebarView.setActionText(getString(R.string.new_folder_action));

        fragment = (SimpleFileListFragment) getSupportFragmentManager().findFragmentByTag("FileListFragment");
        if (fragment == null) {
            fragment = new SimpleFileListFragment();
            Bundle args = new Bundle();
            args.putString("com.extra.DIR_PATH", path);
            String keyword = getIntent().getStringExtra("locateKeyword");
            args.putString("com.extra.FILENAME", keyword != null ? keyword
                    : new File(path).isFile() ? new File(path).getName() : null);
            args.putBoolean("key_from_home_downloads", getIntent().getBooleanExtra("key_from_home_downloads", false));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.id_fragment, fragment, "FileListFragment")
                    .commitAllowingStateLoss();
        }
    }

    /** The title bar's action: a new folder here. */
    @Override
    public void onTitlebarViewActionClick(View v) {
        fragment.createDirectory();
    }

    @Override
    public boolean shouldHandleClick(View view) {
        return !fragment.exitSelectionMode();
    }

    @Override
    public void onBackPressed() {
        if (!fragment.exitSelectionMode() && !pathBar.navigateBack()) {
            super.onBackPressed();
        }
    }
}
