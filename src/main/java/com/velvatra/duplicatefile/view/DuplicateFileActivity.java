/*
 * Lists groups of duplicate files found by a DuplicateFinder, lets the user pick which copies to
 * delete, and deletes the picked ones in a background task. The finder is handed the handler and
 * queued on a single-thread executor each time the activity resumes; handler message 3 shows the
 * loading view, 2 rebuilds the list from the finder's results, and 1 removes one row.
 * loadDuplicates turns the results into groups, keeping only groups with at least two files still
 * on disk, and on the first load auto-selects with mode 256. Modes 254, 255 and 256 come from the
 * titlebar menu and from back handling, and refreshButtons keeps the clean button and title in
 * step with the selection. After deletion the list is rebuilt from the same results, so deleted
 * files drop out because they no longer exist.
 */
package com.velvatra.duplicatefile.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.FileUtil;
import app.util.PersistedUriUtil;
import app.util.ToastUtil;
import app.util.storage.ExternalStorageUtils;
import app.util.storage.FileSizeUtils;
import task.async.core.BackgroundTask;
import base.android.view.CommonEmptyView;
import base.util.ui.listview.ChildItem;
import base.util.ui.listview.ChildVisitor;
import base.util.ui.listview.GroupItem;
import base.util.ui.listview.ListPosition;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;
import base.util.ui.titlebar.TitlebarVisibilityListener;

