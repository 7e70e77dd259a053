/*
 * Runs a file search for the argument keyword under the argument root path, then lists the results
 * with the matched part of each name highlighted, and supports sorting, multi-select and file
 * operations. onViewCreated wires the views and reads the saved sort type. onResume calls refresh,
 * which starts a SearchTask unless one is already running. The task clears and refills the shared
 * results list off the UI thread, sorts it, then builds a new SearchResultAdapter and binds it to
 * the operation layout. Selection lives in each FileHolder's selected flag plus the adapter's
 * selectionMode, and updateSelectionUi keeps the buttons in step while posting the selected count
 * as an OtherType event.
 */
package com.velvatra.searchengine.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import com.velvatra.FileDeleteCallback;
import com.velvatra.FileHolderProvider;
import com.velvatra.FileManagerActivity;
import com.velvatra.FileOperationFragment;
import com.velvatra.ThumbnailLoader;
import com.velvatra.audio.AudioStore;
import com.velvatra.audio.FileUtils;
import com.velvatra.files.FileHolder;
import com.velvatra.icon.IconFactory;
import com.velvatra.search.SearchIndex;
import com.velvatra.types.OtherType;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;

import sdk.ui.theme.ThemeManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import task.async.core.BackgroundTask;

/**
 * Fragment for file search.
 */
public class FileSearchFragment extends FileOperationFragment implements FileDeleteCallback {

    /**
     * 0 sorts by name and 1 by time, matching the sort dialog's item order; the value is persisted
     * under "key_file_search_sort".
     */
    private int sortType;
    /**
     * The trimmed query; it drives both the index search and the highlight in each row.
     */
    private String keyword;
    private String rootPath;

    /**
     * This list is shared: the search task fills it, and it is passed as the adapter's items.
     * Sorting it or changing selection flags therefore shows up in the adapter without copying.
     */
    private ArrayList<FileHolder> results;
    private TextView titleText;
    private FileOperationLayout operationLayout;
    private LinearLayout loadingView;
    private CommonEmptyView emptyView;
    private IconicsTextView menuButton;
    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;
    private SearchTask searchTask;
    /**
     * A random id created per view, handed to AudioStore.cancel on destroy to cancel work tied to
     * this search.
     */
    private String searchId;
    private IconicsTextView selectButton;
    private SelectAllClickListener selectAllClickListener;
    private Activity activity;

    /**
     * While loading, only the spinner is shown. Afterwards the empty view appears only for zero
     * results, and the sort menu only when there is at least one result.
     */
    private void updateViewState(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (isLoading) {
            emptyView.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            menuButton.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void pauseThumbnailLoading() {
        adapter.pauseThumbnails();
    }

    private void resumeThumbnailLoading() {
        adapter.resumeThumbnails();
    }

    /**
     * Returns true only when it actually left selection mode, so callers close the screen only on
     * false. It also returns false while no adapter exists yet, before the first search finishes.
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
     * Picks among three states. With 0 selected, the select button and operations are hidden and
     * the menu is shown. When every result is checked (for example, 5 of 5), the icon offers
     * select-none; for a partial selection (for example, 3 of 5), it offers select-all. The count
     * is posted to EventBus first.
     */
    private void updateSelectionUi(int itemsSelected) {
        EventBus.getDefault().post(new OtherType(itemsSelected));
        if (itemsSelected == 0) {
            selectButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
        } else if (itemsSelected == adapter.getResultCount()) {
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

    @Override
    public void refresh() {
        // A finished or cancelled task is replaced, so each resume re-runs the search, while a
        // running search is not started twice.
        if (searchTask == null || searchTask.getStatus() != BackgroundTask.TaskStatus.RUNNING) {
            searchTask = new SearchTask();
            searchTask.execute();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for formatting dates in rows and for finishing the screen after a folder is opened.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // trim() runs before the keyword is stored, so surrounding spaces neither affect the
            // search nor the highlight length.
            keyword = getArguments().getString("query").trim();
            rootPath = getArguments().getString("search_root_path");
        }
        View view = inflater.inflate(R.layout.file_operation_layout, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Unregistering first means this fragment is not among the receivers of the
        // PlaceholderStub it posts.
        EventBus.getDefault().post(new PlaceholderStub());

        // Cancels AudioStore work tagged with this searchId and interrupts any running search
        // task.
        AudioStore.getInstance().cancel(true, searchId);
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }

        LinearLayout titleView = (LinearLayout) view.findViewById(R.id.titlebar_ll);
        // Follows the same rule as the physical back key: the first click leaves multi-select, and
        // a later one finishes the activity.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断返回逻辑
                //多选时直接返回结果页

                if (!exitSelectionMode()) {
                    getActivity().finish();
                }
            }
        });

        titleText = (TextView) titleView.findViewById(R.id.title_tv);

        // Read before the first search, because SearchTask sorts with this value.
        sortType = AudioStore.getInt(getContext(), "key_file_search_sort");
        searchId = UUID.randomUUID().toString();

        results = new ArrayList<>();
        selectButton = (IconicsTextView) view.findViewById(R.id.tv_select);
        selectButton.setVisibility(View.GONE);
        selectAllClickListener = new SelectAllClickListener();
        selectButton.setOnClickListener(selectAllClickListener);
        menuButton = (IconicsTextView) view.findViewById(R.id.tv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing SortDialog shows the dialog immediately; no reference is kept.
                new SortDialog();
            }
        });


