/*
 * Shows the archive files found by an AudioStore scan in a RecyclerView, and supports sorting,
 * multi-select and file operations on them. LoadFilesTask clears the shared files list on the UI
 * thread, fills and sorts it in the background, then wraps that same list in a new ZipListAdapter
 * and binds it to the operation layout. A long click turns on selection mode. After that, every
 * toggle passes the checked count to updateSelectionUi, which switches between the sort menu
 * button and the select-all and operation controls. The sort choice is stored through AudioStore
 * under a key and is applied again on each load. onViewCreated must run before onResume calls
 * refresh, because the task relies on the session id, the files list and the views it creates.
 */
package com.velvatra;

import android.content.Context;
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

import app.util.DensityUtils;
import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.audio.AudioStore;
import com.velvatra.audio.FileUtils;
import com.velvatra.files.FileHolder;
import com.velvatra.icon.FileIconType;
import com.velvatra.types.OtherType;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;
import base.drawable.DrawableBuilder;
import sdk.ui.theme.ThemeManager;
import de.greenrobot.event.EventBus;
import task.async.core.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FileZipFragment extends FileOperationFragment implements FileDeleteCallback {


    private ArrayList<FileHolder> files;
    private ZipListAdapter adapter;
    private IconicsTextView menuButton;
    private IconicsTextView selectButton;
    private LinearLayout loadingLayout;
    private FileOperationLayout operationLayout;
    private CommonEmptyView emptyView;
    private RecyclerView recyclerView;
    private String sessionId;
    private LoadFilesTask loadTask;
    private Drawable placeholderIcon;
    private int sortOrder;
    private SelectAllClickListener selectAllListener;


    /**
     * Builds the single compress icon that every row shows in place of a real thumbnail; the
     * builder itself is returned as the Drawable.
     */
    private Drawable createPlaceholderDrawable(Context context) {
        DrawableBuilder builder = new DrawableBuilder(context);
        builder.color(ThemeManager.getInstance().getColor(R.color.icon_image_color));
        builder.padding(5);
        builder.icon(FileIconType.FMT_ICON_COMPRESS);
        builder.scale(0.5f);
        builder.backgroundColorRes(R.color.white);
        builder.size(96);
        return builder;
    }

    /**
     * While loading, hides the list, the empty view and the menu. Afterwards the empty view and
     * the menu depend on the file list and are never both shown: zero files shows the empty view
     * and hides the menu.
     */
    private void showLoading(boolean loading) {
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (loading) {
            emptyView.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            menuButton.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Posts the count on EventBus for every value, including 0, and then picks the controls to
     * show. With 0, the menu returns and the select and operation controls hide. With 5 of 5
     * checked, the button offers select-none. With 3 of 5 checked, it offers select-all.
     */
    private void updateSelectionUi(int count) {
        EventBus.getDefault().post(new OtherType(count));
        if (count == 0) {
            selectButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
        } else {
            // A count equal to the file total (the footer row is excluded) means every file is
            // checked.
            if (count == adapter.getFileCount()) {
                selectButton.setVisibility(View.VISIBLE);
                selectButton.setText("{FMT_ICON_SELECT_NONE}");
                operationLayout.setVisibility(View.VISIBLE);
                operationLayout.refresh();
                menuButton.setVisibility(View.GONE);
            } else {
                selectButton.setVisibility(View.VISIBLE);
                selectButton.setText("{FMT_ICON_SELECT_ALL}");
                operationLayout.setVisibility(View.VISIBLE);
                operationLayout.refresh();
                menuButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when it used the back action to leave selection mode and uncheck everything.
     * Returns false when there was nothing to undo, so the caller can close the screen.
     */
    public boolean handleBackPress() {
        if (adapter != null && adapter.isSelectionMode()) {
            updateSelectionUi(0);
            adapter.setSelectionMode(false);
            adapter.setAllChecked(false);
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // Skips the call while a load is running. Otherwise two tasks could both clear and then
        // both append to the shared files list, which would duplicate entries.
        if (loadTask != null && loadTask.getStatus() == BackgroundTask.TaskStatus.RUNNING)
            return;

        // A new task is created for every load and kept so onDestroy can cancel it.
        loadTask = new LoadFilesTask();
        loadTask.execute();
    }


    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the xml view for this fragment
        View xmlLayout = inflater.inflate(R.layout.file_operation_layout, null);
        // Only inflates the layout here; all view lookups and listeners are set up in
        // onViewCreated.
        return xmlLayout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register(this) made in onViewCreated.
        EventBus.getDefault().unregister(this);
        // Asks AudioStore to cancel work tagged with this fragment's session id, then cancels any
        // load still running, so no scan continues after the screen is gone.
        AudioStore.getInstance().cancel(true, sessionId);
        if (loadTask != null)
            loadTask.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes; as a side effect, the load leaves any active
        // selection mode.
        refresh();
    }


    /**
     * @see Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws EventBusException when the subscriber has no event handler methods; that
        // case is swallowed here so the view setup continues.
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
        LinearLayout titleBarLayout = view.findViewById(R.id.titlebar_ll);
        // The title bar acts as a back button. It first leaves selection mode, and only when there
        // is none does it finish the activity.
        titleBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handleBackPress())
                    getActivity().finish();
            }
        });
        // The stored order (0 by name, 1 by time) is read before any load, so both the load sort
        // and the dialog's preselected choice use it.
        sortOrder = AudioStore.getInt(getContext(), "key_file_zips_sort");

        // create a new session id for used in this session
        sessionId = UUID.randomUUID().toString();

        // create a new array for storing files and folders
        files = new ArrayList<>();

        // consider the case when none of the files are selected
        selectButton = (IconicsTextView) view.findViewById(R.id.tv_select);
        // Stays hidden until at least one item is checked; updateSelectionUi controls it from then
        // on.
        selectButton.setVisibility(View.GONE);
        selectAllListener = new SelectAllClickListener();
        selectButton.setOnClickListener(selectAllListener);

        menuButton = (IconicsTextView) view.findViewById(R.id.tv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the listener shows the sort dialog from its constructor; the object
                // itself is the dialog's selection callback.
                new SortDialogListener();
            }
        });
        operationLayout = (FileOperationLayout) view.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        // Starts hidden and is shown only by updateSelectionUi when the checked count is above
        // zero.
        operationLayout.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) view.findViewById(R.id.ln_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);

        // Support RecycleView.
        NpaLinearLayoutManager linearLayoutManager = new NpaLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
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

        // Created once before any load finishes, so every bound row can use it.
        placeholderIcon = createPlaceholderDrawable(getContext());
    }

    /**
     * Passed to operationLayout.bind so the operation controls can act on this fragment.
     */
    protected BaseFragment asBaseFragment() {
        return this;
    }

    /**
     * The on click listener for displaying the dialog to change sort order of items
     */
    private class SortDialogListener implements MaterialDialog.ListCallbackSingleChoice {
        public SortDialogListener() {

            String[] menuItems = new String[]{getString(R.string.file_sort_by_name), getString(R.string.file_sort_by_time)};

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.file_sort_dialog_title));
            builder.items(menuItems);
            // Preselects the current sortOrder so the dialog opens on the active choice.
            builder.itemsCallbackSingleChoice(sortOrder, this);
            builder.show();
        }

        @Override
        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            // list item has been selected
            // 0 = by name
            // 1 = by time
            if (which == 0) {
                sortOrder = 0;
                // The adapter wraps this same files list, so after sorting it only needs a notify,
                // not a rebuild; the choice is also stored for later loads.
                AudioStore.sortFiles(files, 0);
                AudioStore.putInt(getContext(), "key_file_zips_sort", 0);
                adapter.notifyDataSetChanged();
            } else if (which == 1) {
                sortOrder = 1;
                AudioStore.sortFiles(files, 1);
                AudioStore.putInt(getContext(), "key_file_zips_sort", 1);
                adapter.notifyDataSetChanged();
            }

            return true;
        }
    }

    private class SelectAllClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // user has clicked the select all button so select everything
            // or if all the files are selected then set them not to be selected
            if (adapter.getCheckedItems().size() == adapter.getFileCount()) {
                // Unchecks before turning selection mode off, because setSelectionMode's notify is
                // what redraws the rows as unchecked.
                adapter.setAllChecked(false);
                adapter.setSelectionMode(false);
            } else {
                adapter.setAllChecked(true);
                // setAllChecked does not notify on its own, so the rows are redrawn here.
                adapter.notifyDataSetChanged();
            }

            // Counts again after the change, so the UI matches the new state; count 0 brings back
            // the menu.
            updateSelectionUi(adapter.getCheckedItems().size());
        }

    }

    /**
     * The item click listener which handles opening a file when clicked
     */
    private class ItemClickListener implements View.OnClickListener {
        FileHolder holder;

        public ItemClickListener(FileHolder holder, int position) {
            this.holder = holder;

        }

        @Override
        public void onClick(View v) {
            // In selection mode a click toggles the item, and the mode ends when the last check is
            // removed. Outside selection mode the click opens the file.
            if (adapter.isSelectionMode()) {
                holder.selected = !holder.selected;

                int selectionCount = adapter.getCheckedItems().size();
                updateSelectionUi(selectionCount);

                if (selectionCount == 0)
                    adapter.setSelectionMode(false);

                adapter.notifyDataSetChanged();
            } else {
                selectButton.setVisibility(View.GONE);
                try {
                    // Any exception from opening is swallowed, so a file that cannot be opened
                    // leaves the list as it is.
                    FileUtils.openFile(holder, getContext());
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Caches the view lookups of one item_filelist row so each bind only sets values.
     */
    private class ZipItemViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public ImageView icon;
        public TextView primaryText;
        public TextView secondaryText;
        public TextView tertiaryText;
        public CheckBox checkBox;
        public View rootView;

        public ZipItemViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            itemLayout = itemView.findViewById(R.id.item_ll);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            primaryText = (TextView) itemView.findViewById(R.id.primary_info);
            secondaryText = (TextView) itemView.findViewById(R.id.secondary_info);
            tertiaryText = (TextView) itemView.findViewById(R.id.tertiary_info);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_cb);
        }
    }

    /**
     * Holds the blank spacer row shown after the last file.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the shared files list plus one trailing footer row, and keeps its own selection-mode
     * flag and check states in the file holders.
     */
    private class ZipListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FileHolderProvider {

        /**
         * This is the fragment's own files list, not a copy, so the loader and the sort dialog
         * change what this adapter shows.
         */
        private ArrayList<FileHolder> items;
        private boolean selectionMode = false;
        /**
         * Read as the horizontal padding in onBindViewHolder; -1 keeps the padding from the
         * layout.
         */
        private int selectedPosition = -1;


        public ZipListAdapter(ArrayList<FileHolder> items) {
            this.items = items;

        }


        private void applyTheme(ZipItemViewHolder btnViewHolder) {
            btnViewHolder.primaryText.setTextColor(ThemeManager.getInstance().getColor(R.color.item_title_color));
            btnViewHolder.checkBox.setButtonDrawable(ThemeManager.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        }

        /**
         * Gets an array of checked items from this file list
         *
         * @return an array of {@link FileHolder}
         */
        public ArrayList<FileHolder> getCheckedItems() {
            // create a new array for storing the items
            ArrayList<FileHolder> checked = new ArrayList<FileHolder>();

            // find items which are checked
            for (FileHolder item : items) {
                // add to the array if it is selected
                if (item.selected)
                    checked.add(item);
            }

            // return the checked file holders
            return checked;
        }

        /**
         * Gets the total number of files in this file list
         *
         * @return the number of files
         */
        public int getFileCount() {
            // Excludes the footer, unlike getItemCount, so it is the figure to compare checked
            // counts against.
            return items.size();
        }

        /**
         * Gets if the selection checkbox mode is enabled
         *
         */
        public boolean isSelectionMode() {
            return selectionMode;
        }

        /**
         * Sets if the selection checkbox mode should be enabled
         *
         * @param selectionMode true if enabled otherwise false
         */
        public void setSelectionMode(boolean selectionMode) {
            this.selectionMode = selectionMode;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Adds the footer. With 4 files there are 5 positions: 0 to 3 are files and 4 is the
            // footer.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer (type 1); all others are file rows (type 0).
            if (position + 1 == getItemCount()) {
                return 1;
            }
            return 0;
        }

        /**
         * Changes the check states without notifying; callers must refresh the rows themselves.
         */
        public void setAllChecked(boolean isChecked) {
            for (FileHolder item : items) {
                item.selected = isChecked;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                // Inflates with the parent so the row gets RecyclerView layout params, and does
                // not attach it, because RecyclerView adds rows itself.
                View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filelist, viewGroup, false);
                ZipItemViewHolder vh = new ZipItemViewHolder(root);
                return vh;
            } else if (viewType == 1) {
                View as = new View(getContext());
                // A blank 56dp view that leaves space below the last file.
                as.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 56.0f)));
                // only add margin to the last item
                return new FooterViewHolder(as);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Footer holders fail this check, so nothing is bound to them.
            if (viewHolder instanceof ZipItemViewHolder) {
                final FileHolder fileHolder = items.get(position);
                ZipItemViewHolder btnViewHolder = (ZipItemViewHolder) viewHolder;
                btnViewHolder.icon.setImageDrawable(placeholderIcon);

                int padding = selectedPosition;
                int paddingBottom = btnViewHolder.itemLayout.getPaddingBottom();
                int paddingTop = btnViewHolder.itemLayout.getPaddingTop();
                int paddingRight = btnViewHolder.itemLayout.getPaddingRight();
                int paddingLeft = btnViewHolder.itemLayout.getPaddingLeft();

                btnViewHolder.primaryText.setText(fileHolder.getName());
                btnViewHolder.secondaryText.setText(fileHolder.getFormattedDate(getContext()));
                btnViewHolder.tertiaryText.setText(fileHolder.getFormattedSize(getContext(), false));

                // The checkbox is visible only in selection mode; outside it, the row shows just
                // the name, date and size.
                btnViewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);


                // Listeners are set again on every bind because the mode decides their behaviour.
                // A long-click listener from an earlier normal-mode bind stays attached, but it
                // returns false while selection mode is on.
                if (isSelectionMode()) {
                    btnViewHolder.checkBox.setChecked(fileHolder.selected);
                    DensityUtils.setBackground(btnViewHolder.itemLayout, fileHolder.selected ? ThemeManager.getInstance().getDrawable(R.color.common_item_selected_color) : ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));

                    // the on click listener for the item
                    ((ZipItemViewHolder) viewHolder).rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same toggle rule as ItemClickListener: when the last check is
                            // cleared, selection mode ends.
                            fileHolder.selected = !fileHolder.selected;
                            int selectionCount = adapter.getCheckedItems().size();
                            updateSelectionUi(selectionCount);
                            if (selectionCount == 0)
                                adapter.setSelectionMode(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    DensityUtils.setBackground(btnViewHolder.itemLayout, ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
                    // the on click listener for the item
                    ((ZipItemViewHolder) viewHolder).rootView.setOnClickListener(new ItemClickListener(fileHolder, position));
                    ((ZipItemViewHolder) viewHolder).rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The position was captured at bind time, so it is checked against the
                            // current file count before it is used as an index.
                            if (FileZipFragment.this.adapter != null && position >= FileZipFragment.this.adapter.getFileCount())
                                return false;
                            if (ZipListAdapter.this.isSelectionMode()) {
                                return false;
                            } else {
                                if (FileZipFragment.this.adapter == null || ZipListAdapter.this.items.get(position) == null)
                                    return false;

                                FileHolder fileHolder = ZipListAdapter.this.items.get(position);
                                // Checks the long-pressed file, turns on selection mode (which
                                // redraws the rows) and reports one selection.
                                fileHolder.selected = true;
                                FileZipFragment.this.adapter.setSelectionMode(true);
                                FileZipFragment.this.updateSelectionUi(1);
                                return true;
                            }
                        }
                    });
                }

                applyTheme(btnViewHolder);

                // apply the materialdesign_start_to_end_padding to the items if specified
                if (padding != -1) {
                    btnViewHolder.itemLayout.setPadding(padding, 0, padding, 0);
                } else {
                    btnViewHolder.itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }
        }
    }

    private class LoadFilesTask extends BackgroundTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Tags the scan with the session id so onDestroy can cancel it.
            AudioStore.getInstance().scan(getContext(), sessionId);
            for (File file : AudioStore.getInstance().getArchiveFiles()) {
                // Wraps each archive file found by the scan as a FileHolder, with check state
                // cleared.
                FileHolder holder = new FileHolder(file, getContext());
                files.add(holder);
            }

            // Sorts with the stored order before the results reach the UI.
            AudioStore.sortFiles(files, sortOrder);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showLoading(false);

            // A new adapter for each load, so selection mode always starts off after a reload.
            adapter = new ZipListAdapter(files);


            recyclerView.setAdapter(adapter);
            // Links the operation controls to the new adapter, which supplies the checked items.
            operationLayout.bind(asBaseFragment(), adapter, "v8_fm_compress");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Emptied before each load so results do not pile up across refreshes.
            files.clear();

            // clear selection mode
            if (adapter != null && adapter.isSelectionMode()) {
                adapter.setSelectionMode(false);
                updateSelectionUi(0);
            }
            // Last, so the menu that updateSelectionUi shows stays hidden while loading.
            showLoading(true);
        }
    }


}