import com.qualevex.fgelv.lib.FloatingGroupExpandableListView;
import com.velvatra.duplicates.DuplicateFile;
import com.velvatra.duplicates.DuplicateFinder;
import com.velvatra.duplicates.DuplicateGroup;
import com.velvatra.search.SearchIndex;
import com.jaldatra.toolkits.feature_clean.R;
import lanbetra.toolbox.full.clean.StatusBarHelper;
import popup.menu.action.ActionPopup;
import popup.menu.action.PopupEntry;
import base.android.dialog.MaterialDialog;
import sdk.ui.theme.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DuplicateFileActivity extends BaseTitlebarFragmentActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, TitlebarVisibilityListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

    /**
     * Set once the user confirms selecting every copy in a group; from then on onChildClick no
     * longer asks, in any group.
     */
    public boolean skipConfirm = false;

    /**
     * True until the first loadDuplicates that has a scanner, which then applies mode 256 instead
     * of only refreshing the buttons.
     */
    private boolean firstLoad = true;

    private LinearLayout statusBar;

    private LinearLayout loadingView;
    private CommonEmptyView emptyView;

    private FloatingGroupExpandableListView listView;
    protected DuplicateFileListAdapter adapter;
    /**
     * A single thread, so scanner runs queued by repeated onResume calls execute one after
     * another.
     */
    private ExecutorService executor;

    /**
     * Created with the default constructor while the activity is built on the main thread, so
     * messages run on that thread's looper; exceptions in any case are printed and dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // arg1 is the group position and arg2 the child position.
                        adapter.removeChild(msg.arg1, msg.arg2);
                        break;
                    case 2:
                        loadDuplicates();
                        break;
                    case 3:
                        showLoading(true);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Button cleanButton;

    private DuplicateFinder scanner;

    /**
     * Returns true when no SD card path exists or below Lollipop, false when no URI has been
     * persisted, and otherwise true only if the first persisted URI resolves to a root inside the
     * SD card path and that directory is writable.
     */
    private boolean canUseSdCard(final Context context) {

        String sdCardPath = ExternalStorageUtils.getStoragePath(context, true);
        if (sdCardPath == null) {
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        if (PersistedUriUtil.getPersistedUris(context.getApplicationContext()).length == 0) {
            return false;
        }

        String uriRootPath = FileUtil.getStoragePath(PersistedUriUtil.getPersistedUris(context)[0],
                context.getApplicationContext());
        // A substring test: the SD card path must contain the URI's root path.
        boolean isFromSdCard = sdCardPath.contains(uriRootPath);
        boolean isPersistSuccess = false;
        if (isFromSdCard) {
            try {
                File mFile = new File(uriRootPath);
                isPersistSuccess = FileUtil.isDirectoryWritable(mFile, context);
            } catch (Exception e) {
                // On a failed writability check, or a root outside the SD card, the persisted URI
                // is overwritten with an empty string.
                PersistedUriUtil.savePersistedUri(context, "");
                isPersistSuccess = false;
            }

        } else {
            PersistedUriUtil.savePersistedUri(context, "");
        }

        return isPersistSuccess;
    }

    /**
     * For each group, takes the smallest (option 255) or largest (any other option) value in the
     * group's sizes list and compares each child's getLastModified() with it. The first matching
     * child stays unselected and every other child is selected; with children A, B and C where B
     * and C match, only B stays unselected. If no child matches, the whole group is selected.
     */
    private void applySelectionRule(int option) {
        List<GroupItem> groups = adapter.getGroups();
        for (GroupItem group : groups) {
            DuplicateGroup duplicateGroup = (DuplicateGroup) group;
            int count = duplicateGroup.getChildCount();

            long number = option == 255 ? Collections.min(duplicateGroup.sizes) :
                    Collections.max(duplicateGroup.sizes);

            List<ChildItem> children = duplicateGroup.items;
            // Starts at -1 so the first match brings it to 0 and is kept, while each later match
            // goes above 0 and is selected.
            int keepCount = -1;
            for (int x = 0; x < count; x++) {
                DuplicateFile file = (DuplicateFile) children.get(x);
                if (file.getLastModified() != number) {
                    file.selected = true;
                } else {
                    ++keepCount;
                    if (keepCount > 0) {
                        file.selected = true;
                    } else {
                        file.selected = false;
                    }
                }
            }

            int position = groups.indexOf(group);
            // Collapsing and re-expanding the group redraws its rows with the new selection.
            listView.collapseGroup(position);
            listView.expandGroup(position);
        }
    }

    private void toggleItem(DuplicateFile item) {
        item.selected = !item.selected;
        adapter.notifyDataSetChanged();
        refreshButtons();
    }

    /**
     * With anything selected, back clears the selection (mode 254) instead of closing; a second
     * back then finishes.
     */
    private void handleBack() {
        if (!adapter.isEmpty() && adapter.countSelected() > 0) {
            applyMode(254);
        } else {
            finish();
        }
    }

    /**
     * Rebuilds the adapter from the finder's result map, whose keys become group keys and whose
     * values are file paths.
     */
    private void loadDuplicates() {
        if (adapter != null) {
            adapter.clear();
        }
        // With no scanner the adapter is left cleared and the loading view is left as it was.
        if (scanner != null) {
            Map<String, List<String>> map = scanner.getResults();
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                List<String> values = map.get(key);
                List<DuplicateFile> newValues = new ArrayList<>();
                for (String path : values) {
                    File targetFile = new File(path);
                    // Paths no longer on disk are skipped, which is how deleted files leave the
                    // list after a reload.
                    if (targetFile.exists()) {
                        newValues.add(new DuplicateFile(key, targetFile));
                    }
                }

                // A group needs two surviving files: three paths with one deleted still form a
                // group, while two paths with one deleted are dropped.
                if (newValues.size() < 2) {
                    continue;
                }

                DuplicateGroup group = new DuplicateGroup(key);
                for (DuplicateFile item : newValues) {
                    adapter.setChild(group, item);
                }
            }

            showLoading(false);

            // Only the first load auto-selects; later reloads just update the buttons and title.
            if (firstLoad) {
                applyMode(256);
                this.firstLoad = false;
            } else {
                refreshButtons();
            }
        }
    }

    /**
     * While loading, hides everything but the loading view. Afterwards it shows the empty view
     * when there are no groups, and shows the clean button, status bar and titlebar action only
     * when at least one child exists.
     */
    private void showLoading(boolean showLoading) {
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        listView.setVisibility(showLoading ? View.GONE : View.VISIBLE);
        if (showLoading) {
            emptyView.setVisibility(View.GONE);
            cleanButton.setVisibility(View.GONE);
            statusBar.setVisibility(View.GONE);
            setActionVisibility(View.GONE);
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
        } else {
            boolean showEmpty = adapter.getGroups().isEmpty();
            emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            if (emptyView.getVisibility() == View.VISIBLE) {
                findViewById(R.id.bottom_ll).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
            }

            int totalCount = adapter.getTotalChildCount();
            if (totalCount > 0) {
                cleanButton.setVisibility(View.VISIBLE);
                statusBar.setVisibility(View.VISIBLE);

                // The status bar shows the total file count and the adapter's total size formatted
                // for display.
                StatusBarHelper.setStatusText(statusBar, getActivityContext().getString(R.string.installer_status_amount) + ": " + totalCount);
                StatusBarHelper.setStatusValue(statusBar, getActivityContext().getString(R.string.memory_usage) + ": " + Formatter.formatFileSize(getActivityContext(), adapter.getTotalSize()));
                setActionVisibility(View.VISIBLE);

            } else {
                cleanButton.setVisibility(View.GONE);
                statusBar.setVisibility(View.GONE);
                setActionVisibility(View.GONE);
            }
        }
    }

    private void pauseThumbnailLoading() {
        adapter.pauseThumbnails();
    }

    private void resumeThumbnailLoading() {
        adapter.resumeThumbnails();
    }

    /**
     * 更新底部按钮和标题
     */
    public void refreshButtons() {

        // With no adapter or no groups, the button is hidden and the plain title is shown.
        if (adapter == null || adapter.getGroups().isEmpty()) {
            cleanButton.setVisibility(View.GONE);
            updateTitle(0);
            return;
        }
        cleanButton.setVisibility(View.VISIBLE);

        int count = adapter.countSelected();
        long size = adapter.getSelectedSize();

        String cleanButtonText = getString(R.string.clean);

        // The size is appended in parentheses only when nonzero; a zero size leaves just the clean
        // label.
        String sizeString = size == 0 ? "" : " (" + FileSizeUtils.formatFileSize(getActivityContext(), size) + ")";
        String buttonText = cleanButtonText + sizeString;
        // The button stays visible but is disabled while nothing is selected.
        cleanButton.setEnabled(count != 0);
        cleanButton.setText(buttonText);
        updateTitle(count);
    }

    /**
     * Modes 255 and 256 apply the selection rule and 254 clears every selection; any other value
     * only refreshes the buttons.
     */
    public void applyMode(int option) {
        switch (option) {
            case 255:
            case 256: {
                applySelectionRule(option);
                break;
            }
            case 254:
                setAllChecked(false);
                break;
        }
        refreshButtons();
    }

    /**
     * 初始化 下方按钮
     */
    public void initBottomButton() {
        cleanButton = (Button) findViewById(R.id.bottom_button_2);
        cleanButton.setText(R.string.clean);
        cleanButton.setOnClickListener(this);
        cleanButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.common_button_bg_selector));
        cleanButton.setTextColor(ThemeManager.getInstance().getColor(R.color.common_button_text_selector));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onSdCardPermissionResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 21 with RESULT_OK; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 21) {
            Uri uri = data.getData();
            String urlString = uri.toString();
            PersistedUriUtil.savePersistedUri(getActivityContext(), urlString);
            // Only the read and write grant flags from the result are kept when taking the
            // persistable permission.
            int takeFlags = data.getFlags();
            takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(uri, takeFlags);

            // The saved URI is checked at once; canUseSdCard clears a URI that is outside the SD
            // card or not writable, and a denial toast is shown.
            boolean result = canUseSdCard(getActivityContext());
            if (!result) {
                ToastUtil.showToast(getActivityContext(),
                        getActivityContext().getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Sets every child in every group, then collapses and re-expands each group to redraw it.
     */
    public void setAllChecked(boolean checked) {
        int groupCount = adapter.getGroupCount();
        for (int x = 0; x < groupCount; x++) {
            int childCount = ((DuplicateGroup) adapter.getGroup(x)).getChildCount();
            for (int y = 0; y < childCount; y++) {
                DuplicateFile item = (DuplicateFile) adapter.getChild(x, y);
                item.selected = checked;
            }
            listView.collapseGroup(x);
            listView.expandGroup(x);
        }
    }

    public void updateTitle(int number) {
        if (number > 0) {
            // Shows a selected-count title when the count is positive; zero falls back to the
            // plain title.
            showTitle(String.format(getString(R.string.selected_title), number + ""));
        } else {
            showTitle(getString(R.string.duplicate_title));
        }
    }

    @Override
    public void onVisibilityChanged(int option) {
        // Ignored while the list has no groups.
        if (adapter.getGroups().size() <= 0) {
            return;
        }
        // Positions 0, 1 and 2 map to modes 254 (clear), 255 and 256; other values do nothing.
        if (option == 0) {
            applyMode(254);
        } else if (option == 1) {
            applyMode(255);
        } else if (option == 2) {
            applyMode(256);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SD card permission handling uses Lollipop-only APIs, so it is reached only on
        // Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            onSdCardPermissionResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition,
                                long id) {
        DuplicateGroup group = (DuplicateGroup) adapter.getGroup(groupPosition);
        DuplicateFile item = (DuplicateFile) group.getChild(childPosition);
        if (!item.selected) {
            // Selecting the last unselected child would select every copy in the group, so the
            // confirm dialog is shown instead unless skipConfirm is set; the toggle then happens
            // in the dialog's onPositive.
            if (group.countSelected() == group.getChildCount() - 1 && !skipConfirm) {
                new ConfirmSelectDialog(item);
                return true;
            }
        }
        toggleItem(item);
        // Returns true so the list treats the click as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_button_2) {
            if (adapter.countSelected() > 0) {
                // When the adapter's selectedInStorage flag is set and SD card access is not
                // usable, a permission request replaces the delete; its callbacks do nothing.
                if (adapter.selectedInStorage
                        && !canUseSdCard(getActivityContext())) {
                    DialogUtils.requestStoragePermission(this,
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                }
                            },
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                } else if (!isFinishing()) {
                    // The confirm dialog is not opened while the activity is finishing.
                    new ConfirmDeleteDialog();
                }
            } else {
                ToastUtil.makeToast(getActivityContext(), getActivityContext().getString(R.string.select_none), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.titlebar_back_iv) {
            handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.duplicate_title);
        setContentView(R.layout.duplicate_file_layout);
        findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
        statusBar = (LinearLayout) findViewById(R.id.statusbar_ll);

        this.loadingView = (LinearLayout) findViewById(R.id.ln_loading);
        this.emptyView = (CommonEmptyView) findViewById(R.id.ln_empty);

        listView = (FloatingGroupExpandableListView) findViewById(R.id.processList);

        View view = new View(getActivityContext());
        // A 56dp blank footer, added as not selectable, leaves empty space below the last row.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getActivityContext(), 56.0F)));
        listView.addFooterView(view, null, false);

        listView.setOnChildClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);

        adapter = new DuplicateFileListAdapter(this);
        listView.setAdapter(adapter);

        initBottomButton();

        // Created here for onResume, which always runs after onCreate.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancels the finder and drops its results before shutting the executor down; shutdown
            // lets already queued runs finish but accepts no new ones.
            if (scanner != null) {
                scanner.cancel();
                scanner.clearResults();
                scanner = null;
            }
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Keeps the group's expanded flag in step with the list.
        adapter.getGroup(groupPosition).setExpanded(false);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        adapter.getGroup(groupPosition).setExpanded(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to handleBack, and false is returned instead of passing the key to the
            // superclass.
            handleBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If this is a fresh start
        if (scanner == null) {
            // The finder is created once and kept, so each later resume runs the same finder
            // again.
            this.scanner = new DuplicateFinder(getActivityContext(), handler);
        }
        // Queued on every resume, not only the first.
        executor.execute(scanner);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Ignore scrolling events
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle resumes thumbnail loading and leaves selection mode. Scrolling pauses loading and
        // enters selection mode.
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setSelectionMode(false);
            resumeThumbnailLoading();
        } else {
            adapter.setSelectionMode(true);
            pauseThumbnailLoading();
        }
    }

    @Override
    public void onTitlebarActionClick(View v) {
        super.onTitlebarActionClick(v);
        // Opens the sort menu anchored at the tapped action view.
        new SortMenu(v);
    }

    /**
     * Builds and shows the delete confirmation in its constructor and serves as its own button
     * callback; construction errors are swallowed, and then no dialog appears.
     */
    private class ConfirmDeleteDialog extends MaterialDialog.ButtonCallback {

        private ConfirmDeleteDialog() {
            try {
                String duplicate_delete_title = getActivityContext().getResources().getString(R.string.duplicate_delete_title);

                MaterialDialog.Builder builder = new MaterialDialog.Builder(DuplicateFileActivity.this);
                builder.title(duplicate_delete_title);
                builder.content(R.string.duplicate_delete_content);
                builder.positiveText(R.string.duplicate_dialog_ok);
                builder.negativeText(R.string.duplicate_dialog_cancle);
                builder.callback(this);
                builder.show();
            } catch (Exception e) {
            }
        }


        @Override
        public void onPositive(MaterialDialog dialog) {
            DeleteDuplicatesTask task = new DeleteDuplicatesTask();
            // An empty positions array makes the task delete every selected child.
            task.execute(new ListPosition[0]);
        }

    }

    /**
     * Shown when a click would select every copy in a group; keeps the clicked item so it can be
     * toggled on confirm.
     */
    private class ConfirmSelectDialog extends MaterialDialog.ButtonCallback {

        private DuplicateFile item;


        private ConfirmSelectDialog(DuplicateFile duplicateFile) {
            item = duplicateFile;

            MaterialDialog.Builder builder = new MaterialDialog.Builder(DuplicateFileActivity.this);
            builder.title(R.string.duplicate_select_title);
            builder.content(R.string.duplicate_select_content);
            builder.positiveText(R.string.duplicate_dialog_ok);
            builder.negativeText(R.string.duplicate_dialog_cancle);
            builder.callback(this);
            builder.show();
        }


        @Override
        public void onPositive(MaterialDialog dialog) {
            // Set before toggling, so later clicks skip this dialog.
            skipConfirm = true;
            toggleItem(item);
        }

    }

    /**
     * Deletes either one given position or, with no positions, every selected child, counting the
     * files and bytes actually removed; onPostExecute reports the totals and reloads the list.
     */
    private class DeleteDuplicatesTask extends BackgroundTask<ListPosition, String, Void> {
        private MaterialDialog progressDialog;
        private int deletedCount = 0;
        private long deletedBytes = 0;

        public DeleteDuplicatesTask() {
        }

        private void deleteItem(int groupPosition, int childPosition) {
            DuplicateFile item = (DuplicateFile) adapter.getChild(groupPosition, childPosition);
            File file = new File(item.path);
            // Length is read before deleting, because File.length() returns 0 once the file is
            // gone.
            long size = file.length();

            if (FileUtil.deleteWithContext(file, getActivityContext().getApplicationContext())) {
                SearchIndex.getInstance(getActivityContext()).removePath(item.path, false);
                ++deletedCount;
                deletedBytes += size;
            }
            // Published whether or not the delete succeeded, so the progress bar advances once per
            // attempted item.
            publishProgress(new String[]{item.name});
            // Rows stay until onPostExecute reloads: removing them now would shift the walk's positions.
        }

        @Override
        protected Void doInBackground(final ListPosition... positions) {
            try {
                // With positions given, the maximum progress is their count, but only positions[0]
                // is deleted.
                if (positions != null && positions.length > 0) {
                    // progressDialog is null if building it in onPreExecute threw.
                    if (progressDialog != null) {
                        progressDialog.setMaxProgress(positions.length);
                    }
                    deleteItem(positions[0].groupPosition, positions[0].childPosition);
                } else {
                    if (progressDialog != null) {
                        progressDialog.setMaxProgress(adapter.countSelected());
                    }
                    // Visits each child and deletes those still selected; the maximum progress is
                    // the selected count, matching one increment per attempt.
                    adapter.forEachChild(new ChildVisitor() {
                        @Override
                        public void visit(int groupPosition, int childPosition) {
                            if (adapter.isChildSelected(groupPosition, childPosition)) {
                                deleteItem(groupPosition, childPosition);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                String msg;
                // With no successful delete the no-files message is shown; otherwise the tip is
                // filled with the count and the freed bytes.
                if (deletedCount <= 0) {
                    msg = getActivityContext().getString(R.string.large_files_no_exist);
                } else {
                    msg = String.format(getActivityContext().getString(R.string.duplicate_delete_tip),
                            deletedCount + "", Formatter.formatFileSize(getActivityContext(), deletedBytes));
                }

                ToastUtil.makeToast(getActivityContext(),
                        msg, Toast.LENGTH_LONG).show();
                // Reloading from the finder's results drops deleted paths and any group left with
                // fewer than two files.
                loadDuplicates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... names) {
            super.onProgressUpdate(names);
            try {
                String fileName = names[0];
                // Names over 16 characters become their first 15 plus an ellipsis, so a
                // 20-character name shows as 18 characters while a 16-character one is kept.
                if (fileName.length() > 16) {
                    fileName = fileName.substring(0, 15).concat("...");
                }
                progressDialog.setContent(fileName);
                progressDialog.incrementProgress(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(DuplicateFileActivity.this);
                builder.content(getString(R.string.please_wait));
                builder.title(getString(R.string.deleting));
                builder.progress(false, 0, true);
                builder.autoDismiss(false);
                progressDialog = builder.build();
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Offers uncheck-all, newest and oldest entries; the chosen position, not the action id, goes
     * to onVisibilityChanged.
     */
    private class SortMenu implements ActionPopup.OnItemClickListener {

        public SortMenu(View v) {
            ActionPopup actionPopup = new ActionPopup(DuplicateFileActivity.this, 1);
            actionPopup.setOnItemClickListener(this);
            actionPopup.addActionItem(new PopupEntry(0,
                    getString(R.string.duplicate_uncheck_all), null), true);
            actionPopup.addActionItem(new PopupEntry(1, getString(R.string.duplicate_newest),
                    null), true);
            actionPopup.addActionItem(new PopupEntry(2, getString(R.string.duplicate_oldest),
                    null), true);
            actionPopup.show(v);
        }

        @Override
        public void onItemClick(ActionPopup source, int pos, int actionId) {
            onVisibilityChanged(pos);
        }

    }

    @Override
    public boolean hasTitlebarAction() {
        return true;
    }

}
