/*
 * Lists the recent files that AudioStore finds and lets the user open them, sort them by name or
 * time, and select several for the actions in FileOperationLayout. onResume calls refresh, which
 * starts a LoadTask. The task clears the shared lists, scans, fills files and the image path list
 * in sorted order, then builds a fresh FileAdapter and binds the operation bar to it. Selection is
 * kept in each FileHolder's selected flag. The adapter's selectMode and updateSelectUi keep the
 * checkboxes, the select-all button, the sort menu and the operation bar in step. onViewCreated
 * has to run first, because it creates the lists, cache and views that the task and adapter use.
 */
package com.velvatra;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.audio.FileUtils;
import com.velvatra.audio.MimeTypeRegistry;
import com.velvatra.files.FileHolder;
import com.velvatra.view.FileOperationLayout;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import task.async.core.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import base.android.dialog.MaterialDialog;

/**
 * 最近文件
 */
public class FileRecentFragment extends BaseFragment implements FileDeleteCallback {
    private RecyclerView recyclerView;
    private FileAdapter adapter;

    private LoadTask loadTask;
    private LinearLayout loadingView;
    private LinearLayout emptyView;
    /**
     * Shared list: LoadTask clears and refills it, sortFiles reorders it in place, and each
     * FileAdapter holds this same reference rather than a copy.
     */
    private ArrayList<FileHolder> files;
    /**
     * Absolute paths of the image files that still exist, in the current sort order; sortFiles
     * rebuilds it.
     */
    private ArrayList<String> paths;
    private ThumbnailLoader thumbnailLoader;
    /**
     * Child count per File, computed the first time a row is bound so that later binds do not list
     * the directory again.
     */
    private HashMap<File, Integer> countCache;
    /**
     * 0 sorts by name and 1 by time, matching the item order in SortDialog; it is persisted under
     * "key_file_recent_sort".
     */
    private int sortOrder;
    /**
     * A new random id each time the view is created; it is passed to scan and to cancel, so
     * onDestroy stops only this fragment's scan.
     */
    private String sessionId;
    private IconicsTextView selectView;
    private SelectAllListener selectAllListener;
    private IconicsTextView menuView;
    private FileOperationLayout operationLayout;

    /**
     * The suffix check is case sensitive and lists only all-lower and all-upper forms, so "a.jpg"
     * and "a.JPG" match but "a.Jpg" does not.
     */
    private boolean isImageFile(String file) {
        return file.endsWith(".jpg") || file.endsWith(".JPG") || file.endsWith(".jpeg") || file.endsWith(".JPEG") || file.endsWith(".png") || file.endsWith(".PNG")
                || file.endsWith(".gif") || file.endsWith(".GIF") || file.endsWith(".bmp") || file.endsWith(".BMP");
    }

