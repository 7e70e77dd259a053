package lanbetra.toolbox.full.appmanager.view.appmove;

import android.content.Context;
import android.text.format.Formatter;

import base.util.ui.listview.ChildItem;

import app.util.PackageUtil;

public class AppMoveItem implements ChildItem {

    String packageName;
    String key;
    String label;
    boolean checked;
    long size;
    long dataSize;
    boolean selected;

    public AppMoveItem(Context context, String packageName, long size, String label) {
        this.packageName = packageName;
        this.label = label;
        this.size = size;
        this.key = "package://" + packageName;
        String readableSize = Formatter.formatFileSize(context, size);
        // Makes one PackageUtil lookup for each item during construction, so building many rows
        // costs one such call per row.
        dataSize = PackageUtil.getDataSize(context, packageName);
    }

    @Override
    public long getId() {
        return size;
    }


    public boolean getSelected() {
        return selected;
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * Returns the value just stored, so callers get back the argument they passed.
     */
    public boolean setChecked(boolean checked) {
        this.checked = checked;
        return getChecked();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setFlagged(boolean b) {
    }
}
