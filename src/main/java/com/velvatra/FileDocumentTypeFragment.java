/*
 * Shows one kind of document file, picked by the "key_document_type" argument, as a list that the
 * user can sort, open, or multi-select for file operations. Each resume starts LoadFilesTask,
 * which scans storage through AudioStore, wraps the files as FileHolder objects in the shared
 * fileHolders list, sorts them, and hands that same list to a new FileAdapter. A long press enters
 * select mode, and every later change to the selection passes its count to updateSelectionState.
 * That method posts the count on EventBus and switches between the sort menu and the select-all
 * toggle with operation bar. onViewCreated must run before onResume, because refresh and the task
 * use the views and the list it creates.
 */
package com.velvatra;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.audio.AudioStore;
import com.velvatra.audio.FileUtils;
import com.velvatra.files.FileHolder;
import com.velvatra.icon.IconFactory;
import com.velvatra.types.OtherType;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import task.async.core.BackgroundTask;
import base.android.dialog.MaterialDialog;

public class FileDocumentTypeFragment extends FileOperationFragment implements FileDeleteCallback {

    private LinearLayout loadingLayout;
    private CommonEmptyView emptyView;
    private RecyclerView recyclerView;
    private LoadFilesTask loadTask;
    /**
     * One list instance for the fragment's view lifetime: the task refills it, the adapter renders
     * it, and the sort dialog reorders it in place.
     */
    private ArrayList<FileHolder> fileHolders;
    private int documentType;
    private FileAdapter adapter;
    private IconicsTextView selectView;
    private SelectAllClickListener selectAllListener;
    /**
     * Random id made per view creation; the scan is tagged with it so onDestroy can cancel that
     * scan alone.
     */
    private String taskId;
    private IconicsTextView menuView;
    /**
     * 0 sorts by name and 1 by time, matching the order of the sort dialog's items; it is restored
     * from and saved to "key_file_documents_sort".
     */
    private int sortOrder;
    private ThumbnailLoader thumbnailLoader;
    private FileOperationLayout operationView;

    private class LoadFilesTask extends BackgroundTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<File> files = new ArrayList<File>();
            Drawable icon = null;

            // The scan has to complete before the getDocumentFiles calls below, which read what it
            // collected.
            AudioStore.getInstance().scan(getContext(), taskId);

            // Type 0 gives Word files, 1 spreadsheets, 2 slides, 3 text and 4 PDF; any other value
            // leaves the list empty and the icon null, so the empty view appears.
            if (documentType == 0) {
                files = AudioStore.getInstance().getDocumentFiles(0);
                icon = IconFactory.getIcon(getContext(), "8");
            } else if (documentType == 1) {
                files = AudioStore.getInstance().getDocumentFiles(1);
                icon = IconFactory.getIcon(getContext(), "12");
            } else if (documentType == 2) {
                files = AudioStore.getInstance().getDocumentFiles(2);
                icon = IconFactory.getIcon(getContext(), "10");
            } else if (documentType == 3) {
                files = AudioStore.getInstance().getDocumentFiles(3);
                icon = IconFactory.getIcon(getContext(), "7");
            } else if (documentType == 4) {
                files = AudioStore.getInstance().getDocumentFiles(4);
                icon = IconFactory.getIcon(getContext(), "1");
            }

            // Every holder gets the single icon chosen for the type, so all rows of one screen
            // share it.
            for (File file : files) {
                FileHolder fileHolder = new FileHolder(file, icon, getContext());
                fileHolders.add(fileHolder);
            }

            // Sorts in place, so the adapter built in onPostExecute receives the list already in
            // the saved order.
            AudioStore.sortFiles(fileHolders, sortOrder);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs before the adapter is set, since showLoading chooses between the empty view and
            // the menu from whether fileHolders is empty.
            showLoading(false);
            // A new adapter is made on every load, so any selection state left in the old one is
            // discarded.
            adapter = new FileAdapter(fileHolders);
            recyclerView.setAdapter(adapter);
            operationView.bind(getBaseFragment(), adapter, "v8_fm_documents");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
            // Clearing happens on the UI thread before the background fill; without it a reload
            // would append duplicates to the previous results.
            fileHolders.clear();

