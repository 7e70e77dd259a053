/*
 * Browses a tree of directory sizes held in FileTreeNode objects and lets the user move through
 * it, select entries and delete them. Navigation goes through the PathBar or openHolder into
 * enterDirectory, which fills the adapter with the sorted children of a node. getSortedChildren
 * also updates the path bar and the storage figures. Deletion runs DeleteTask on a single-thread
 * executor, posts size corrections for the tree to handler2 on the main thread, and then sends
 * message 201 so the list is rebuilt from currentNode. The adapter, rootNode, currentNode and
 * scanner come from StorageListFragment and are shared by all of these paths.
 */
package com.velvatra.occupancy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.DialogUtils;
import app.util.FileUtil;
import app.util.PersistedUriUtil;
import app.util.storage.ExternalStorageUtils;
import app.util.storage.FileSizeUtils;
import app.util.storage.StorageStats;

import base.util.ui.titlebar.TitlebarVisibilityListener;

import app.util.DensityUtils;
import com.velvatra.audio.FileUtils;
import com.velvatra.audio.ListLayoutWatcher;
import com.velvatra.audio.PreferenceStore;
import com.velvatra.files.FileHolder;
import com.velvatra.types.OtherType;
import com.velvatra.view.CutAndCopyLayout;
import com.velvatra.view.PathBar;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import base.android.dialog.MaterialDialog;

public class SimpleAnalysisListFragment extends StorageListFragment implements TitlebarVisibilityListener {
    private PathBar pathBar;
    /**
     * Single-thread executor created in onViewCreated, so DeleteTask runs queue and execute one
     * after another; onDestroy shuts it down.
     */
    private ExecutorService executor;
    private View rootView;
    private LinearLayout bottomContainer;
    private Button deleteButton;
    private IconicsTextView selectIcon;
    private SelectAllListener selectAllListener;
    private ItemLongClickListener longClickListener;
    /**
     * Set from the "from_extra_dir" argument in onViewCreated; false when the fragment has no
     * arguments.
     */
    private boolean fromExtraDir = false;
    private PreferenceStore settings;
    /**
     * bottomLayout shows the storage figures and bottomContainer holds the delete button; the code
     * keeps one visible and the other gone, except in hideActions.
     */
    private LinearLayout bottomLayout;
    private TextView currentInfo;
    private TextView availInfo;
    private TextView totalInfo;

    private ListLayoutWatcher itemDecoration;

