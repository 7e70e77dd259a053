package com.velvatra;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.files.FileHolder;
import com.velvatra.view.FileItemHolder;
import com.jaldatra.toolkits.feature_clean.R;

import sdk.ui.theme.ThemeManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A list adapter for storing all of the file items in a list view
 */
public class FileListAdapter extends BaseAdapter implements FileHolderProvider {


    /**
     * The stored list of file items
     */
    private List<FileHolder> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The layout createItemView inflates. It must contain the ids read there.
     */
    private int itemLayoutRes = R.layout.item_filelist;
    private DirectoryFilter directoryFilter;

    private boolean selectionMode = false;
    private String selectedName;
    private boolean thumbnailsHidden = false;
    /**
     * Maps each file to its entry count. Entries stay until clearSizeCache, so counts go stale if
     * a folder changes.
     */
    private HashMap<File, Integer> sizeCache;
    private boolean countSubdirectories = false;
    /**
     * -1 keeps the layout padding.
     */
    private int paddingOverride = -1;

    public ThumbnailLoader thumbnailLoader;

    /**
     * Creates a new file list of the specified items
     *
     * @param items the items to store in the list
     */
    public FileListAdapter(List<FileHolder> items, Context context) {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.sizeCache = new HashMap<File, Integer>();
        this.thumbnailLoader = new ThumbnailLoader(context);
        this.directoryFilter = new DirectoryFilter();
    }

    private void applyTheme(FileItemHolder btnViewHolder) {
        btnViewHolder.titleText.setTextColor(ThemeManager.getInstance().getColor(R.color.tool_title));
        btnViewHolder.checkBox.setButtonDrawable(ThemeManager.getInstance().getDrawable(R.drawable.base_checkbox_selector));
    }

    /**
     * Determines if we should load a thumbnail depending on the user's preference
     *
     * @param file the file to check for
     * @return true if the file should have a thumbnail
     */
    private boolean shouldLoadThumbnail(FileHolder file) {
        // No thumbnail for directories or "video/mpeg", or when thumbnails are hidden. getMimeType
        // must not return null here.
        return !thumbnailsHidden && file.getFile().isFile() && !file.getMimeType().equals("video/mpeg");
    }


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

    // intentionally empty
    public void noOpHook(boolean selectionMode) {

    }

    /**
     * Clears the store of cached directory sizes
     */
    public void clearSizeCache() {
        sizeCache.clear();
    }

