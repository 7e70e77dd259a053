/*
 * Shows groups of duplicate files in an expandable list. Each group header shows a file count and
 * a total size, and each child row shows one file's name, date, size, path, check state and a type
 * icon or thumbnail. Rows reuse inflated views through holder objects kept in view tags. Tapping a
 * row's left area reads its ListPosition tag and opens a LocateFileDialog for that child.
 * countSelected, getSelectedSize and getTotalSize walk the children to report totals, and
 * removeChild drops a group once it holds one file or none.
 */
package com.velvatra.duplicatefile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.android.view.AioFontProvider.AioIcons;
import base.util.ui.listview.ChildVisitor;
import base.util.ui.listview.ExpandableGroupAdapter;
import base.util.ui.listview.GroupItem;
import base.util.ui.listview.ListPosition;

import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.ToastUtil;
import app.util.storage.ExternalStorageUtils;
import app.util.storage.FileSizeUtils;

import com.velvatra.ThumbnailLoader;
import com.velvatra.audio.FileUtils;
import com.velvatra.audio.MimeTypeRegistry;
import com.velvatra.duplicates.DuplicateFile;
import com.velvatra.duplicates.DuplicateGroup;
import com.velvatra.files.FileHolder;
import com.velvatra.icon.IconFactory;
import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import base.android.dialog.MaterialDialog;
import sdk.ui.theme.ThemeManager;

import java.io.File;

/**
 * 重复文件集合适配器
 */
public class DuplicateFileListAdapter extends ExpandableGroupAdapter {

    private Context context;
    private LayoutInflater inflater;
    public ThumbnailLoader thumbnailLoader;
    /**
     * When true, getChildView skips thumbnail loading, so rows show only the MIME type icon.
     */
    private boolean selectionMode = false;
    /**
     * Holds the last result of getSelectedSize; it is reset on each call rather than kept up to
     * date.
     */
    private long selectedSize = 0;
    /**
     * countSelected writes this and selectedInStorage; they stay stale until it is called again.
     */
    public int selectedCount = 0;
    public boolean selectedInStorage = false;
    /**
     * countSelected matches this against selected paths; an empty value means no file counts as
     * being in storage.
     */
    private String storagePath;
    private MimeTypeRegistry iconManager;