    /**
     * The empty view can appear only after loading ends and the list is empty; while loading, the
     * list and sort menu are hidden.
     */
    private void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        menuView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (isLoading) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sorts files in place, then rebuilds paths from the new order, skipping files that no longer
     * exist and files that are not images.
     */
    private void sortFiles(int order) {
        com.velvatra.audio.AudioStore.sortFiles(files, order);
        paths.clear();
        for (int index = 0; index < files.size(); index++) {
            File file = files.get(index).getFile();
            if (file.exists()) {
                if (isImageFile(file.getName())) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * With 0 selected, the selection controls hide and the sort menu returns. If every file is
     * selected, the button shows the select-none icon, so the next tap clears all. Otherwise it
     * shows select-all. Example: 3 files with 2 checked gives the select-all icon and a refreshed
     * operation bar.
     */
    private void updateSelectUi(int selectLength) {
        if (selectLength == 0) {
            selectView.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuView.setVisibility(View.VISIBLE);
        } else {
            if (selectLength == adapter.getFileCount()) {
                selectView.setVisibility(View.VISIBLE);
                selectView.setText("{FMT_ICON_SELECT_NONE}");
                operationLayout.setVisibility(View.VISIBLE);
                operationLayout.refresh();
                menuView.setVisibility(View.GONE);
            } else {
                selectView.setVisibility(View.VISIBLE);
                selectView.setText("{FMT_ICON_SELECT_ALL}");
                operationLayout.setVisibility(View.VISIBLE);
                operationLayout.refresh();
                menuView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the list: resets the lists and UI, scans for recent files, sorts them, then shows
     * them through a new adapter.
     */
    private class LoadTask extends BackgroundTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
            files.clear();
            paths.clear();
            // Leaves select mode on the old adapter so its checkboxes and the operation bar do not
            // stay visible over the reloaded list.
            if (adapter != null && adapter.isSelectMode()) {
                adapter.setSelectMode(false);
                updateSelectUi(0);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The scan is tagged with sessionId so that onDestroy can cancel this particular scan.
            com.velvatra.audio.AudioStore.getInstance().scan(getContext(), sessionId);
            for (File f : com.velvatra.audio.AudioStore.getInstance().getRecentFiles()) {
                files.add(new FileHolder(f, getContext()));
            }
            // Sorting before the adapter exists means the first display already follows the saved
            // order.
            sortFiles(sortOrder);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setLoading(false);
            // A new adapter is made on each load, so the operation bar is bound again to act on
            // the current list.
            adapter = new FileAdapter(files);
            recyclerView.setAdapter(adapter);
            operationLayout.bind(getSelf(), adapter, "v8_fm_recent");
        }
    }

    /**
     * Holds the plain spacer view placed after the last file.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View root) {
            super(root);
        }
    }

    /**
     * Caches the views of one item_filelist row so binding avoids repeated lookups.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView icon;
        public TextView primaryText;
        public TextView secondaryText;
        public TextView tertiaryText;
        public View itemView;
        public View itemLayout;

        public ItemViewHolder(View root) {
            super(root);
            this.itemView = root;
            this.itemLayout = root.findViewById(com.jaldatra.toolkits.feature_clean.R.id.item_ll);
            this.icon = (ImageView) root.findViewById(com.jaldatra.toolkits.feature_clean.R.id.icon);
            this.primaryText = (TextView) root.findViewById(com.jaldatra.toolkits.feature_clean.R.id.primary_info);
            this.secondaryText = (TextView) root.findViewById(com.jaldatra.toolkits.feature_clean.R.id.secondary_info);
            this.tertiaryText = (TextView) root.findViewById(com.jaldatra.toolkits.feature_clean.R.id.tertiary_info);
            this.checkBox = (CheckBox) root.findViewById(com.jaldatra.toolkits.feature_clean.R.id.checkbox_cb);
        }
    }

    /**
     * Shows one row per FileHolder plus a trailing footer; the selected flags live on the holders,
     * so they stay in the shared list across rebinds.
     */
    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FileHolderProvider {
        private ArrayList<FileHolder> files;
        private boolean selectMode = false;
        /**
         * -1 keeps the padding read from the row layout; any other value replaces the left and
         * right padding and sets top and bottom to 0.
         */
        private int savedPadding = -1;

        public FileAdapter(ArrayList<FileHolder> files) {
            this.files = files;
        }

        /**
         * Returns a new list of the holders whose flag is set, in list order; it is empty when
         * nothing is checked.
         */
        @Override
        public ArrayList<FileHolder> getCheckedItems() {
            ArrayList<FileHolder> items = new ArrayList<>();
            for (FileHolder holder : files) {
                if (holder.selected) {
                    items.add(holder);
                }
            }
            return items;
        }

        public int getFileCount() {
            return files.size();
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        /**
         * Redraws every row so the checkboxes and click listeners switch between normal and select
         * behaviour.
         */
        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            notifyDataSetChanged();
        }

        /**
         * Only changes the flags; the caller must notify or call setSelectMode for the rows to
         * redraw.
         */
        public void setAllSelected(boolean selected) {
            for (FileHolder holder : files) {
                holder.selected = selected;
            }
        }

        @Override
        public int getItemCount() {
            // The extra position is the footer; with no files the count is 1 and only the footer
            // shows.
            return files.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the footer (type 1). Example: 4 files give a count of 5, so
            // position 4 is the footer.
            if (position + 1 == getItemCount()) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Footer holders need no binding.
            if (holder instanceof ItemViewHolder) {
                final FileHolder item = files.get(position);

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.icon.setTag(item.getFile().getAbsolutePath());
                if (item.getFile().isDirectory()) {
                    itemViewHolder.icon.setImageDrawable(item.getIcon());
                } else {
                    thumbnailLoader.loadThumbnail(item, itemViewHolder.icon);
                }
                // Padding is read before setBackgroundResource because a background drawable with
                // its own padding replaces the view's padding; the values are reapplied at the end
                // of the method.
                final int bottomPadding = itemViewHolder.itemLayout.getPaddingBottom();
                final int topPadding = itemViewHolder.itemLayout.getPaddingTop();
                final int rightPadding = itemViewHolder.itemLayout.getPaddingRight();
                final int leftPadding = itemViewHolder.itemLayout.getPaddingLeft();
                itemViewHolder.primaryText.setText(item.getName());
                String appendText = "";
                File f = item.getFile();
                // The count is cached on first sight. File.list returns null for a plain file or
                // an unreadable directory, which stores 0. Plain files show their size in every
                // branch, so the cached count only matters for directories.
                if (!countCache.containsKey(f)) {
                    String[] children = f.list();
                    if (children != null) {
                        countCache.put(f, children.length);
                        appendText = f.isDirectory() ? (children.length + " " + getContext().getString(com.jaldatra.toolkits.feature_clean.R.string.items)) : item.getFormattedSize(getContext(), false);
                    } else {
                        countCache.put(f, 0);
                        appendText = f.isDirectory() ? ("0 " + getContext().getString(com.jaldatra.toolkits.feature_clean.R.string.items)) : item.getFormattedSize(getContext(), false);
                    }
                } else {
                    appendText = f.isDirectory() ? (countCache.get(f) + " " + getContext().getString(com.jaldatra.toolkits.feature_clean.R.string.items)) : item.getFormattedSize(getContext(), false);
                }

                // The second line shows the date; the third shows the item count for a directory
                // or the size for a file.
                itemViewHolder.secondaryText.setText(item.getFormattedDate(getContext()));
                itemViewHolder.tertiaryText.setText(appendText);
                itemViewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                // In select mode a tap toggles the item and long press is turned off, so a long
                // press cannot start selection again.
                if (isSelectMode()) {
                    itemViewHolder.checkBox.setChecked(item.selected);
                    itemViewHolder.itemView.setOnLongClickListener(null);
                    itemViewHolder.itemLayout.setBackgroundResource(item.selected ? com.jaldatra.toolkits.feature_clean.R.drawable.item_selected : com.jaldatra.toolkits.feature_clean.R.drawable.item_selector);
                    itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.selected = !item.selected;
                            int selectLength = adapter.getCheckedItems().size();
                            updateSelectUi(selectLength);
                            // Unchecking the last checked item leaves select mode, so the list
                            // returns to normal clicks.
                            if (selectLength == 0) {
                                adapter.setSelectMode(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    itemViewHolder.itemLayout.setBackgroundResource(com.jaldatra.toolkits.feature_clean.R.drawable.item_selector);
                    // In normal mode a tap opens the item, and a long press selects it and enters
                    // select mode.
                    itemViewHolder.itemView.setOnClickListener(new FileRecentFragment.ItemClickListener(item, position));
                    itemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // position is captured at bind time, so this guard rejects a long
                            // press on a row whose index is now past the end of the list.
                            if (adapter != null && position >= adapter.getFileCount()) {
                                return false;
                            }
                            boolean long_click;
                            if (adapter != null && files.get(position) != null) {
                                long_click = true;
                                files.get(position).selected = true;

                                adapter.setSelectMode(true);
                                // The count passed is 1 because this row is the one just selected.
                                updateSelectUi(1);

                            } else {
                                long_click = false;
                            }

                            return long_click;
                        }
                    });
                }

                // Reapplies the padding that the background change may have overwritten.
                if (savedPadding == -1) {
                    itemViewHolder.itemLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                } else {
                    itemViewHolder.itemLayout.setPadding(savedPadding, 0, savedPadding, 0);
                }
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Type 0 inflates a file row; type 1 builds a 56dp empty spacer; any other type
            // returns null.
            if (type == 0) {
                View contactView = LayoutInflater.from(viewGroup.getContext()).inflate(com.jaldatra.toolkits.feature_clean.R.layout.item_filelist, viewGroup, false);
                return new FileRecentFragment.ItemViewHolder(contactView);
            } else if (type == 1) {
                // Empty spacer at the end of the list
                View footerView = new View(FileRecentFragment.this.getContext());
                int tableHeight = DensityUtils.dpToPx(FileRecentFragment.this.getContext(), 56.0F);
                footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, tableHeight));
                return new FileRecentFragment.FooterViewHolder(footerView);
            }

            return null;
        }
    }

    /**
     * Handles a tap on a row. In select mode it toggles the item the same way the row listener
     * does. Otherwise a directory opens FileManagerActivity with its path, and its name as keyword
     * and title, and a file is opened through FileUtils. Any exception from the launch is
     * swallowed, so a failed open leaves the screen unchanged.
     */
    private class ItemClickListener implements View.OnClickListener {
        FileHolder holder;
        public ItemClickListener(FileHolder holder, int position) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (adapter.isSelectMode()) {
                holder.selected = !holder.selected;
                int selectLength = adapter.getCheckedItems().size();
                updateSelectUi(selectLength);
                if (selectLength == 0) {
                    adapter.setSelectMode(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                selectView.setVisibility(View.GONE);
                try {
                    if (holder.getFile().isDirectory()) {
                        Intent intent = new Intent(getContext(), FileManagerActivity.class);
                        intent.putExtra("fileUri", holder.getFile().getAbsolutePath());
                        intent.putExtra("locateKeyword", holder.getName());
                        intent.putExtra("changeTitle", holder.getName());
                        startActivity(intent);
                    } else {
                        FileUtils.openFileExternally(holder.getFile(), getContext());
                    }
                } catch (Exception e) {
                    //ignored
                }
            }
        }
    }

    /**
     * When everything is checked, a tap clears all and leaves select mode; otherwise it checks all
     * and redraws. The UI is then updated with the new count. Example: 5 of 5 checked goes to 0,
     * hiding the selection controls.
     */
    private class SelectAllListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (adapter.getCheckedItems().size() == adapter.getFileCount()) {
                adapter.setAllSelected(false);
                adapter.setSelectMode(false);
            } else {
                adapter.setAllSelected(true);
                adapter.notifyDataSetChanged();
            }
            updateSelectUi(adapter.getCheckedItems().size());
        }
    }

    /**
     * The dialog shows itself as soon as it is constructed, with the current sortOrder
     * preselected.
     */
    private class SortDialog implements MaterialDialog.ListCallbackSingleChoice {
        public SortDialog() {
            String[] items = new String[]{
                    getString(com.jaldatra.toolkits.feature_clean.R.string.file_sort_by_name),
                    getString(com.jaldatra.toolkits.feature_clean.R.string.file_sort_by_time)
            };
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(com.jaldatra.toolkits.feature_clean.R.string.file_sort_dialog_title));
            builder.items(items);
            builder.itemsCallbackSingleChoice(sortOrder, this);
            builder.show();
        }

        @Override
        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            // Index 0 sorts by name and 1 by time. Each choice re-sorts the shared list in place,
            // saves the order and redraws, so the choice survives later loads.
            if (which == 0) {
                sortOrder = 0;
                sortFiles(sortOrder);
                com.velvatra.audio.AudioStore.putInt(getContext(), "key_file_recent_sort", 0);
                adapter.notifyDataSetChanged();
            } else if (which == 1) {
                sortOrder = 1;
                sortFiles(sortOrder);
                com.velvatra.audio.AudioStore.putInt(getContext(), "key_file_recent_sort", 1);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    }

    /**
     * Returns true when it left select mode, so callers such as the title bar handler know the tap
     * was used and do not also close the screen.
     */
    public boolean exitSelectMode() {
        if (adapter != null && adapter.isSelectMode()) {
            updateSelectUi(0);
            adapter.setSelectMode(false);
            adapter.setAllSelected(false);
            return true;
        }
        return false;
    }

    /**
     * Skips the call while a load is running, so two tasks never clear and fill the shared lists
     * at the same time.
     */
    @Override
    public void refresh() {
        if (loadTask != null && loadTask.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
            return;
        }
        loadTask = new LoadTask();
        loadTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_operation_layout, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops this session's scan, cancels any pending load, and releases the thumbnail loader.
        com.velvatra.audio.AudioStore.getInstance().cancel(true, sessionId);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (thumbnailLoader != null) {
            thumbnailLoader.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is rebuilt each time the screen becomes active.
        refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A title bar tap first leaves select mode and finishes the activity only when there was
        // no selection to leave.
        view.findViewById(com.jaldatra.toolkits.feature_clean.R.id.titlebar_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exitSelectMode()) {
                    getActivity().finish();
                }
            }
        });

        files = new ArrayList<>();
        paths = new ArrayList<>();
        countCache = new HashMap<File, Integer>();
        // Restores the persisted sort order before the first load uses it.
        sortOrder = com.velvatra.audio.AudioStore.getInt(getContext(), "key_file_recent_sort");
        sessionId = UUID.randomUUID().toString();
        thumbnailLoader = new ThumbnailLoader(getActivity());
        MimeTypeRegistry.getInstance(getContext());

        selectView = (IconicsTextView) view.findViewById(R.id.tv_select);
        selectView.setVisibility(View.GONE);
        selectAllListener = new SelectAllListener();
        selectView.setOnClickListener(selectAllListener);
        menuView = (IconicsTextView) view.findViewById(R.id.tv_menu);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SortDialog();
            }
        });
        operationLayout = (FileOperationLayout) view.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        operationLayout.setVisibility(View.GONE);

        loadingView = (LinearLayout) view.findViewById(com.jaldatra.toolkits.feature_clean.R.id.ln_loading);
        emptyView = (LinearLayout) view.findViewById(com.jaldatra.toolkits.feature_clean.R.id.ln_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pauses thumbnail loading while the list moves and resumes it when scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    thumbnailLoader.resume();
                } else {
                    thumbnailLoader.pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Passed to operationLayout.bind as the fragment the operations belong to.
     */
    protected BaseFragment getSelf() {
        return this;
    }

}
