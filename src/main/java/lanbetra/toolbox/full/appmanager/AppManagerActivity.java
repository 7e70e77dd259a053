/*
 * The lists are built off the main thread by LoadTask: doInBackground gathers installed packages
 * and a recursive walk of external storage into three AppGroup objects keyed KEY_APPS, KEY_APKS
 * and KEY_MOVE, and onPostExecute replaces the adapter's content, expands each group and recounts
 * the summary. onResume cancels any earlier load before starting a new one, and onDestroy cancels
 * the last. GroupAdapter binds each child by its concrete type, and an AppManagerAction carrying
 * an apk_path adds that file to the APK group.
 */
package lanbetra.toolbox.full.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import app.util.AppUtils;
import app.util.PackageUtil;

import base.util.ui.listview.ChildItem;
import base.util.ui.listview.ExpandableGroupAdapter;
import base.util.ui.listview.GroupItem;
import base.util.ui.loader.LoaderHost;
import base.util.ui.loader.picasso.ImageLoader;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lanbetra.toolbox.full.appmanager.action.AppManagerAction;
import lanbetra.toolbox.full.appmanager.view.AppGroup;
import lanbetra.toolbox.full.appmanager.view.BackupService;
import lanbetra.toolbox.full.appmanager.view.apk.ApkItem;
import lanbetra.toolbox.full.appmanager.view.appmove.AppMoveGroup;
import lanbetra.toolbox.full.appmanager.view.appmove.AppMoveItem;
import lanbetra.toolbox.full.appmanager.view.uninstall.UninstallItem;

/**
 * The app manager: the installed user apps (a tap uninstalls, Backup copies the APK through
 * BackupService), the APK files on shared storage, and the apps that may move to the SD card (a tap
 * opens their system details, where the move is made). The lists are read again each time the
 * screen comes back, e.g. after an uninstall.
 */
public class AppManagerActivity extends BaseTitlebarFragmentActivity {

    /**
     * JobIntentService needs one fixed job id per service class, so every backup request goes to
     * BackupService under this id.
     */
    static final int BACKUP_JOB_ID = 1006;
    /**
     * updateSummary finds its two groups by these keys, and onEventMainThread builds the APK group
     * with KEY_APKS; the move group is never counted.
     */
    private static final String KEY_APPS = "uninstall";
    private static final String KEY_APKS = "apk";
    private static final String KEY_MOVE = "appmove";