    public DuplicateFileListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.thumbnailLoader = new ThumbnailLoader(context);
        // Resolved once here, so a storage change after construction is not seen by countSelected.
        this.storagePath = ExternalStorageUtils.getStoragePath(context, true);
        iconManager = MimeTypeRegistry.getInstance(context);
    }

    private void applyGroupTheme(GroupViewHolder holder) {
        DensityUtils.setBackground(holder.cardView, ThemeManager.getInstance()
                .getDrawable(R.drawable.common_item_selector));
        holder.marginView.setBackgroundColor(ThemeManager.getInstance()
                .getColor(R.color.fm_bg_color));

        holder.nameView.setTextColor(ThemeManager.getInstance().getColor(
                R.color.file_manager_path_text_color));
        holder.countView.setTextColor(ThemeManager.getInstance()
                .getColor(R.color.app_manager_group_text_color));
        holder.indicatorView.setColor(ThemeManager.getInstance().getColor(
                R.color.fm_group_iv_color));
    }

    private void applyChildTheme(ChildViewHolder holder) {
        DensityUtils.setBackground(holder.cardView, ThemeManager.getInstance()
                .getDrawable(R.drawable.common_item_selector));
        holder.nameView.setTextColor(ThemeManager.getInstance().getColor(
                R.color.tool_title));
    }

    // 是否显示Thumbnail
    private boolean canShowThumbnail (String path){
        String mimeType = FileUtils.getMimeType(path);
        // Thumbnails are off for the whole list in selection mode and, in any mode, for files
        // whose type resolves to video/mpeg.
        return (!selectionMode && !mimeType.equals("video/mpeg"));
    }

    public void setSelectionMode(boolean b) {
        selectionMode = b;
        // Only turning the mode off forces a redraw, which restarts thumbnail loading for the
        // visible rows; turning it on relies on the next natural rebind.
        if (!selectionMode) {
            notifyDataSetChanged();
        }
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

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View thisView = convertView;
        ChildViewHolder holder;

        // A null convertView means a new row: inflate it and keep its holder in the tag; otherwise
        // the recycled holder is reused and every field is rebound below.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.duplicate_list_item, null);
            holder = new ChildViewHolder(thisView);
            thisView.setTag(holder);
        } else {
            holder = (ChildViewHolder) thisView.getTag();
        }

        DuplicateFile fileHolder = (DuplicateFile) getChild(groupPosition,
                childPosition);
        holder.nameView.setText(fileHolder.name);
        holder.modifiedView.setText(FileSizeUtils.formatDate(fileHolder.lastModified,
                new String(("MM/dd/yyyy HH:mm a"))));
        holder.sizeView.setText(FileSizeUtils.formatFileSize(context, fileHolder.size));
        holder.pathView.setText(fileHolder.path);
        holder.checkBox.setChecked(fileHolder.selected);

        // The shared click listener has no other link to the row, so the group and child indexes
        // travel in the tag of the clicked view.
        holder.leftLayout.setTag(new ListPosition(groupPosition, childPosition));
        holder.leftLayout.setOnClickListener(this.itemClickListener);

        Drawable icon = null;
        // The type icon is looked up from the file name, and IconFactory supplies a fallback when
        // the registry has none for that type.
        String mimeType = iconManager.getMimeTypeForFile(fileHolder.name);
        Drawable tmp = iconManager.getIcon(mimeType);
        if (tmp != null) {
            icon = tmp;
        } else {
            icon = IconFactory.getIcon(context, "1");
        }

        // The type icon is set before any thumbnail request, so a recycled row never keeps the
        // previous file's image when the thumbnail is skipped.
        holder.iconView.setImageDrawable(icon);
        try {
            // canShowThumbnail receives the file name, while the FileHolder built for the loader
            // uses the full path.
            if (canShowThumbnail(fileHolder.name)) {
                if (thumbnailLoader != null) {
                    FileHolder file = new FileHolder(new File(fileHolder.path), context);
                    thumbnailLoader.loadThumbnail(file, holder.iconView);
                }
            }
        } catch (OutOfMemoryError e) {
            // the thumbnail is skipped when memory runs low
        } catch (Exception e) {
            e.printStackTrace();
        }

        return thisView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View thisView = convertView;
        GroupViewHolder holder;

        if (thisView == null) {
            thisView = inflater.inflate(
                    R.layout.duplicate_list_group, null);
            holder = new GroupViewHolder(thisView);
            thisView.setTag(holder);
        } else {
            holder = (GroupViewHolder) thisView.getTag();
        }

        DuplicateGroup group = (DuplicateGroup) getGroup(groupPosition);
        long total = 0;
        int count = group.getChildCount();

        // The per-file figure is the first child's getId() value, which assumes a group holds at
        // least one child.
        long size = group.getChild(0).getId();

        // Total is count times that value; for example, 3 children with getId() 2048 give 6144,
        // which Formatter shows as about 6.0 kB.
        total = count * size;
        String mSize = Formatter.formatFileSize(context, total);

        String groupName = context.getString(R.string.duplicate_group_file,
                mSize);
        holder.nameView.setText(groupName);
        holder.countView.setText(context.getString(R.string.duplicate_group_counts, ""+count));
        // The indicator arrow points up and is marked selected while the group is expanded, and
        // points down while it is collapsed.
        holder.indicatorView
                .setIcon(group.expanded ? AioIcons.AIO_ICON_BUTTON_UP : AioIcons.AIO_ICON_BUTTON_DOWN
        );
        holder.indicatorView.setSelected(group.expanded);

        // The margin view separates groups, so it is hidden above the first group only.
        if (groupPosition == 0) {
            holder.marginView.setVisibility(View.GONE);
        } else {
            holder.marginView.setVisibility(View.VISIBLE);
        }

        return thisView;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ListPosition holder = (ListPosition) v.getTag();
            if (holder != null) {
                // The dialog object builds and shows itself in its constructor, so nothing needs
                // to keep a reference to it.
                new LocateFileDialog(holder.groupPosition, holder.childPosition);
            }
        }
    };

    /**
     * Details dialog for one duplicate file. onPositive opens the file's location if the file still
     * exists.
     */
    private class LocateFileDialog extends MaterialDialog.ButtonCallback {

        private MaterialDialog dialog;
        private DuplicateFile child;

        /**
         * Fetches the child first, because showDetails reads it, then registers this object as the
         * button callback before building.
         */
        private LocateFileDialog(int groupPosition, int childPosition) {
            this.child = (DuplicateFile) getChild(groupPosition, childPosition);

            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.customView(R.layout.duplicate_list_item_dialog, true);
            builder.positiveText(R.string.duplicate_dialog_locate);
            builder.negativeText(R.string.dialog_cancle);
            builder.callback(this);

            dialog = builder.build();
            showDetails();
        }

        private void showDetails() {
            try {
                View view = dialog.getCustomView();
                // The dialog is shown only when its custom view exists; any error while filling it
                // leaves the dialog unshown.
                if (view != null) {
                    TextView mName, mPath, mSize;
                    mName = (TextView) view.findViewById(R.id.tv_title1);
                    mPath = (TextView) view.findViewById(R.id.tv_content1);
                    mSize = (TextView) view.findViewById(R.id.tv_content2);
                    mName.setText(child.name);
                    String fileSize = Formatter.formatFileSize(context, child.size);
                    mPath.setText(String.format(
                            context.getString(R.string.large_files_item_dialog_content_path),
                            child.path));
                    // The size is wrapped in a font tag using the theme's positive color, and
                    // Html.fromHtml renders the tag so the size alone is colored.
                    fileSize = "<font color=" + ThemeManager.getInstance().getColor(R.color.md_positive_color) + ">" + fileSize + "</font>";
                    mSize.setText(Html.fromHtml(String.format(
                            context.getString(R.string.large_files_item_dialog_content_size),
                            fileSize)));
                    mName.setTextColor(ThemeManager.getInstance().getColor(
                            R.color.md_title_text_color));
                    mPath.setTextColor(ThemeManager.getInstance().getColor(
                            R.color.md_content_text_color));
                    mSize.setTextColor(ThemeManager.getInstance().getColor(
                            R.color.md_content_text_color));
                    dialog.show();
                }
            } catch (Throwable e) {
            }

        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            File file = new File(child.path);
            // The file may have been deleted since the scan; in that case a toast is shown instead
            // of opening a location.
            if (file.exists()) {
                FileUtils.openInFileManager(context, file, file.getName());
                ScreenUtils.refresh(context);
            } else {
                ToastUtil.makeToast(context,
                        context.getString(R.string.large_files_no_exist),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
        }
    }

    /**
     * Looks up each row subview once and applies the child theme, so binding a recycled row does
     * no view lookups.
     */
    private class ChildViewHolder {
        public LinearLayout cardView, leftLayout;
        public ImageView iconView;
        public TextView nameView, sizeView, pathView, modifiedView;
        public CheckBox checkBox;

        public ChildViewHolder(View v) {
            this.cardView = (LinearLayout) v.findViewById(R.id.base_card);
            this.iconView = (ImageView) v
                    .findViewById(R.id.file_icon_iv);
            this.nameView = (TextView) v.findViewById(R.id.file_name_tv);
            this.sizeView = (TextView) v.findViewById(R.id.file_size_tv);
            this.pathView = (TextView) v.findViewById(R.id.file_path_tv);
            this.modifiedView = (TextView) v
                    .findViewById(R.id.file_modify_tv);
            this.checkBox = (CheckBox) v.findViewById(R.id.checkbox_cb);
            LinearLayout checkBoxHolder = (LinearLayout) v.findViewById(R.id.checkbox_ll);
            this.leftLayout = (LinearLayout) v.findViewById(R.id.item_left_ll);
            applyChildTheme(this);
        }
    }

    /**
     * Looks up the header subviews once and applies the group theme when the holder is created.
     */
    public class GroupViewHolder {
        public LinearLayout cardView;
        public TextView nameView, countView;
        public IconicsImageView indicatorView;
        public View marginView;

        public GroupViewHolder(View v) {
            this.cardView = (LinearLayout) v.findViewById(R.id.base_card_group);
            this.nameView = (TextView) v.findViewById(R.id.group_name_tv);
            this.indicatorView = (IconicsImageView) v.findViewById(R.id.indicator_iv);
            this.countView = (TextView) v.findViewById(R.id.count_tv);
            this.marginView = v.findViewById(R.id.group_margin_layout);
            applyGroupTheme(this);
        }
    }

    @Override
    public void removeChild(int groupPosition, int childPosition) {
        try {
            GroupItem group = getGroup(groupPosition);
            // The adapter is notified before any group removal; removeGroup then drops a group
            // left with one file or none, since a single file is no longer a duplicate.
            group.removeChild(childPosition);
            notifyDataSetChanged();
            if(group.getChildCount()<=1){
                removeGroup(groupPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int countSelected() {
        selectedCount = 0;
        selectedInStorage = false;
        forEachChild(new ChildVisitor() {

            @Override
            public void visit(int groupPosition, int childPosition) {
                DuplicateFile child = (DuplicateFile) getChild(
                        groupPosition, childPosition);
                if (child.selected) {
                    selectedCount++;
                    // The test is a substring match, not a prefix match, so a path that contains
                    // the storage path anywhere also counts.
                    if (!TextUtils.isEmpty(storagePath) && child.path.contains(storagePath)) {
                        selectedInStorage = true;
                    }
                }
            }
        });
        return selectedCount;
    }

    /**
     * Sums the sizes of the selected children; for example, selected files of 100 and 250 bytes
     * give 350.
     */
    public long getSelectedSize() {
        selectedSize = 0;
        forEachChild(new ChildVisitor() {
            @Override
            public void visit(int groupPosition, int childPosition) {
                DuplicateFile child = (DuplicateFile) getChild(
                        groupPosition, childPosition);
                if (child.selected) {
                    selectedSize += child.size;
                }
            }
        });
        return selectedSize;
    }

    /**
     * Adds up every child's size whether or not it is selected, reading the groups directly rather
     * than through forEachChild.
     */
    public long getTotalSize() {
        long total = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            DuplicateGroup group = (DuplicateGroup) getGroup(i);
            int count = group.getChildCount();
            for (int j = 0; j < count; j++) {
                DuplicateFile node = (DuplicateFile) group
                        .getChild(j);
                total += node.size;
            }
        }
        return total;
    }

    public boolean isChildSelected(int groupPosition, int childPosition) {
        DuplicateFile child = (DuplicateFile) getChild(
                groupPosition, childPosition);
        return child.selected;
    }
}
