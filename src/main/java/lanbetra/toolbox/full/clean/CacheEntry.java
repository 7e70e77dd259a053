/*
 * Holds one cache record as a label, package name, path and size. The constructor sets them once
 * and only getters expose them, so the values never change after construction.
 */
package lanbetra.toolbox.full.clean;

public class CacheEntry {
    private String label;
    private String packageName;
    private String path;
    private long size;

    public CacheEntry(String label, String packageName, String path, String icon, long size, int modTime, int appModTime) {
        this.label = label;
        this.packageName = packageName;
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return this.path;
    }

    public String getLabel() {
        return this.label;
    }

    public long getSize() {
        return this.size;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