    private final GroupAdapter adapter = new GroupAdapter();
    private ExpandableListView listView;
    private TextView summaryView;
    private AsyncTask<Void, Void, List<AppGroup>> loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appmanager_activity);
        setTitle(getString(R.string.app_manager_title));
        titlebarView.setAdVisible(false);
        titlebarView.setActionVisible(false);
        titlebarView.setMenuVisible(false);
        summaryView = findViewById(R.id.statusbar_left_tv);
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                ChildItem item = adapter.getChild(group, child);
                if (item instanceof UninstallItem) {
                    AppUtils.uninstall(AppManagerActivity.this, ((UninstallItem) item).packageName);
                } else if (item instanceof AppMoveItem) {
                    // For a move candidate the package name is taken from its key through
                    // packageOf.
                    AppUtils.openAppDetails(AppManagerActivity.this, packageOf(item));
                }
                // Returning true marks every child tap handled, including APK rows, which do
                // nothing on tap.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        summaryView.setText(R.string.scanning);
        // cancel(true) may interrupt the earlier task; a cancelled AsyncTask skips onPostExecute,
        // so its stale groups never replace the new ones.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // On the thread pool a cancelled earlier task may still be walking storage while this one
        // runs, since doInBackground checks cancellation only in its package loop.
        loadTask = new LoadTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onPostExecute from filling the adapter of a destroyed activity.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    /** A new backup (BackupHelper.recordBackup) joins the APK files. */
    public void onEventMainThread(AppManagerAction action) {
        // Other action types, or a handleAdd without apk_path, are ignored.
        if (action.actionType == AppManagerAction.ActionType.handleAdd && action.data.containsKey("apk_path")) {
            File file = new File(action.data.getString("apk_path"));
            // The new file is parsed right here with readApk, then the summary recounted so the
            // APK total includes it.
            adapter.setChild(new AppGroup(KEY_APKS), readApk(this, getPackageManager(), file));
            updateSummary();
        }
    }

    /**
     * Queues the backup as JobIntentService work; the package name travels as the extra
     * extra_package.
     */
    private void backup(String packageName) {
        JobIntentService.enqueueWork(this, BackupService.class, BACKUP_JOB_ID,
                new Intent().putExtra("extra_package", packageName));
    }

    private static String packageOf(ChildItem item) {
        return Uri.parse(item.getKey()).getHost();
    }

    /**
     * A file the package manager cannot parse still gets an item, holding only path, name and size
     * with versionCode 0.
     */
    private static ApkItem readApk(Context context, PackageManager pm, File file) {
        PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
        if (info == null || info.applicationInfo == null) {
            return new ApkItem(file.getPath(), file.getName(), null, file.length(), 0, null, false,
                    file.getPath(), null, false);
        }
        // Archive info carries no source paths, and loadLabel needs them to read the label from
        // the APK's resources, so both point at the file.
        info.applicationInfo.sourceDir = file.getPath();
        info.applicationInfo.publicSourceDir = file.getPath();
        // The seventh argument is true when an app with this package name is already installed.
        return new ApkItem(file.getPath(), String.valueOf(info.applicationInfo.loadLabel(pm)), info.packageName,
                file.length(), info.versionCode, info.versionName,
                PackageUtil.getApplicationInfo(context, info.packageName) != null, file.getPath(), null, false);
    }

    /**
     * Depth-first walk adding each file ending in .apk in any letter case, e.g. Game.APK;
     * listFiles gives null for unreadable folders, which the loop guard skips.
     */
    private static void findApks(File dir, List<File> found) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                findApks(files[i], found);
            } else if (files[i].getName().toLowerCase().endsWith(".apk")) {
                found.add(files[i]);
            }
        }
    }

    /**
     * Counts children of the KEY_APPS and KEY_APKS groups: 12 installed apps and 3 APK files fill
     * app_manager_summary with 12 and 3.
     */
    private void updateSummary() {
        int apps = 0;
        int apks = 0;
        for (GroupItem group : adapter.getGroups()) {
            apps += KEY_APPS.equals(group.getKey()) ? group.getChildCount() : 0;
            apks += KEY_APKS.equals(group.getKey()) ? group.getChildCount() : 0;
        }
        summaryView.setText(getString(R.string.app_manager_summary, apps, apks));
    }

    /**
     * Inner, not static: onPostExecute writes straight into the activity's adapter and list view.
     */
    private class LoadTask extends AsyncTask<Void, Void, List<AppGroup>> {
        private final Context context;

        LoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<AppGroup> doInBackground(Void... voids) {
            PackageManager pm = context.getPackageManager();
            AppGroup apps = new AppGroup(KEY_APPS);
            apps.label = context.getString(R.string.app_manager_installed);
            AppGroup apks = new AppGroup(KEY_APKS);
            apks.label = context.getString(R.string.junk_apk_files);
            AppMoveGroup moves = new AppMoveGroup(KEY_MOVE);
            moves.label = context.getString(R.string.app_manager_move);
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                ApplicationInfo app = info.applicationInfo;
                // Skips system apps (updated ones keep FLAG_SYSTEM), packages without application
                // info and this app; once cancelled, every remaining package is skipped.
                if (isCancelled() || app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || info.packageName.equals(context.getPackageName())) {
                    continue;
                }
                // Size is the file at sourceDir alone, or 0 when there is none; the same value
                // goes to the move item.
                long size = app.sourceDir == null ? 0 : new File(app.sourceDir).length();
                apps.addChild(new UninstallItem(info.packageName, info.versionName,
                        pm.getInstallerPackageName(info.packageName), info.versionCode, null, app.sourceDir, size,
                        info.firstInstallTime, app.dataDir, false, null, "package://" + info.packageName,
                        info.firstInstallTime));
                // Only apps declaring auto or preferExternal install location join the move group;
                // all others appear only among installed apps.
                if (info.installLocation == PackageInfo.INSTALL_LOCATION_AUTO
                        || info.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) {
                    moves.addChild(new AppMoveItem(context, info.packageName, size,
                            String.valueOf(app.loadLabel(pm))));
                }
            }
            List<File> files = new ArrayList<>();
            // The whole external storage tree is walked with no cancellation check, then every
            // found file is parsed.
            findApks(Environment.getExternalStorageDirectory(), files);
            for (File file : files) {
                apks.addChild(readApk(context, pm, file));
            }
            List<AppGroup> groups = new ArrayList<>();
            groups.add(apps);
            groups.add(apks);
            groups.add(moves);
            return groups;
        }

        @Override
        protected void onPostExecute(List<AppGroup> groups) {
            // Clearing first makes each load replace the lists; expandGroup(i) follows addGroup so
            // position i already exists.
            adapter.clear();
            for (int i = 0; i < groups.size(); i++) {
                adapter.addGroup(groups.get(i));
                listView.expandGroup(i);
            }
            updateSummary();
        }
    }

    private class GroupAdapter extends ExpandableGroupAdapter {

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The group row's root must be a TextView, since the text is set on convertView
                // itself.
                convertView = getInflater().inflate(R.layout.appmanager_group, parent, false);
            }
            AppGroup group = (AppGroup) getGroup(groupPosition);
            ((TextView) convertView).setText(getString(R.string.junk_group, group.label, group.getChildCount()));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.appmanager_item, parent, false);
            }
            ChildItem item = getChild(groupPosition, childPosition);
            // Rows are recycled across item kinds, so the Backup button's visibility is set on
            // every bind; it shows only for installed apps.
            Button backup = convertView.findViewById(R.id.backup);
            backup.setVisibility(item instanceof UninstallItem ? View.VISIBLE : View.GONE);
            String uri;
            String label;
            String detail;
            if (item instanceof UninstallItem) {
                final UninstallItem app = (UninstallItem) item;
                uri = "package://" + app.packageName;
                label = AppUtils.getAppLabel(AppManagerActivity.this, app.packageName);
                // The label is read live through AppUtils, and the detail joins the formatted size
                // with the install date.
                detail = Formatter.formatFileSize(AppManagerActivity.this, app.size) + "  " + app.installDate;
                backup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backup(app.packageName);
                    }
                });
            } else if (item instanceof ApkItem) {
                ApkItem apk = (ApkItem) item;
                uri = apk.uri;
                label = apk.label;
                detail = Formatter.formatFileSize(AppManagerActivity.this, apk.size) + "  " + apk.path;
            } else {
                // Any other child, such as a move candidate, uses its key as the icon uri and has
                // its id formatted as a byte count.
                uri = item.getKey();
                label = AppUtils.getAppLabel(AppManagerActivity.this, packageOf(item));
                detail = Formatter.formatFileSize(AppManagerActivity.this, item.getId());
            }
            ImageLoader.getInstance(AppManagerActivity.this).displayWithResourcePlaceholder(
                    (ImageView) convertView.findViewById(R.id.icon), uri, R.drawable.common_default_icon,
                    LoaderHost.DEFAULT_OPTIONS);
            ((TextView) convertView.findViewById(R.id.appName)).setText(label);
            ((TextView) convertView.findViewById(R.id.uninstaller_size_tv)).setText(detail);
            return convertView;
        }
    }
}