            // Leaves select mode first, because the selected holders are about to be dropped;
            // passing 0 hides the operation bar and brings the menu back.
            if (adapter != null && adapter.isSelectMode()) {
                adapter.setSelectMode(false);
                updateSelectionState(0);
            }
        }
    }

    private void showLoading(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        // While loading, both the empty view and the sort menu are hidden; after loading, exactly
        // one of them is visible, the empty view for no files and the menu otherwise.
        if (show) {
            emptyView.setVisibility(View.GONE);
            menuView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(fileHolders.isEmpty() ? View.VISIBLE : View.GONE);
            menuView.setVisibility(fileHolders.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FileHolderProvider {

        private ArrayList<FileHolder> files;
        private boolean selectMode;
        /**
         * -1 keeps the item layout's own padding; any other value sets that horizontal padding
         * with zero vertical padding.
         */
        private int customPadding;

        public FileAdapter(ArrayList<FileHolder> files) {
            this.files = files;
            this.selectMode = false;
            this.customPadding = -1;
        }

        private void applyTheme(FileViewHolder holder) {
            holder.primaryText.setTextColor(sdk.ui.theme.ThemeManager.getInstance().getColor(R.color.tool_title));
            holder.checkBox.setButtonDrawable(sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        }

        @Override
        public ArrayList<FileHolder> getCheckedItems() {
            ArrayList<FileHolder> items = new ArrayList<FileHolder>();
            for (FileHolder fileHolder : files) {
                if (fileHolder.selected) {
                    items.add(fileHolder);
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

        public void setSelectMode(boolean select) {
            this.selectMode = select;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra row for the blank footer; with 3 files the count is 4.
            return files.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer (type 1); with 3 files positions 0 to 2 are
            // type 0 and position 3 is type 1.
            if (position+1 == getItemCount()) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Changes only the flags and does not notify, so callers must call setSelectMode or
         * notifyDataSetChanged to redraw.
         */
        public void setAllSelected(boolean select) {
            for (FileHolder fileHolder : files) {
                fileHolder.selected = select;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer's EmptyViewHolder fails this check, so footer rows bind nothing.
            if (holder instanceof FileViewHolder) {
                final FileHolder fileHolder = files.get(position);
                final FileViewHolder viewHolder = (FileViewHolder) holder;

                viewHolder.iconView.setImageDrawable(fileHolder.getIcon());

                // Padding is read before the background is replaced, because setting a background
                // drawable can reset a view's padding to the drawable's; it is restored at the end
                // of the bind.
                int bottomPadding = viewHolder.itemLayout.getPaddingBottom();
                int topPadding = viewHolder.itemLayout.getPaddingTop();
                int rightPadding = viewHolder.itemLayout.getPaddingRight();
                int leftPadding = viewHolder.itemLayout.getPaddingLeft();

                viewHolder.primaryText.setText(fileHolder.getName());
                viewHolder.secondaryText.setText(fileHolder.getFormattedDate(getContext()));
                viewHolder.tertiaryText.setText(fileHolder.getFormattedSize(getContext(), false));

                viewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);

                if (!isSelectMode()) {
                    app.util.DensityUtils.setBackground(viewHolder.itemLayout, sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));

                    viewHolder.rootView.setOnClickListener(new ItemClickListener(fileHolder, position));

                    viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Ignores presses at or past the file count, so the footer can never
                            // be selected.
                            if (adapter != null && position >= adapter.getFileCount()) {
                                return false;
                            }

                            // Returns false when already selecting, which leaves the tap to the
                            // click listener that toggles items.
                            if (isSelectMode()) {
                                return false;
                            }

                            if (adapter != null && files.get(position) != null) {
                                FileHolder fileHolder = files.get(position);
                                // The pressed item becomes the first selection, so the count
                                // passed below is 1.
                                fileHolder.selected = true;
                                adapter.setSelectMode(true);
                                updateSelectionState(1);

                                return true;
                            }
                            return false;
                        }
                    });
                } else {
                    viewHolder.checkBox.setChecked(fileHolder.selected);
                    app.util.DensityUtils.setBackground(viewHolder.itemLayout,
                            fileHolder.selected ? sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.color.common_item_selected_color) : sdk.ui.theme.ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles this item and recounts every flag; when the count drops to
                            // 0, select mode ends so the checkboxes go away.
                            fileHolder.selected = !fileHolder.selected;
                            int selectCount = adapter.getCheckedItems().size();
                            updateSelectionState(selectCount);
                            if (selectCount == 0) {
                                adapter.setSelectMode(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                applyTheme(viewHolder);

                if (customPadding == -1) {
                    viewHolder.itemLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                } else {
                    viewHolder.itemLayout.setPadding(customPadding, 0, customPadding, 0);
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
                return new FileViewHolder(v);
            } else if (viewType == 1) {
                // Blank footer below the last item
                View v = new View(getContext());
                // A fixed 56dp blank row that lets the last file scroll up past whatever overlays
                // the bottom of the list.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        app.util.DensityUtils.dpToPx(getContext(), 56.0F)));
                return new EmptyViewHolder(v);
            }

            return null;
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FileViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public View itemLayout;
        public ImageView iconView;
        public TextView primaryText;
        public TextView secondaryText;
        public TextView tertiaryText;
        public CheckBox checkBox;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.itemLayout = itemView.findViewById(R.id.item_ll);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
            this.primaryText = (TextView) itemView.findViewById(R.id.primary_info);
            this.secondaryText = (TextView) itemView.findViewById(R.id.secondary_info);
            this.tertiaryText = (TextView) itemView.findViewById(R.id.tertiary_info);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_cb);
        }
    }

    @Override
    public void refresh() {
        // Starts a load only when none is running, so two tasks never fill fileHolders at once; a
        // refresh during a load is dropped rather than queued.
        if (loadTask == null || loadTask.getStatus() != BackgroundTask.TaskStatus.RUNNING) {
            loadTask = new LoadFilesTask();
            loadTask.execute();
        }
    }

    private class SelectAllClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // When every file is checked, the tap clears them all and leaves select mode;
            // otherwise it checks them all. For example, with 5 files and 2 checked it checks all
            // 5, and the count of 5 then switches the icon to its "select none" form.
            if (adapter.getCheckedItems().size() == adapter.getFileCount()) {
                adapter.setAllSelected(false);
                adapter.setSelectMode(false);
            } else {
                adapter.setAllSelected(true);
                adapter.notifyDataSetChanged();
            }

            updateSelectionState(adapter.getCheckedItems().size());
        }
    }

    /**
     * Building an instance shows the dialog at once; the current sortOrder is the preselected
     * choice.
     */
    private class SortDialog implements MaterialDialog.ListCallbackSingleChoice {

        @Override
        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            if (which == 0) {
                sortOrder = 0;
                // Reordering the shared list in place and notifying is enough, since the adapter
                // holds that same list; the choice is saved so the next view creation reads it
                // back.
                AudioStore.sortFiles(fileHolders, sortOrder);
                AudioStore.putInt(getContext(), "key_file_documents_sort", sortOrder);
                adapter.notifyDataSetChanged();
            } else if (which == 1) {
                sortOrder = 1;
                AudioStore.sortFiles(fileHolders, sortOrder);
                AudioStore.putInt(getContext(), "key_file_documents_sort", sortOrder);
                adapter.notifyDataSetChanged();
            }
            // Returning true accepts the choice; an index other than 0 or 1 changes nothing.
            return true;
        }

        public SortDialog() {
            String[] items = new String[]{getString(R.string.file_sort_by_name), getString(R.string.file_sort_by_time)};
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.file_sort_dialog_title));
            builder.items(items);
            builder.itemsCallbackSingleChoice(sortOrder, this);
            builder.show();
        }

    }

    /**
     * Returns true when it consumed the action by leaving select mode, so the title bar only
     * finishes the activity when nothing was selected.
     */
    public boolean exitSelectionMode() {
        if (adapter != null && adapter.isSelectMode()) {
            updateSelectionState(0);
            adapter.setSelectMode(false);
            adapter.setAllSelected(false);
            return true;
        }
        return false;
    }

    private void updateSelectionState(int selectCount) {
        // Every change in the selection count is posted as an OtherType event, including the reset
        // to 0.
        de.greenrobot.event.EventBus.getDefault().post(new OtherType(selectCount));
        if (selectCount == 0) {
            selectView.setVisibility(View.GONE);
            operationView.setVisibility(View.GONE);
            menuView.setVisibility(View.VISIBLE);
        } else if (selectCount == adapter.getFileCount()) {
            selectView.setVisibility(View.VISIBLE);
            selectView.setText("{FMT_ICON_SELECT_NONE}");
            operationView.setVisibility(View.VISIBLE);
            operationView.refresh();
            menuView.setVisibility(View.GONE);
        } else {
            selectView.setVisibility(View.VISIBLE);
            selectView.setText("{FMT_ICON_SELECT_ALL}");
            operationView.setVisibility(View.VISIBLE);
            operationView.refresh();
            menuView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_operation_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws EventBusException from register when the class has no event-handling
        // methods; it is caught here so the view still gets set up.
        try { de.greenrobot.event.EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }

        // getArguments must be non-null and should carry this int; a missing key reads as 0.
        documentType = getArguments().getInt("key_document_type");
        sortOrder = AudioStore.getInt(getContext(), "key_file_documents_sort");
        taskId = UUID.randomUUID().toString();
        ((LinearLayout)view.findViewById(R.id.titlebar_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exitSelectionMode()) {
                    getActivity().finish();
                }
            }
        });
        thumbnailLoader = new ThumbnailLoader(getActivity());
        fileHolders = new ArrayList<FileHolder>();
        this.selectView = (IconicsTextView)view.findViewById(R.id.tv_select);
        this.selectView.setVisibility(View.GONE);
        this.selectAllListener = new SelectAllClickListener();
        this.selectView.setOnClickListener(this.selectAllListener);
        this.menuView = (IconicsTextView) view.findViewById(R.id.tv_menu);
        this.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SortDialog();
            }
        });
        this.operationView = (FileOperationLayout) view.findViewById(R.id.operation_view);
        // Starts hidden; updateSelectionState shows it once at least one item is selected.
        this.operationView.setMode(1);
        this.operationView.setVisibility(View.GONE);
        this.loadingLayout = (LinearLayout) view.findViewById(R.id.ln_loading);
        this.emptyView = (CommonEmptyView) view.findViewById(R.id.ln_empty);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        this.recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Thumbnail loading pauses while the list moves and resumes only when scrolling
                // stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    thumbnailLoader.resume();
                } else {
                    thumbnailLoader.pause();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Cancels the storage scan tagged with this fragment's id and any running load task, then
        // releases the thumbnail loader if one was made.
        AudioStore.getInstance().cancel(true, taskId);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (thumbnailLoader != null)
            thumbnailLoader.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made while another screen or app
        // was in front.
        refresh();
    }

    protected BaseFragment getBaseFragment() {
        return this;
    }

    private class ItemClickListener implements View.OnClickListener {

        FileHolder fileHolder;

        public ItemClickListener(FileHolder fileHolder, int position) {
            this.fileHolder = fileHolder;
        }

        @Override
        public void onClick(View v) {
            // In select mode a tap toggles this item just as the select-mode listener does;
            // otherwise it hides the select toggle and asks FileUtils to open the file in another
            // app.
            if (adapter.isSelectMode()) {
                fileHolder.selected = !fileHolder.selected;
                int selectCount = adapter.getCheckedItems().size();
                updateSelectionState(selectCount);
                if (selectCount == 0) {
                    adapter.setSelectMode(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                selectView.setVisibility(View.GONE);
                try {
                    FileUtils.openFileExternally(fileHolder.getFile(), getContext());
                } catch (Exception e) {

                }
            }
        }
    }
}
