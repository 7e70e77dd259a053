package lanbetra.toolbox.full.command;

/**
 * A running app's process: its pid and the package it belongs to.
 */
public class AndroidAppProcess {
    public final int pid;
    private final String packageName;

    public AndroidAppProcess(int pid, String packageName) {
        this.pid = pid;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
