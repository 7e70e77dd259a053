/*
 * A list row describing an APK file: its path, package details, size, install state, icon,
 * description and check and selection flags, with the path serving as the row key.
 */
package lanbetra.toolbox.full.appmanager.view.apk;

import base.util.ui.listview.ChildItem;

public class ApkItem implements ChildItem {
    public String path;
    public String label;
    public long size;
    public int versionCode;
    public String versionName;
    public String packageName;
    public String uri;
    public boolean installed;
    public String iconPath;
    public String description;
    public boolean checked;
    public boolean selected;

    public ApkItem(String path, String label, String packageName,
            long size, int versionCode, String versionName,
            boolean installed, String iconPath, String description,
            boolean checked) {
        this.path = path;
        this.label = label;
        this.packageName = packageName;
        this.size = size;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.uri = "apk://" + path;
        this.installed = installed;
        this.iconPath = iconPath;
        this.description = description;
        this.checked = checked;
    }

    @Override
    public long getId() {
        return size;
    }

    @Override
    public String getKey() {
        return path;
    }


}
