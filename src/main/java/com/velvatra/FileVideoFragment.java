/*
 * Shows a list of files gathered by an AudioStore scan, lets the user sort, open and multi-select
 * them, and hands the selection to a FileOperationLayout. Every resume calls refresh, which runs
 * LoadFilesTask. Before the scan, the task clears fileList and installs a callback that appends
 * one FileHolder per found path. The scan then runs under requestTag, and afterwards the list is
 * sorted, wrapped in a fresh FileAdapter and bound to the operation layout. fileList is shared by
 * the scan callback, the adapter and the sort dialog, so sorting it in place is seen by the
 * adapter directly. Selection lives in each FileHolder's selected flag, and each change to it is
 * reported through updateSelectionUi.
 */
package com.velvatra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.audio.AudioStore;
import com.velvatra.audio.FileUtils;
import com.velvatra.files.FileHolder;
import com.velvatra.types.OtherType;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;
import sdk.ui.theme.ThemeManager;
import de.greenrobot.event.EventBus;
import task.async.core.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FileVideoFragment extends FileOperationFragment implements FileDeleteCallback {

    /**
     * Null until the first load finishes, and replaced by a new adapter after every load.
     */
    private FileAdapter adapter;

    /**
     * Random id made in onViewCreated that tags this fragment's scans so onDestroy can cancel
     * exactly them.
     */
    private String requestTag;

    /**
     * 0 sorts by name and 1 by time, matching the sort dialog's item order; it is read from and
     * saved under key_file_videos_sort.
     */
    private int sortOrder;
    /**
     * Kept so refresh can skip while a load is running and onDestroy can cancel it.
     */
    private LoadFilesTask loadTask;

    private ThumbnailLoader imageLoader;

    private FileOperationLayout operationLayout;

    private RecyclerView recyclerView;

    private LinearLayout loadingLayout;
    private CommonEmptyView emptyView;

    /**
     * Created once per view and cleared and refilled by each load; the adapter holds this same
     * list object, not a copy.
     */
    private ArrayList<FileHolder> fileList;

    private IconicsTextView selectAllView, menuView;

    private SelectAllListener selectAllListener;


    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_operation_layout, null);
    }

    /**
     * The scan callback is dropped before the scan for requestTag is cancelled, so the store can
     * no longer append paths to fileList; then the load task is cancelled and the thumbnail loader
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AudioStore.getInstance().setCallback(null);
        AudioStore.getInstance().cancel(true, requestTag);
        if (loadTask != null) loadTask.cancel(true);

        if (imageLoader != null) imageLoader.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so files changed while away are picked up; refresh ignores the
        // call if a load is still running.
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when the class has no event handler methods; that case is ignored so the
        // fragment still starts.
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }

        LinearLayout headLayout = (LinearLayout) view.findViewById(R.id.titlebar_ll);
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title bar tap first leaves selection mode, and only when nothing was being
                // selected does it close the activity.
                if (!exitSelectionMode()) {
                    getActivity().finish();
                }
            }
        });

        imageLoader = new ThumbnailLoader(getActivity());
        fileList = new ArrayList<FileHolder>();
        // Read before the first load so onPostExecute sorts with the saved order.
        sortOrder = AudioStore.getInt(getContext(), "key_file_videos_sort");
        requestTag = UUID.randomUUID().toString();

        selectAllView = (IconicsTextView) view.findViewById(R.id.tv_select);
        selectAllView.setVisibility(View.GONE);
        selectAllListener = new SelectAllListener();
        selectAllView.setOnClickListener(selectAllListener);

        menuView = (IconicsTextView) view.findViewById(R.id.tv_menu);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SortDialog();
            }
        });
        operationLayout = (FileOperationLayout) view.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        // Hidden until updateSelectionUi sees at least one checked item.
        operationLayout.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) view.findViewById(R.id.ln_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * While loading, only the loading layout shows; afterwards the list shows, plus the empty view
     * when there are no files, and the sort menu only when there are files. Example: a load that
     * finds zero files shows the empty view and hides the menu.
     */
    private void showLoading(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            emptyView.setVisibility(View.GONE);
            menuView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
            menuView.setVisibility(fileList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Posts the checked count as an OtherType event, then switches the header. A count of 0
     * restores the sort menu and hides the selection controls; otherwise the operation bar shows,
     * and the select icon tells whether everything is checked. Example with 5 files: 5 checked
     * shows the select-none icon, 2 checked the select-all icon.
     */
    private void updateSelectionUi(int checked) {
        EventBus.getDefault().post(new OtherType(checked));
        if (checked == 0) {
            selectAllView.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuView.setVisibility(View.VISIBLE);
        } else if (checked == adapter.getFileCount()) {
            selectAllView.setVisibility(View.VISIBLE);
            selectAllView.setText("{FMT_ICON_SELECT_NONE}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.refresh();
            menuView.setVisibility(View.GONE);
        } else {
            selectAllView.setVisibility(View.VISIBLE);
            selectAllView.setText("{FMT_ICON_SELECT_ALL}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.refresh();
            menuView.setVisibility(View.GONE);
        }
    }


    @Override
    public void refresh() {
        // Only one load at a time: a second task would clear fileList and replace the scan
        // callback while the first is still filling it.
        if (loadTask != null && loadTask.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
            return;
        }
        loadTask = new LoadFilesTask();
        loadTask.execute();
    }

    /**
     * Returns true when it consumed the action by leaving selection mode, so callers such as the
     * title bar know not to act further; it also clears every selected flag.
     */
    public boolean exitSelectionMode() {
        if (adapter != null && adapter.isSelectionMode()) {
            updateSelectionUi(0);
            adapter.setSelectionMode(false);
            adapter.setAllSelected(false);
            return true;
        }
        return false;
    }

    /**
     * Works as a toggle: when every file is checked it clears them all and leaves selection mode,
     * otherwise it checks them all. Example: 3 of 5 checked becomes 5 of 5, and a second tap
     * clears to 0 and exits.
     */
    private class SelectAllListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (adapter.getCheckedItems().size() == adapter.getFileCount()) {
                adapter.setAllSelected(false);
                adapter.setSelectionMode(false);
            } else {
                adapter.setAllSelected(true);
                // setAllSelected does not notify, so the redraw is done here; the other branch is
                // redrawn by setSelectionMode.
                adapter.notifyDataSetChanged();
            }
            // Recounts after the change so the header matches the new state.
            updateSelectionUi(adapter.getCheckedItems().size());
        }

    }

    private class FileViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public View itemLayout;

        public ImageView icon;

        public TextView primaryText;
        public TextView secondaryText;
        public TextView tertiaryText;

        public CheckBox checkBox;

        public FileViewHolder(View view) {
            super(view);
            itemView = view;
            itemLayout = view.findViewById(R.id.item_ll);
            icon = (ImageView) view.findViewById(R.id.icon);
            primaryText = (TextView) view.findViewById(R.id.primary_info);
            secondaryText = (TextView) view.findViewById(R.id.secondary_info);
            tertiaryText = (TextView) view.findViewById(R.id.tertiary_info);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_cb);
        }
    }

    /**
     * Shows one row per FileHolder plus a trailing spacer row, and through getCheckedItems acts as
     * the FileHolderProvider for the operation layout.
     */
    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FileHolderProvider {
        private ArrayList<FileHolder> items;
        private boolean selectionMode = false;
        /**
         * -1 keeps each row's own padding; any other value sets the left and right padding to it
         * and the top and bottom padding to 0.
         */
        private int itemPadding = -1;

        public FileAdapter(ArrayList<FileHolder> items) {
            this.items = items;
        }

        @Override
        public ArrayList<FileHolder> getCheckedItems() {
            // Builds a new list on each call, in list order, so every count of checked items is a
            // full pass over the files.
            ArrayList<FileHolder> files = new ArrayList<FileHolder>();
            for (FileHolder file : items) {
                if (file.selected) {
                    files.add(file);
                }
            }
            return files;
        }

        public int getFileCount() {
            return items.size();
        }

        public boolean isSelectionMode() {
            return selectionMode;
        }

        public void setSelectionMode(boolean selectionMode) {
            this.selectionMode = selectionMode;
            // Redraws all rows because checkbox visibility and click behaviour depend on this
            // flag.
            notifyDataSetChanged();
        }

        // one extra row at the end serves as a bottom spacer
        @Override
        public int getItemCount() {
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 3 files the count is 4, so position 3 is the spacer (type 1) and
            // positions 0 to 2 are file rows (type 0).
            return position + 1 == getItemCount() ? 1 : 0;
        }

        /**
         * Only changes flags; callers must notify the adapter themselves.
         */
        public void setAllSelected(boolean isAllSelected) {
            for (FileHolder holder : items) {
                holder.selected = isAllSelected;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Spacer rows have nothing to bind.
            if (viewHolder instanceof FileViewHolder) {
                final FileHolder fileHolder = items.get(position);
                FileViewHolder holder = (FileViewHolder) viewHolder;

                holder.icon.setTag(fileHolder.getFile().getAbsolutePath());
                imageLoader.loadThumbnail(fileHolder, holder.icon);
                // Padding is read before the background changes, because setting a background
                // drawable can replace a view's padding; it is put back at the end of binding.
                int paddingBottom = holder.itemLayout.getPaddingBottom();
                int paddingTop = holder.itemLayout.getPaddingTop();
                int paddingRight = holder.itemLayout.getPaddingRight();
                int paddingLeft = holder.itemLayout.getPaddingLeft();

                holder.primaryText.setText(fileHolder.getName());
                holder.secondaryText.setText(fileHolder.getFormattedDate(getContext()));
                holder.tertiaryText.setText(fileHolder.getFormattedSize(getContext(), false));

                holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

                // In selection mode, checked rows get the selected colour as background and a tap
                // toggles the row instead of opening the file.
                if (isSelectionMode()) {
                    holder.checkBox.setChecked(fileHolder.selected);
                    DensityUtils.setBackground(holder.itemLayout,
                            fileHolder.selected ? ThemeManager.getInstance().
                                    getDrawable(R.color.common_item_selected_color)
                                    : ThemeManager.getInstance().
                                    getDrawable(R.drawable.common_item_selector));
                    // Toggles this file. When the last check is removed, selection mode ends, and
                    // the whole list is redrawn so checkboxes and highlights follow.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fileHolder.selected = !fileHolder.selected;
                            int checked = adapter.getCheckedItems().size();
                            updateSelectionUi(checked);
                            if (checked == 0) {
                                adapter.setSelectionMode(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    DensityUtils.setBackground(holder.itemLayout, ThemeManager.getInstance()
                            .getDrawable(R.drawable.common_item_selector));

                    // Outside selection mode a tap opens the file, and a long press starts
                    // selection.
                    holder.itemView.setOnClickListener(new ItemClickListener(fileHolder, position));
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Long presses on positions past the last file, or while already
                            // selecting, are not handled.
                            if ((adapter != null && position >= adapter.getFileCount())
                                    || isSelectionMode())
                                return false;
                            if (adapter != null && items.get(position) != null) {
                                // Starts selection with just this file checked, which is why the
                                // header gets a count of 1.
                                items.get(position).selected = true;
                                adapter.setSelectionMode(true);
                                updateSelectionUi(1);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                }
                applyViewTheme(holder);
                if (itemPadding == -1) {
                    holder.itemLayout.setPadding(paddingLeft, paddingTop,
                            paddingRight, paddingBottom);
                } else {
                    holder.itemLayout.setPadding(itemPadding, 0, itemPadding, 0);
                }
            }
        }

        /**
         * Runs on every bind, so recycled rows take the title colour and checkbox drawable of the
         * theme now in effect.
         */
        private void applyViewTheme(FileViewHolder holder) {
            holder.primaryText.setTextColor(ThemeManager.getInstance()
                    .getColor(R.color.item_title_color));
            holder.checkBox.setButtonDrawable(ThemeManager.getInstance()
                    .getDrawable(R.drawable.base_checkbox_selector));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only yields 0 for file rows or 1 for the spacer; the spacer is a
            // plain view 56 dp tall.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
                return new FileViewHolder(view);
            } else if (viewType == 1) {
                View view = new View(getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 56)));
                return new EmptyViewHolder(view);
            } else {
                return null;
            }
        }

    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Splits a load into setup, scan and display steps, with the scan in doInBackground.
     */
    private class LoadFilesTask extends BackgroundTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Found paths arrive through the callback set in onPreExecute, not through a return
            // value.
            AudioStore.getInstance().scan(getContext(), requestTag);
            return null;
        }

        @Override
        protected void onPostExecute(Void b) {
            super.onPostExecute(b);
            // Sorted with the saved order before the adapter is built, so the first draw is
            // already in order.
            AudioStore.sortFiles(fileList, sortOrder);
            showLoading(false);
            // Each new adapter starts with selection mode off.
            adapter = new FileAdapter(fileList);
            recyclerView.setAdapter(adapter);
            operationLayout.bind(getBaseFragment(), adapter, "v8_fm_videos");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
            // Cleared so each load starts empty instead of appending to the previous results.
            fileList.clear();
            // The old adapter shares this list, which has just been emptied, so any selection on
            // it is ended first.
            if (adapter != null && adapter.isSelectionMode()) {
                adapter.setSelectionMode(false);
                updateSelectionUi(0);
            }
            AudioStore.getInstance().setCallback(new AudioStore.FileListCallback() {
                @Override
                public void onFileFound(String path) {
                    FileHolder fileHolder = new FileHolder(new File(path), getContext(), true);

                    fileList.add(fileHolder);
                }

            });
        }
    }

    /**
     * Checks selection mode at tap time, so the same listener either toggles the file or opens it.
     */
    private class ItemClickListener implements View.OnClickListener {

        FileHolder fileHolder;

        public ItemClickListener(FileHolder fileHolder, int position) {
            this.fileHolder = fileHolder;
        }

        @Override
        public void onClick(View view) {
            if (adapter.isSelectionMode()) {
                fileHolder.selected = !fileHolder.selected;
                int checked = adapter.getCheckedItems().size();
                updateSelectionUi(checked);
                if (checked == 0) adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
            } else {
                selectAllView.setVisibility(View.GONE);
                try {
                    FileUtils.openFileExternally(fileHolder.getFile(), getContext());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Building one shows the dialog at once with the current sortOrder preselected; no reference
     * to it is kept.
     */
    private class SortDialog implements MaterialDialog.ListCallbackSingleChoice {

        public SortDialog() {
            String[] items;
            items = new String[2];
            items[0] = getString(R.string.file_sort_by_name);
            items[1] = getString(R.string.file_sort_by_time);

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

            builder.title(getString(R.string.file_sort_dialog_title));
            builder.items(items);
            builder.itemsCallbackSingleChoice(sortOrder, this);
            builder.show();
        }

        @Override
        public boolean onSelection(MaterialDialog choiceDialog, View view, int i,
                                   CharSequence charSequence) {
            // Sorts fileList in place, saves the choice and redraws; indices other than 0 and 1
            // change nothing.
            if (i == 0) {
                sortOrder = 0;
                AudioStore.sortFiles(fileList, 0);
                AudioStore.putInt(getContext(), "key_file_videos_sort", 0);
                adapter.notifyDataSetChanged();
            } else if (i == 1) {
                sortOrder = 1;
                AudioStore.sortFiles(fileList, 1);
                AudioStore.putInt(getContext(), "key_file_videos_sort", 1);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    }
}