    /**
     * Select all holders or deselect all holders
     */
    private class SelectAllListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (adapter.getCheckedHolders().size() == adapter.getCount()) {
                adapter.setAllChecked(false);
                adapter.setSelectionMode(false);
            } else {
                adapter.setAllChecked(true);
                adapter.notifyDataSetChanged();
                if (fromExtraDir) {
                }
            }
            updateSelectionUi(adapter.getCheckedHolders());
        }

    }

    /**
     * Hides both the action strip and the storage figures and shows the button container; called
     * before a node's contents are loaded or a delete starts.
     */
    private void hideActions() {
        rootView.findViewById(R.id.storage_action_ll).setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
    }

    private void initSettings(Context context) {
        settings = new PreferenceStore(context);
        settings.readInt("file_search_type", 0);
    }

    private boolean handleMenuItem(int item) {
        return false;
    }


    /**
     * Handles only request code 21 with RESULT_OK. It stores the tree URI string, then masks the
     * intent flags down to the read and write grant bits so that only those are persisted.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleTreeUriResult(int requestCode, int resultCode, Intent intent) {
        // Result when asking for SD card access on Lollipop and above
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            Uri treeUri = intent.getData();

            // Persist URI
            PersistedUriUtil.savePersistedUri(getContext(), treeUri.toString());

            // Persist access permissions.
            final int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        }
    }

    /**
     * Does nothing when the holder is already the current path. Without a scanned tree it sets the
     * directory and calls refresh to rescan. With a tree it only goes into holders whose occupancy
     * node has children, and rebuilds the list from that node without touching the disk.
     */
    protected void enterDirectory(FileHolder holder) {
        if (holder.getFile().getAbsolutePath().equals(getPath())) {
            return;
        }
        if (rootNode != null && (holder.getOccupancy() == null || holder.getOccupancy().children == null)) return;
        setDirectory(holder.getFile());
        if (rootNode == null) {
            refresh();
        } else {
            if (holder.getOccupancy() == null || holder.getOccupancy().children == null) return;
            setLoading(true);
            hideActions();
            currentNode = holder.getOccupancy();
            adapter.clearHolders();
            adapter.setNodes(getSortedChildren(currentNode));
            // Setting the adapter again resets the list position, so selectFileItem then puts
            // previousDir back into view.
            getListView().setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (previousDir != null) {
                selectFileItem(previousDir);
            }
            setLoading(false);
        }
    }

    /**
     * With a path bar present, navigation goes through selectPath; without one, the holder is
     * opened directly.
     */
    public void navigateTo(FileHolder holder) {
        if (pathBar == null) {
            openHolder(holder);
        } else {
            this.pathBar.selectPath(holder.getFile(), holder);
        }
    }

    /**
     * Paths that no longer exist are ignored; directories are entered, regular files are opened
     * with FileUtils.openFile.
     */
    private void openHolder(FileHolder holder) {
        if (!holder.getFile().exists()) return;
        if (holder.getFile().isDirectory()) {
            enterDirectory(holder);
        } else if (holder.getFile().isFile()) {
            openFile(holder);
        }
    }

    private void openFile(FileHolder holder) {
        FileUtils.openFile(holder, getActivity());
    }

    /**
     * Back is handled in priority order: leaving selection mode, then moving to the parent node,
     * then the path bar's own history. A true result means the back press was consumed.
     */
    public boolean goBack() {
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.setSelectionMode(false);
            adapter.setAllChecked(false);
            updateSelectionUi(adapter.getCheckedHolders());
            return true;
        } else if (currentNode != null && currentNode.parent != null) {
            return pathBar.navigateBackTo(currentNode.parent);
        }
        return pathBar.navigateBack();
    }

    /**
     * Clears the selection before super.refresh so the buttons and the count event match the empty
     * selection. The isAdded check avoids touching views while detached, and exceptions are
     * ignored.
     */
    @Override
    public void refresh() {
        try {
            if (isAdded()) {
                adapter.setSelectionMode(false);
                adapter.setAllChecked(false);
                updateSelectionUi(adapter.getCheckedHolders());
                super.refresh();
                adapter.clearHolders();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 triggers a refresh. Every result also passes through handleTreeUriResult,
        // which acts only on code 21.
        if (requestCode == 2) {
            refresh();
        }
        handleTreeUriResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    // <editor-fold desc="Lifecycle">
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in rootView so that hideActions and updateStorageInfo can find the
        // action strip later.
        return rootView = inflater.inflate(R.layout.storage_filelist_browse, null);
    }

    /**
     * Pending 201 messages are removed before handler2 is cleared, so no rebuild reaches views
     * that are being destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (executor != null) executor.shutdown();
        handler2.removeMessages(201);
        handler2 = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Positions past the adapter's count are ignored.
        if (position >= adapter.getCount()) return;
        FileHolder holder = (FileHolder) adapter.getItem(position);

        // In selection mode a tap toggles the row, and selection mode ends once nothing is left
        // checked.
        if (adapter.isSelectionMode()) {
            holder.selected = !holder.selected;
            ArrayList<FileHolder> checked = adapter.getCheckedHolders();
            updateSelectionUi(checked);
            if (checked.size() == 0) {
                adapter.setSelectionMode(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            // The first visible position is passed to the path bar after navigating.
            initialIndex = getListView().getFirstVisiblePosition();
            this.navigateTo(holder);
            pathBar.scrollToIndex(initialIndex);
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuItem(item.getItemId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the path bar's input mode is saved; it is read back in onViewCreated to return to
        // manual input.
        outState.putBoolean("pathbar_mode", pathBar.getMode() == PathBar.Mode.MANUAL_INPUT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws EventBusException when the subscriber has no event methods; that case is
        // ignored here and registration simply does not happen.
        try { de.greenrobot.event.EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
        if (executor == null) executor = Executors.newSingleThreadExecutor();

        pathBar = (PathBar) view.findViewById(R.id.pathbar);
        pathBar.setStorageAnalysis(true);
        // A fresh start sets the initial directory, while a restored state calls restoreDirectory
        // with the current path.
        if (savedInstanceState == null) {
            pathBar.setInitialDirectory(getPath());
        } else {
            pathBar.restoreDirectory(getPath());
        }
        pathBar.setOnDirectoryChangedListener(new PathBar.OnDirectoryChangedListener() {
            @Override
            public void onDirectoryChanged(File dir, FileHolder fileHolder) {
                // When the path bar supplies no holder, one is built from the directory, so
                // openHolder always receives a holder.
                openHolder(fileHolder != null ? fileHolder : new FileHolder(dir, getActivity()));
            }
        });

        if (savedInstanceState != null && savedInstanceState.getBoolean("pathbar_mode")) {
            pathBar.setManualInputMode();
        }

        Bundle args = getArguments();
        if (args != null) {
            fromExtraDir = args.getBoolean("from_extra_dir", false);
        }

        initSettings(getContext());
        selectIcon = (IconicsTextView) view.findViewById(R.id.tv_select);
        selectIcon.setVisibility(View.GONE);
        selectAllListener = new SelectAllListener();
        selectIcon.setOnClickListener(selectAllListener);
        bottomContainer = view.findViewById(R.id.bottom_ll);
        deleteButton = view.findViewById(R.id.bottom_button_2);
        deleteButton.setEnabled(true);
        deleteButton.setBackgroundDrawable(sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.drawable.common_button_bg_selector));
        deleteButton.setTextColor(sdk.ui.theme.ThemeManager.getInstance().getColor(R.color.common_button_text_selector));
        deleteButton.setText(R.string.storage_analysis_delete);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A path counts as inside primary storage when it contains the storage root, for
                // example "/storage/emulated/0/Download" under "/storage/emulated/0". Without
                // access there, permission is requested and no dialog is shown.
                String homePath = ExternalStorageUtils.getStoragePath(getContext(), true);
                boolean isInHome = false;
                if (!TextUtils.isEmpty(homePath) && getPath().contains(homePath)) {
                    isInHome = true;
                }
                if (isInHome && !CutAndCopyLayout.canAccessPath(getContext(), getPath())) {
                    DialogUtils.requestStoragePermission(SimpleAnalysisListFragment.this, null, null);
                } else {
                    ArrayList<FileHolder> checked = adapter.getCheckedHolders();
                    new DeleteConfirmDialog(checked).show();
                }
                if (fromExtraDir) {
                }
            }
        });
        longClickListener = new ItemLongClickListener();
        getListView().setOnItemLongClickListener(longClickListener);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        currentInfo = view.findViewById(R.id.tv_current_info);
        availInfo = view.findViewById(R.id.tv_avail_info);
        totalInfo = view.findViewById(R.id.tv_total_info);
        itemDecoration = new ListLayoutWatcher();
        // The watcher is attached with 60 dp converted to pixels for the current screen density.
        itemDecoration.attach(getListView(), DensityUtils.dpToPx(getContext(), 60.0F));
        hideActions();
        // Runs on the main thread. Message 201 arrives after all of DeleteTask's posted size
        // updates, so the rebuilt list already reflects the deletions. It then leaves selection
        // mode, stops the loading state and broadcasts "com.refresh_clean".
        handler2 = new Handler() {
            @Override
            public void handleMessage(Message message) {
                try {
                    if (message.what == 201 && adapter != null && getActivity() != null) {
                        adapter.clearHolders();
                        adapter.setNodes(getSortedChildren(currentNode));
                        if (adapter.isSelectionMode()) {
                            try {
                                if (isAdded()) {
                                    adapter.setSelectionMode(false);
                                    updateSelectionUi(adapter.getCheckedHolders());
                                }
                            } catch (Exception e) {
                            }
                        }
                        adapter.notifyDataSetChanged();
                        setLoading(false);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.refresh_clean"));
                    }
                } catch (Exception e) {
                }
            }
        };
    }
    // </editor-fold>

    public void releaseResources() {
        try {
            if (currentNode != null) {
                currentNode = null;
            }
            if (rootNode != null) {
                rootNode = null;
            }
            if (scanner != null) {
                scanner.stopScan();
                scanner.release();
                scanner = null;
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Every list rebuild goes through here, so the path bar's current node and the storage figures
     * are updated at the same moment as the list.
     */
    @Override
    protected ArrayList<FileTreeNode<String>> getSortedChildren(FileTreeNode<String> node) {
        pathBar.setCurrent(node);
        updateStorageInfo(node);
        return super.getSortedChildren(node);
    }

    @Override
    protected void selectFileItem(File initialDir) {
        ListView lv = getListView();
        lv.setSelection(pathBar.indexOfDirectory(previousDir));
    }

    /**
     * A long press checks that row and enters selection mode. Returning true stops the same press
     * from also being handled as a click.
     */
    public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {
            if (adapter != null && position >= adapter.getCount()) return false;
            if (adapter != null && adapter.getItem(position) != null) {
                FileHolder holder = (FileHolder) adapter.getItem(position);
                holder.selected = true;
                adapter.setSelectionMode(true);
                updateSelectionUi(adapter.getCheckedHolders());
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * When the node's path is gone from disk, the figures are hidden. Otherwise it shows the node
     * size together with the free and total space of the storage holding the path bar's initial
     * directory.
     */
    private void updateStorageInfo(FileTreeNode<String> node) {
        File file = new File(node.path);
        if (!file.exists()) {
            rootView.findViewById(R.id.storage_action_ll).setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            return;
        }
        rootView.findViewById(R.id.storage_action_ll).setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
        String nodeSize = Formatter.formatFileSize(getContext(), node.size);
        currentInfo.setText(nodeSize);

        String availSize = Formatter.formatFileSize(getContext(),
                StorageStats.getFreeSize(getContext(),
                        pathBar.getInitialDirectory()));
        String avail = String.format(getResources().getString(R.string.storage_analysis_avail_size),
                availSize);
        availInfo.setText(avail);

        String totalSize = Formatter.formatFileSize(getContext(),
                StorageStats.getTotalSize(getContext(),
                        pathBar.getInitialDirectory()));
        String total = String.format(getResources().getString(R.string.storage_analysis_total_size),
                totalSize);
        totalInfo.setText(total);

        // The code above has just made bottomLayout visible, so an active selection reapplies its
        // own layout here.
        if(adapter!=null && adapter.isSelectionMode()){
            updateSelectionUi(adapter.getCheckedHolders());
        }

    }

    /**
     * Adds up getDirectorySize for each checked holder and posts the count as OtherType. A
     * non-zero sum is appended to the button label in parentheses, for example 1,048,576 + 524,288
     * = 1,572,864 bytes. The three branches cover none, all and some checked.
     */
    private void updateSelectionUi(ArrayList<FileHolder> checked) {
        int checkedCount = checked.size();
        long checkedTotalSize = 0;
        for (FileHolder holder : checked) {
            checkedTotalSize += holder.getDirectorySize();
        }
        de.greenrobot.event.EventBus.getDefault().post(new OtherType(checkedCount));
        String size = checkedTotalSize == 0 ? "" : " (" + FileSizeUtils.formatFileSize(getContext(), checkedTotalSize) + ")";
        String deleteBtnText = getString(R.string.storage_analysis_delete) + size;
        if (checkedCount == 0) {
            selectIcon.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
            return;
        } else if (checkedCount == adapter.getCount()) {
            selectIcon.setVisibility(View.VISIBLE);
            selectIcon.setText("{FMT_ICON_SELECT_NONE}");
            deleteButton.setText(deleteBtnText);
            deleteButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setVisibility(View.VISIBLE);
            selectIcon.setText("{FMT_ICON_SELECT_ALL}");
            deleteButton.setText(deleteBtnText);
            deleteButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * resultCode is shared by the recursive calls and only multiplied by 1 or 0, so a single
     * failure keeps it at 0 until run sets it back to 1 for the next node.
     */
    class DeleteTask implements Runnable {
        ArrayList<FileTreeNode<String>> holders;
        Handler handler;
        private int resultCode = 1;

        public DeleteTask(ArrayList<FileTreeNode<String>> holders, Handler handler) {
            this.holders = holders;
            this.handler = handler;
        }

        private void deleteRecursively(File f) {
            try {
                // When the document API is enabled and a DocumentFile is found for the path as a
                // file or as a directory, the whole path is deleted through FileUtil. Its result
                // overwrites resultCode instead of being multiplied into it.
                if (DialogUtils.isDocumentApiEnabled() && (FileUtil.getDocumentFile(f, false, false, getContext()) != null
                        || FileUtil.getDocumentFile(f, true, false, getContext()) != null)) {
                    resultCode = FileUtil.deleteWithContext(f, getContext()) ? 1 : 0;
                } else {
                    // Depth first: children go before their parent. If one file fails (1 × 1 × 0 =
                    // 0), the directory then cannot be removed either, and the result stays 0.
                    File[] children = f.listFiles();
                    if (children != null && children.length > 0) {
                        for (File child : children) {
                            if (child.isDirectory()) deleteRecursively(child);
                            else {
                                resultCode *= child.delete() ? 1 : 0;
                            }
                        }
                    }
                    resultCode *= f.delete() ? 1 : 0;
                }
            } catch (Exception e) {
                resultCode = 0;
            } catch (OutOfMemoryError e) {
                resultCode = 0;
            }
        }

        /**
         * Nodes whose deletion failed are skipped and stay in the tree.
         */
        @Override
        public void run() {
            for (FileTreeNode<String> holder : holders) {
                final FileTreeNode<String> n = holder;
                final FileTreeNode<String> parent = n.parent;
                final long bytes = n.size;
                try {
                    resultCode = 1;
                    deleteRecursively(new File(n.path));
                    if (resultCode == 0) continue;
                    // The tree is changed only on the handler's thread, the same thread that
                    // rebuilds the list from it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            FileTreeNode<String> node = n;
                            // The node is detached before the loop below, because that loop moves
                            // node up the tree and the original node is lost once it starts.
                            if (parent != null) parent.children.remove(node);
                            // Walks every ancestor up to the root and subtracts the deleted size;
                            // for example, 100 bytes under A (1000) under the root (5000) gives
                            // 900 and 4900.
                            while (node.parent != null) {
                                node = node.parent;
                                node.size -= bytes;
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
            // Sent after every post in the loop on the same handler, so the rebuild runs after
            // those updates.
            handler.obtainMessage(201).sendToTarget();
        }
    }

    /**
     * Turns the checked holders into their occupancy nodes and, on OK, starts DeleteTask with
     * handler2, after showing the loading state and hiding the actions.
     */
    private class DeleteConfirmDialog {
        private MaterialDialog dialog;
        private ArrayList<FileTreeNode<String>> holders = new ArrayList<>();

        public DeleteConfirmDialog(ArrayList<FileHolder> list) {
            try {
                for (FileHolder holder : list)
                    holders.add(holder.getOccupancy());

                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                // The message is formatted with the number of checked items, passed as a string.
                builder.content(getString(R.string.really_delete, list.size() + ""));
                builder.positiveText(android.R.string.ok);
                builder.negativeText(android.R.string.cancel);
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        DeleteTask uninstalledApps =
                                new DeleteTask(holders, handler2);
                        setLoading(true);
                        hideActions();
                        executor.execute(uninstalledApps);
                    }
                });
                dialog = builder.build();
                dialog.setCancelable(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public void show() {
            if (dialog != null) dialog.show();
        }
    }

    /**
     * Created in onViewCreated and set to null in onDestroy; DeleteConfirmDialog passes the value
     * it holds at confirmation time to DeleteTask.
     */
    private Handler handler2;
}
