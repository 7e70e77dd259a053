/*
 * Feeds a ListView with one row per FileTreeNode, wrapping each node in a FileHolder that is built
 * once and cached by position. setNodes fills that cache up front, and setTotalSize sets the sum
 * that each row's size is measured against. getView then draws the name, item count, size, a
 * percentage and a progress bar. Turning scrolling off or changing the selection mode triggers a
 * redraw. Both caches are keyed by position, so clearHolders and setTotalSize have to run before a
 * new node list is shown.
 */
package com.velvatra.occupancy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.ScreenUtils;

import com.velvatra.files.FileHolder;
import com.velvatra.ThumbnailLoader;
import com.velvatra.icon.IconFactory;
import sdk.ui.theme.ThemeManager;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OccupancyAdapter extends BaseAdapter {
    private ArrayList<FileTreeNode<String>> nodes = new ArrayList<FileTreeNode<String>>();
    private LayoutInflater inflater;
    private Drawable folderIcon;
    /**
     * Keyed by list position, not by node. Entries stay until clearHolders, so a new node list
     * would reuse the old holders at the same positions unless the cache is cleared first.
     */
    private HashMap<Integer, FileHolder> holderCache = new HashMap<Integer, FileHolder>();
    /**
     * Rounded percentage per position, cleared whenever setTotalSize changes the base.
     */
    private HashMap<Integer, Double> sizeRatioCache = new HashMap<Integer, Double>();
    private int itemLayoutRes = R.layout.item_file_analysis_list;
    private Context context;
    /**
     * -1 means no total has been set. Rows then show no percentage, and the progress bar keeps
     * whatever value the view already had.
     */
    private long totalSize = -1L;
    private int count = 0;
    /**
     * -1 keeps the layout's own padding. Any other value becomes the left and right padding, with
     * top and bottom set to zero.
     */
    private int paddingOverride = -1;
    private boolean selectionMode = false;
    /**
     * While true, getView skips thumbnail loading.
     */
    private boolean scrolling = false;
    private ThumbnailLoader thumbnailLoader;

    public OccupancyAdapter(Context ctx) {
        folderIcon = IconFactory.getIcon(ctx, "0");
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = ctx;
        thumbnailLoader = new ThumbnailLoader(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return count;
    }

    public Object getItem(int position) {
        return getFileHolder(position);
    }

    /**
     * Builds each holder only once. It carries the node as occupancy and the node's summed size as
     * directory size, which getView uses for counts and percentages.
     */
    private FileHolder getFileHolder(int position) {
        if (holderCache.containsKey(position)) {
            return holderCache.get(position);
        }
        FileTreeNode<String> node = nodes.get(position);
        File file = new File(nodes.get(position).path);
        FileHolder holder = new FileHolder(file, context);
        holder.setOccupancy(node);
        holder.setDirectorySize(node.size);
        holderCache.put(position, holder);
        return holder;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FileHolder holder = getFileHolder(position);
        ItemViewHolder viewHolder;

        if (view == null) {
            view = newItemView();
        }
        // Fresh and recycled rows both carry the ItemViewHolder tag set in newItemView, so
        // recycled views must come from this adapter.
        viewHolder = (ItemViewHolder) view.getTag();

        viewHolder.icon.setImageDrawable(holder.getFile().isDirectory() ? folderIcon : holder.getIcon());
        viewHolder.primaryInfo.setText(holder.getName());
        viewHolder.secondaryInfo.setText(holder.getFormattedDate(context));
        viewHolder.secondaryInfo.setVisibility(View.GONE);
        // Counts direct children only, so a file shows 0 items.
        String countText = holder.getOccupancy().children.size() + " " + context.getString(R.string.items);
        String sizeText = holder.getFormattedSize(context, false);
        String percentageText = "";
        if (totalSize != -1L) {
            percentageText = "0.00%";
            double percentage = 0;
            if (totalSize > 0) {
                Double item = sizeRatioCache.get(position);
                if (item == null) {
                    // The share is rounded to two decimals. For example, a size of 1234 against a
                    // total of 10000 gives 0.1234; times 10000 that rounds to 1234, and divided by
                    // 100 it gives 12.34.
                    item = (double) Math.round(((double) ((double) holder.getDirectorySize() / (double) totalSize)) * 10000) / 100;
                    sizeRatioCache.put(position, item);
                }
                percentage = item;
                // Nonzero values print in Double's own form, so 50.0 shows as "50.0%" and 12.34 as
                // "12.34%". Only an exact zero gets two decimals.
                percentageText = percentage == 0 ? "0.00%" : percentage + "%";
            }
            // Progress takes the integer part, so 12.34 becomes 12. With a zero total the progress
            // is 0.
            viewHolder.sizeProgress.setProgress((int) percentage);
        }
        // Screen type 0 puts a file's size and percentage in the fourth and fifth fields; other
        // types shift them into the tertiary and fourth fields. Directories always show count,
        // size and percentage.
        boolean isPhone = ScreenUtils.getScreenType(context) == 0;
        if (holder.getFile().isDirectory()) {
            viewHolder.tertiaryInfo.setText(countText);
            viewHolder.fourthInfo.setText(sizeText);
            viewHolder.fifthInfo.setText(percentageText);
        } else {
            if(isPhone){
                viewHolder.tertiaryInfo.setText("");
                viewHolder.fourthInfo.setText(sizeText);
                viewHolder.fifthInfo.setText(percentageText);
            }else{
                viewHolder.tertiaryInfo.setText(sizeText);
                viewHolder.fourthInfo.setText(percentageText);
                viewHolder.fifthInfo.setText("");
            }
        }
        viewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // Padding is read before the background is replaced, because setting a background drawable
        // can change a view's padding. These values are put back below.
        int pl = viewHolder.container.getPaddingLeft();
        int pt = viewHolder.container.getPaddingTop();
        int pr = viewHolder.container.getPaddingRight();
        int pb = viewHolder.container.getPaddingBottom();

        if (selectionMode) {
            viewHolder.checkBox.setChecked(holder.selected);
            if (holder.selected) {
                viewHolder.container.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.color.common_item_selected_color));
            } else {
                viewHolder.container.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
            }
        } else {
            viewHolder.container.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.common_item_selector));
        }

        if (paddingOverride == -1) {
            viewHolder.container.setPadding(pl, pt, pr, pb);
        } else {
            viewHolder.container.setPadding(paddingOverride, 0, paddingOverride, 0);
        }

        applyTheme(viewHolder);

        // Thumbnails load only for files, not while scrolling, and not for the video/mpeg type.
        // Rows drawn during a scroll get theirs when setScrolling(false) redraws the list.
        if (needsThumbnail(holder)) {
            if (thumbnailLoader != null) {
                thumbnailLoader.loadThumbnail(holder, viewHolder.icon);
            }
        }

        return view;
    }

    private boolean needsThumbnail(FileHolder p) {
        return !scrolling
                && p.getFile().isFile()
                && !p.getMimeType().equals("video/mpeg");
    }

    public void clearHolders() {
        holderCache.clear();
    }

    /**
     * Clears the cached percentages because they were computed against the previous total.
     */
    public void setTotalSize(long sum) {
        sizeRatioCache.clear();
        this.totalSize = sum;
    }

    private void applyTheme(ItemViewHolder holder) {
        holder.primaryInfo.setTextColor(ThemeManager.getInstance().getColor(R.color.tool_title));
        holder.checkBox.setButtonDrawable(ThemeManager.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        holder.sizeProgress.setProgressDrawable(ThemeManager.getInstance().getDrawable(R.drawable.bg_progress_bar));
    }

    protected View newItemView() {
        View view = inflater.inflate(itemLayoutRes, null);
        ItemViewHolder viewHolder = new ItemViewHolder();
        viewHolder.container = (View) view.findViewById(R.id.item_ll);
        viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
        viewHolder.primaryInfo = (TextView) view.findViewById(R.id.primary_info);
        viewHolder.secondaryInfo = (TextView) view.findViewById(R.id.secondary_info);
        viewHolder.tertiaryInfo = (TextView) view.findViewById(R.id.tertiary_info);
        viewHolder.fourthInfo = (TextView) view.findViewById(R.id.fourth_info);
        viewHolder.fifthInfo = (TextView) view.findViewById(R.id.fifth_info);
        viewHolder.sizeProgress = (ProgressBar) view.findViewById(R.id.size_progress);
        viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_cb);
        view.setTag(viewHolder);

        return view;
    }

    /**
     * Scans only cached holders. setNodes caches every position, so after it runs this covers the
     * whole list.
     */
    public ArrayList<FileHolder> getCheckedHolders() {
        ArrayList<FileHolder> list = new ArrayList<FileHolder>();
        for (Map.Entry<Integer, FileHolder> item : holderCache.entrySet()) {
            FileHolder p = item.getValue();
            if (p.selected) {
                list.add(p);
            }
        }
        return list;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * A null list is ignored and the old nodes stay. Every holder is built here eagerly, but the
     * cache is not cleared, so call clearHolders first when positions now refer to other files.
     */
    public void setNodes(ArrayList<FileTreeNode<String>> v) {
        if (v == null) return;
        this.nodes = v;
        count = nodes.size();
        for (int i = 0; i < count; i++) {
            getFileHolder(i);
        }
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (!this.scrolling) {
            // Redraws once scrolling stops, so visible rows load the thumbnails skipped meanwhile.
            notifyDataSetChanged();
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * Changes flags only and does not notify, so rows keep their old checkbox states until the
     * list redraws.
     */
    public void setAllChecked(boolean checked) {
        for (Map.Entry<Integer, FileHolder> item : holderCache.entrySet()) {
            FileHolder p = item.getValue();
            p.selected = checked;
        }
    }

    public class ItemViewHolder {
        View container;
        ImageView icon;
        TextView primaryInfo;
        TextView secondaryInfo;
        TextView tertiaryInfo;
        TextView fourthInfo;
        TextView fifthInfo;
        ProgressBar sizeProgress;
        CheckBox checkBox;
    }
}
