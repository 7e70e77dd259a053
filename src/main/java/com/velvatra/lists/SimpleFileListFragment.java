/*
 * Extends FileListFragment to drive the folder browser's list, keeping all selection state in the
 * adapter: each FileHolder's selected flag plus the adapter's selection mode. A tap toggles an
 * item while selecting; otherwise it moves to a folder through the host's PathBar, or reloads the
 * list itself when there is none, or hands a file to FileUtils.openFile. A long press switches
 * selection on with the pressed item checked. Every selection change and every list load calls
 * updateOperationBar, which shows the host's FileOperationLayout only in selection mode and
 * rebinds it to this adapter.
 */
package com.velvatra.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.PersistedUriUtil;

import com.velvatra.FileListAdapter;
import com.velvatra.audio.FileUtils;
import com.velvatra.dialogs.CreateDirectoryDialog;
import com.velvatra.files.FileHolder;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.PathBar;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;

/**
 * The folder browser's list: a tap opens a folder (through the host's path bar) or opens a file in
 * another app; a long press starts selecting, and the checked items go to the host's operation bar.
 */
public class SimpleFileListFragment extends FileListFragment {

    /**
     * Each nested comparator passes true to its base class, so it can be built with no arguments.
     */
    public static class NameComparator extends com.velvatra.files.NameComparator {
        public NameComparator() {
            super(true);
        }
    }

    public static class DateComparator extends com.velvatra.files.DateComparator {
        public DateComparator() {
            super(true);
        }
    }

    public static class SizeComparator extends com.velvatra.files.SizeComparator {
        public SizeComparator() {
            super(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions at or past the adapter's count have no FileHolder. A press while
                // already selecting returns false, leaving the event unconsumed.
                if (position >= adapter.getCount() || adapter.isSelectionMode()) return false;
                ((FileHolder) adapter.getItem(position)).selected = true;
                // The item is checked before the mode is switched on, so the bar refreshed next
                // counts one checked item and enables rename.
                adapter.setSelectionMode(true);
                updateOperationBar();
                return true;
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (position >= adapter.getCount()) return;
        FileHolder holder = (FileHolder) adapter.getItem(position);
        if (adapter.isSelectionMode()) {
            holder.selected = !holder.selected;
            // Unchecking the last checked item leaves selection mode, and the following update
            // hides the bar.
            if (adapter.getCheckedItems().isEmpty()) adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
            updateOperationBar();
        } else if (holder.getFile().isDirectory()) {
            // Going through the path bar keeps the breadcrumb in step and lets its listener react;
            // without a path bar the fragment changes folder and reloads on its own.
            PathBar pathBar = getActivity().findViewById(R.id.pathbar);
            if (pathBar != null) pathBar.navigateTo(holder.getFile());
            else openDirectory(holder.getFile());
        } else {
            FileUtils.openFile(holder, getActivity());
        }
    }

    /** Lists another folder. */
    public void openDirectory(File directory) {
        changeDirectory(directory);
        refresh();
    }

    /** Reloads the folder; the selection of the old list is left. */
    @Override
    public void refresh() {
        // Selection mode is left before the reload, so no flags or bar state carry over to the new
        // list.
        exitSelectionMode();
        super.refresh();
    }

    /** Keeps the SD-card folder picked for request 21 and takes its grant, as FileOperationFragment does. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked tree URI is saved as a string, and its grant is taken with only the read and
        // write bits of the result's flags.
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            PersistedUriUtil.savePersistedUri(getContext(), data.getData().toString());
            getActivity().getContentResolver().takePersistableUriPermission(data.getData(),
                    data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }
    }

    /** Asks for a new folder's name in the listed folder. */
    public void createDirectory() {
        CreateDirectoryDialog dialog = new CreateDirectoryDialog();
        Bundle args = new Bundle();
        args.putString("com.extra.DIR_PATH", getCurrentPath());
        dialog.setArguments(args);
        // The dialog gets this fragment as its target and the listed folder's path under
        // "com.extra.DIR_PATH".
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "CreateDirectoryDialog");
    }

    /** Returns true when it left selection mode. */
    public boolean exitSelectionMode() {
        // Returns false without side effects when the view has no adapter yet or nothing is being
        // selected.
        if (adapter == null || !adapter.isSelectionMode()) return false;
        adapter.setAllChecked(false);
        adapter.setSelectionMode(false);
        updateOperationBar();
        return true;
    }

    public FileListAdapter getAdapter() {
        return adapter;
    }

    private void updateOperationBar() {
        // The bar is looked up in the host activity on each call, so hosts without it are skipped.
        FileOperationLayout bar = getActivity().findViewById(R.id.operation_view);
        if (bar == null) return;
        bar.setVisibility(adapter.isSelectionMode() ? View.VISIBLE : View.GONE);
        // bind also refreshes which buttons are enabled for the current checked count.
        bar.bind(this, adapter, "v8_fm_browser");
    }

    @Override
    protected void onListUpdated() {
        PathBar pathBar = getActivity().findViewById(R.id.pathbar);
        if (pathBar != null) pathBar.restoreDirectory(getCurrentPath());
        updateOperationBar();
        // The "com.extra.FILENAME" argument is read after every list load, so that file is
        // selected in whichever folder is now listed.
        String name = getArguments().getString("com.extra.FILENAME");
        if (name != null) selectFile(new File(getCurrentPath(), name));
    }
}
