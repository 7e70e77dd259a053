/*
 * Builds boost-list rows for running apps. Each item holds a package name, pid, display label, uri
 * and memory use, and starts selected. fromObject builds items from four kinds of process or app
 * records, and listRunning walks the running app processes to produce one item per package.
 * Constructing an item runs a package lookup and a memory lookup.
 */
package lanbetra.toolbox.full.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.util.PackageUtil;

import lanbetra.toolbox.full.MemoryUtils;
import lanbetra.toolbox.full.command.AndroidAppProcess;

public class ProcessItem {
    public String packageName;
    public int pid;
    public String label;
    public String uri;
    public Context context;

    public long memorySize;
    public boolean selected = true;

    /**
     * The label falls back to the package name when the app's label is empty. memorySize is filled
     * once here from the process PSS and is not refreshed later.
     */
    public ProcessItem(Context context, int pid, String packageName) {
        this.context = context;
        this.pid = pid;
        this.packageName = packageName;
        this.uri = "package://" + packageName;
        ApplicationInfo appInfo = PackageUtil.getApplicationInfo(getContext(), packageName);
        this.label = PackageUtil.getAppLabel(getContext(), appInfo);
        this.label = TextUtils.isEmpty(label) ? packageName : label;
        loadMemorySize();
    }

    private Context getContext() {
        return context;
    }

    /**
     * Takes the pid and package from whichever record type arrives. A RunningAppProcessInfo
     * contributes only its first package, and an ApplicationInfo gives pid 0 because it carries
     * none. Any other type, null included, throws IllegalArgumentException.
     */
    public static ProcessItem fromObject(Context context, Object obj) {
        ProcessItem processItem = null;
        if (obj instanceof ActivityManager.RunningAppProcessInfo) {
            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) obj;
            // Reads pkgList[0], so the array must be non-null and non-empty; listRunning checks
            // this before calling.
            processItem = new ProcessItem(context, process.pid, process.pkgList[0]);
        } else if (obj instanceof AndroidAppProcess) {
            AndroidAppProcess process = (AndroidAppProcess) obj;
            processItem = new ProcessItem(context, process.pid, process.getPackageName());
        } else if (obj instanceof ActivityManager.RunningServiceInfo) {
            ActivityManager.RunningServiceInfo process = (ActivityManager.RunningServiceInfo) obj;
            processItem = new ProcessItem(context, process.pid, process.service.getPackageName());
        } else if (obj instanceof ApplicationInfo) {
            ApplicationInfo process = (ApplicationInfo) obj;
            processItem = new ProcessItem(context, 0, process.packageName);
        } else {
            throw new IllegalArgumentException("Argument object is neither " + ActivityManager.RunningAppProcessInfo.class.getSimpleName() + " or " + AndroidAppProcess.class.getSimpleName());
        }
        return processItem;
    }

    private void loadMemorySize() {
        memorySize = MemoryUtils.getProcessPss(getContext(), pid);
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b) {
        this.selected = b;
    }

    public void toggleSelected() {
        setSelected(!this.selected);
    }

    /**
     * The running apps that may be ended: one item per app, leaving out this app and the
     * whitelisted ones. Stops early, with what it has, once stop says so.
     */
    public static java.util.List<ProcessItem> listRunning(Context context, java.util.function.BooleanSupplier stop) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The skip set starts with the whitelisted packages and this app's own package, and it
        // grows as new packages are found.
        java.util.Set<String> skip = new java.util.HashSet<>(lanbetra.toolbox.full.whitelist.WhitelistDatabase.getInstance(context).getPackages());
        skip.add(context.getPackageName());
        java.util.List<ProcessItem> found = new java.util.ArrayList<>();
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list gives an empty result. The stop check runs before each process, so a
        // stop request returns the items built so far.
        for (int i = 0; processes != null && i < processes.size() && !stop.getAsBoolean(); i++) {
            android.app.ActivityManager.RunningAppProcessInfo process = processes.get(i);
            // Set.add returns false for a package already in the set, so this single call drops
            // whitelisted and own packages and also skips later processes of a package already
            // found. For first packages A, B, A with B whitelisted, only one item, for A, results.
            if (process.pkgList != null && process.pkgList.length > 0 && skip.add(process.pkgList[0])) {
                found.add(fromObject(context, process));
            }
        }
        return found;
    }
}