    /**
     * Finds the list position of the selected file name
     *
     * @return the selected position or -1 if not found
     */
    public int findSelectedPosition() {
        // Returns the first position whose name equals selectedName. A null or empty name gives
        // -1.
        for (int i = 0; i < getCount(); i++) {
            FileHolder holder = (FileHolder) getItem(i);
            if (!TextUtils.isEmpty(selectedName) && selectedName.equals(holder.getName())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Gets if the selection checkbox mode is enabled
     *
     */
    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Creates the item view by inflating the specified xml layout as indicated by {@link FileListAdapter#itemLayoutRes}
     *
     * @return a {@link View}
     */
    protected View createItemView() {
        View view = inflater.inflate(itemLayoutRes, null);
        FileItemHolder holder = new FileItemHolder();

        holder.container = (LinearLayout) view.findViewById(R.id.item_ll);
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.titleText = (TextView) view.findViewById(R.id.primary_info);
        holder.subtitleText = (TextView) view.findViewById(R.id.secondary_info);
        holder.sizeText = (TextView) view.findViewById(R.id.tertiary_info);
        holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_cb);

        // getView reads this tag back, so recycled views must come from this method.
        view.setTag(holder);
        return view;
    }

    /**
     * Sets the name of the selected item for this adapter
     * @param selectedName the selected item name
     */
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // initialise our holder classes
        FileHolder holder = items.get(position);
        View view = convertView;

        // if the view is null then load the view
        if (view == null) {
            view = createItemView();
        }

        // convertView is expected to carry the tag set in createItemView.
        FileItemHolder fileItem = (FileItemHolder) view.getTag();
        File file = holder.getFile();

        // initialise the icon view and get the resource for the icon
        fileItem.icon.setImageDrawable(holder.getIcon());

        // set the title of the item
        fileItem.titleText.setText(holder.getName());

        // set the subtitle of the item to the date
        fileItem.subtitleText.setText(holder.getFormattedDate(context));

        // only display the checkbox if this list uses selection
        fileItem.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        int padding = paddingOverride;
        int paddingBottom = fileItem.container.getPaddingBottom();
        int paddingTop = fileItem.container.getPaddingTop();
        int paddingRight = fileItem.container.getPaddingRight();
        int paddingLeft = fileItem.container.getPaddingLeft();

        if (selectionMode) {
            // set if this item is checked or not
            fileItem.checkBox.setChecked(holder.selected);
            fileItem.container.setBackgroundDrawable(holder.selected ? ThemeManager.getInstance().getDrawable(R.color.common_item_selected_color) : ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
        }
        else {
            // Outside selection mode, the row named selectedName is highlighted.
            if (!TextUtils.isEmpty(selectedName) && selectedName.equals(file.getName())) {
                fileItem.container.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.color.common_item_selected_color));
            } else {
                fileItem.container.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
            }
        }
        if (padding != -1) {
            // apply the materialdesign_start_to_end_padding
            fileItem.container.setPadding(padding, 0, padding, 0);
        } else {
            // use existing padding
            fileItem.container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        applyTheme(fileItem);

        // check a size cache if the part is already calculated
        if (!sizeCache.containsKey(file)) {
            // Counts the entries directly inside the folder, or only subfolders when
            // countSubdirectories is set. Example: 3 files and 2 folders give "5 items", or "2
            // items" when counting subfolders. list returns null for plain files or unreadable
            // folders, which are cached as 0. Plain files show their size instead.
            String[] directoryItems = file.list(countSubdirectories ? directoryFilter : null);
            if (directoryItems != null) {
                sizeCache.put(file, directoryItems.length);
                String amount = file.isDirectory() ? directoryItems.length + " " + context.getString(R.string.items) : holder.getFormattedSize(context, false);
                fileItem.sizeText.setText(amount);
            } else {
                sizeCache.put(file, 0);
                fileItem.sizeText.setText(file.isDirectory() ? "0 " + context.getString(R.string.items) : holder.getFormattedSize(context, false));
            }
        } else {
            String text = file.isDirectory() ? String.valueOf(sizeCache.get(file)) + " " + context.getString(R.string.items) : holder.getFormattedSize(context, false);
            fileItem.sizeText.setText(text);
        }

        // Thumbnail failures, out-of-memory included, are swallowed so the row keeps its icon.
        if (shouldLoadThumbnail(holder)) {
            // load thumbnail if we should
            try {

                if (thumbnailLoader != null)
                    thumbnailLoader.loadThumbnail(holder, fileItem.icon);
            } catch (OutOfMemoryError ex) {
                // ignored
            } catch (Exception ex) {
                // something else happened
            }
        }

        return view;
    }

    /**
     * Sets if only subdirectories are counted for directory items
     *
     * @param countSubdirectories true to count only subdirectories
     */
    public void setCountSubdirectories(boolean countSubdirectories) {
        this.countSubdirectories = countSubdirectories;
    }

    /**
     * Sets the padding left and right of the list view items
     *
     * @param paddingOverride the padding, or -1 to keep the layout padding
     */
    public void setPaddingOverride(int paddingOverride) {
        this.paddingOverride = paddingOverride;
    }

    /**
     * Sets if the thumbnails for all items should be hidden
     *
     * @param thumbnailsHidden if true hides the thumbnails otherwise shows them
     */
    public void setThumbnailsHidden(boolean thumbnailsHidden) {
        this.thumbnailsHidden = thumbnailsHidden;
        // Only showing refreshes at once. Hiding takes effect on the next bind.
        if (!thumbnailsHidden) {
            notifyDataSetChanged();
        }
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

    /**
     * Resumes loading thumbnails
     *
     */
    public void resumeThumbnails() {
        if (thumbnailLoader != null)
            thumbnailLoader.resume();
    }

    /**
     * Pauses loading thumbnails
     *
     */
    public void pauseThumbnails() {
        if (thumbnailLoader != null)
            thumbnailLoader.pause();
    }


    /**
     * Does not refresh the list.
     */
    public void setAllChecked(boolean isChecked) {
        for (FileHolder item : items) {
            item.selected = isChecked;
        }
    }


    /**
     * Accepts only entries that are directories.
     */
    private class DirectoryFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            File sel = new File(dir, filename);
            return sel.isDirectory();
        }
    }
}
