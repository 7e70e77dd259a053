/*
 * A list row for an installed package offered for uninstall, keyed by package name and holding
 * version, installer, paths, size, a system flag and a selection flag.
 */
package lanbetra.toolbox.full.appmanager.view.uninstall;

import base.util.ui.listview.ChildItem;

import app.util.storage.FileSizeUtils;

public class UninstallItem implements ChildItem {

    public String packageName;
    public String category;
    public String versionName;
    public String installer;
    public String dataPath;
    public String installDate;
    public int versionCode;
    public long size;
    public String apkPath;
    public boolean system;


    public boolean selected;


    public UninstallItem(String pkgName, String versionName, String installer, int versionCode, String category,
                         String apkPath, long size, long installTime,
                         String dataPath, boolean system, String installDate,
                         String icon, long uninstall_key) {
        this.packageName = pkgName;
        this.versionName = versionName;
        this.installer = installer;
        this.versionCode = versionCode;
        this.category = category;
        this.dataPath = dataPath;
        this.size = size;
        this.system = system;
        this.apkPath = apkPath;

        // The stored date text comes from uninstall_key, formatted as year-month-day.
        this.installDate = FileSizeUtils.formatDate(uninstall_key,
                "yyyy-MM-dd");
    }

    @Override
    public long getId() {
        return size;
    }


    /**
     * The package name is the key, so two items for the same package share a key.
     */
    @Override
    public String getKey() {
        return packageName;
    }
}