        operationLayout = (FileOperationLayout) view.findViewById(R.id.operation_view);
        operationLayout.setMode(0);
        operationLayout.setVisibility(View.GONE);
        loadingView = (LinearLayout) view.findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) view.findViewById(R.id.ln_empty);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));

        // Any non-idle scroll state marks the adapter as scrolling and pauses thumbnails. On idle,
        // setScrolling(false) rebinds all rows, so rows bound during the fling get their
        // thumbnails.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                    resumeThumbnailLoading();
                } else {
                    adapter.setScrolling(true);
                    pauseThumbnailLoading();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Gives inner classes the fragment itself; inside SearchTask, "this" would be the task.
     */
    protected BaseFragment getBaseFragment() {
        return this;
    }

    /**
     * Shows a single-choice sort dialog preselected on the current sortType.
     */
    private class SortDialog implements MaterialDialog.ListCallbackSingleChoice {

        public SortDialog() {
            String[] sortTypeStr = new String[]{
                    getString(R.string.file_sort_by_name),
                    getString(R.string.file_sort_by_time)
            };

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

            builder.title(getString(R.string.file_sort_dialog_title));
            builder.items(sortTypeStr);
            builder.itemsCallbackSingleChoice(sortType, this);
            builder.show();
        }

        @Override
        public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
            if (which == 0) {
                sortType = 0;
                AudioStore.sortFiles(results, 0);
                AudioStore.putInt(getContext(), "key_file_search_sort", 0);
                adapter.notifyDataSetChanged();
                return true;
            } else if (which == 1) {
                sortType = 1;
                AudioStore.sortFiles(results, 1);
                AudioStore.putInt(getContext(), "key_file_search_sort", 1);
                adapter.notifyDataSetChanged();
                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * Runs one search: onPreExecute resets the UI on the main thread, doInBackground queries and
     * sorts, and onPostExecute installs a fresh adapter.
     */
    private class SearchTask extends BackgroundTask<Void, Void, Void> {

        /**
         * The size of this run's result list, shown in the title.
         */
        int resultCount = 0;

        @Override
        protected Void doInBackground(Void... avoid) {
            // Runs off the UI thread. The results list was cleared in onPreExecute, so this run's
            // hits replace the previous ones instead of accumulating.
            List<FileHolder> result = SearchIndex.getInstance(getContext()).search(keyword, rootPath);
            resultCount = result.size();
            results.addAll(result);
            AudioStore.sortFiles(results, sortType);
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);

            updateViewState(false);

            // For example, keyword "log" with 12 hits gives the title "log(12)".
            titleText.setText(keyword + "(" + resultCount + ")");

            // A new adapter, with its own ThumbnailLoader, is created on every run instead of
            // reusing the old one.
            adapter = new SearchResultAdapter(results);

            recyclerView.setAdapter(adapter);
            // The operation layout reads checked files through the adapter's FileHolderProvider
            // interface.
            operationLayout.bind(getBaseFragment(), adapter, "v8_fm_search");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateViewState(true);
            results.clear();
            // A new search ends any multi-select on the old results, so the buttons return to the
            // no-selection state.
            if (adapter != null && adapter.isSelectionMode()) {
                adapter.setSelectionMode(false);
                updateSelectionUi(0);
            }
        }
    }

    private class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FileHolderProvider {

        private ArrayList<FileHolder> items;
        /**
         * When true, rows show checkboxes, and a click toggles selection instead of opening the
         * file.
         */
        private boolean selectionMode = false;
        public ThumbnailLoader thumbnailLoader;
        /**
         * -1 keeps each row's own padding. Any other value replaces the left and right padding and
         * sets the top and bottom padding to zero.
         */
        private int paddingOverride = -1;
        private boolean scrolling = false;
        private final static int TYPE_NORMAL = 0;
        private final static int TYPE_FOOTER_VIEW = 1;

        public SearchResultAdapter(ArrayList<FileHolder> items) {
            this.items = items;

            thumbnailLoader = new ThumbnailLoader(getContext());
        }

        private void applyThemeColors(ItemViewHolder ivh) {
            ivh.primaryInfo.setTextColor(ThemeManager.getInstance().getColor(R.color.item_title_color));
            ivh.checkBox.setButtonDrawable(ThemeManager.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        }

        /**
         * No thumbnail is loaded while scrolling, for anything that is not a regular file (such as
         * a directory), or for "video/mpeg" items.
         */
        private boolean canShowThumbnail(final FileHolder item) {

            if (scrolling) {
                return false;
            } else if (!item.getFile().isFile() || item.getMimeType().equals("video/mpeg")) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public ArrayList<FileHolder> getCheckedItems() {
            ArrayList<FileHolder> checkedItems = new ArrayList<>();
            for (FileHolder f : items) {
                if (f.selected) {
                    checkedItems.add(f);
                }
            }
            return checkedItems;
        }

        public int getResultCount() {
            return items.size();
        }

        public boolean isSelectionMode() {
            return selectionMode;
        }

        /**
         * Rows are rebound only when scrolling stops, so thumbnails skipped during the scroll are
         * requested then.
         */
        public void setScrolling(boolean isScroll) {
            this.scrolling = isScroll;
            if (!isScroll) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // The extra position is a footer spacer, so even zero results give a count of 1.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int pos) {
            // The last position is the footer. For example, with 3 items the count is 4, and
            // position 3 is the footer.
            if (pos + 1 == getItemCount()) {
                return TYPE_FOOTER_VIEW;
            } else {
                return TYPE_NORMAL;
            }
        }

        /**
         * Should be called whenever the user wants to start/stop selection mode
         *
         * @param selectionMode whether or not the user is selecting files
         */
        public void setSelectionMode(boolean selectionMode) {
            this.selectionMode = selectionMode;
            notifyDataSetChanged();
        }

        public void pauseThumbnails() {
            if (thumbnailLoader != null) {
                thumbnailLoader.pause();
            }
        }

        public void resumeThumbnails() {
            if (thumbnailLoader != null) {
                thumbnailLoader.resume();
            }
        }

        /**
         * Only flips the flags; callers must trigger the redraw themselves.
         */
        public void setAllSelected(boolean isSelected) {
            for (FileHolder f : items) {
                f.selected = isSelected;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The footer holder has nothing to bind.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder ivh = (ItemViewHolder) holder;
                final FileHolder item = items.get(position);

                if (item.getFile().isDirectory()) {
                    Drawable drawable = IconFactory.getIcon(getContext(), "0");
                    ivh.icon.setImageDrawable(drawable);
                } else {
                    Drawable drawable = IconFactory.getIcon(getContext(), "1");
                    ivh.icon.setImageDrawable(drawable);
                }

                ivh.primaryInfo.setTextColor(ThemeManager.getInstance().getColor(R.color.item_title_color));

                // Padding is captured before the background is replaced, because setting a
                // drawable background can reset the view's padding. It is restored further down.
                int bottomPadding = ivh.itemContainer.getPaddingBottom();
                int topPadding = ivh.itemContainer.getPaddingTop();
                int rightPadding = ivh.itemContainer.getPaddingRight();
                int leftPadding = ivh.itemContainer.getPaddingLeft();

                SpannableStringBuilder builder = new SpannableStringBuilder(item.getName());
                if (!TextUtils.isEmpty(keyword)) {
                    try {
                        // The first case-insensitive match is highlighted; for "MyLog.txt" and
                        // "log", start is 2 and end is 5. If the name does not contain the
                        // keyword, start is -1, setSpan throws, and the catch shows the plain
                        // name.
                        int start = item.getName().toLowerCase().indexOf(keyword.toLowerCase());
                        int end = start + keyword.length();
                        builder.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().getColor(R.color.search_highlight)), start, end,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ivh.primaryInfo.setText(builder);
                    } catch (Exception e) {
                        ivh.primaryInfo.setText(item.getName());
                    }
                } else {
                    ivh.primaryInfo.setText(item.getName());
                }
                ivh.secondaryInfo.setText(item.getFile().getPath());
                ivh.tertiaryInfo.setText(item.getFormattedDate(activity));


                ivh.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);


                // In selection mode, a click toggles this item. When the count drops to 0,
                // selection mode ends, and the rows rebind without checkboxes.
                if (isSelectionMode()) {
                    ivh.checkBox.setChecked(item.selected);
                    app.util.DensityUtils.setBackground(ivh.itemContainer, item.selected ? ThemeManager.getInstance().getDrawable(R.color.common_item_selected_color) : ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
                    ivh.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.selected = !item.selected;
                            int selected = adapter.getCheckedItems().size();
                            updateSelectionUi(selected);
                            if (selected == 0) {
                                adapter.setSelectionMode(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    app.util.DensityUtils.setBackground(ivh.itemContainer, ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
                    ivh.root.setOnClickListener(new ItemClickListener(item, position));
                    ivh.root.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Long press is ignored on the footer position or when already
                            // selecting. Otherwise it checks this item and enters selection mode
                            // with a count of 1.
                            if (!((adapter != null && position >= adapter.getResultCount()) || isSelectionMode())) {
                                if (adapter != null && items.get(position) != null) {
                                    FileHolder fileHolder = items.get(position);
                                    fileHolder.selected = true;
                                    adapter.setSelectionMode(true);
                                    updateSelectionUi(1);
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                }

                applyThemeColors(ivh);
                if (paddingOverride == -1) {
                    ivh.itemContainer.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                } else {
                    ivh.itemContainer.setPadding(paddingOverride, 0, paddingOverride, 0);
                }

                // Any failure while loading a thumbnail, including OutOfMemoryError, is swallowed,
                // so the generic icon set above stays.
                if (canShowThumbnail(item)) {
                    try {
                        if (thumbnailLoader != null) {
                            thumbnailLoader.loadThumbnail(item, ivh.icon);
                        }
                    } catch (OutOfMemoryError e) {
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Normal rows use the file list layout, and the footer is a blank 56dp view. Any other
            // type returns null.
            if (viewType == TYPE_NORMAL) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_filelist, parent, false);
                return new ItemViewHolder(itemView);
            } else if (viewType == TYPE_FOOTER_VIEW) {
                View itemView = new View(getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        app.util.DensityUtils.dpToPx(getContext(), 56.0F)));
                return new EmptyViewHolder(itemView);
            }
            return null;
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the row's subviews once, so binding avoids repeated findViewById calls.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView icon;
        public TextView primaryInfo;
        public View itemContainer;

        public TextView secondaryInfo;
        public TextView tertiaryInfo;
        public CheckBox checkBox;

        public ItemViewHolder(View v) {
            super(v);

            this.root = v;
            this.itemContainer = v.findViewById(R.id.item_ll);
            this.icon = (ImageView) v.findViewById(R.id.icon);
            this.primaryInfo = (TextView) v.findViewById(R.id.primary_info);
            this.secondaryInfo = (TextView) v.findViewById(R.id.secondary_info);
            this.tertiaryInfo = (TextView) v.findViewById(R.id.tertiary_info);
            this.checkBox = (CheckBox) v.findViewById(R.id.checkbox_cb);
        }
    }

    /**
     * Toggles select-all. If every result is checked, it clears all of them and leaves selection
     * mode; otherwise it checks all of them. Either way, the buttons then follow the new count,
     * for example 0, which hides them.
     */
    private class SelectAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (adapter.getCheckedItems().size() == adapter.getResultCount()) {
                adapter.setAllSelected(false);
                adapter.setSelectionMode(false);
            } else {
                adapter.setAllSelected(true);
                adapter.notifyDataSetChanged();
            }
            updateSelectionUi(adapter.getCheckedItems().size());
        }
    }


    private class ItemClickListener implements View.OnClickListener {

        FileHolder holder;

        public ItemClickListener(FileHolder holder, int position) {
            this.holder = holder;
        }

        /**
         * Opens FileManagerActivity with the folder's absolute path as the intent data.
         */
        private void openFolder(Uri uri) {
            Intent intent = new Intent(getContext(), FileManagerActivity.class);
            intent.setData(uri);
            startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            if (adapter.isSelectionMode()) {
                holder.selected = !holder.selected;
                int selected = adapter.getCheckedItems().size();
                updateSelectionUi(selected);
                if (selected == 0) {
                    adapter.setSelectionMode(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Outside selection mode, a folder opens in the file manager and this search
                // screen finishes; a file is handed to an external viewer.
                selectButton.setVisibility(View.GONE);
                File file = holder.getFile();
                if (file.isDirectory()) {
                    openFolder(Uri.parse(file.getAbsolutePath()));
                    activity.finish();
                } else {
                    FileUtils.openFileExternally(file, getContext());
                }
            }
        }
    }
}
