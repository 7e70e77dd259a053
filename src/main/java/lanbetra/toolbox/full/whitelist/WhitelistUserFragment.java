/*
 * Lists installed apps of one kind and lets a tap add each one to WhitelistDatabase or remove it.
 * Returning false from isSystemList here keeps the non-system apps. onCreateView wires the
 * ListView, passes its scroll position to a HeaderScrollListener host, and starts LoadTask on the
 * thread pool. LoadTask reads the stored packages and the installed apps off the main thread, then
 * fills the shared items list on the main thread. onItemClick writes the change to the database,
 * flips the item in place, redraws the list and notifies the WhitelistNotifier listeners.
 * AppAdapter reads items directly, so items may only change on the main thread and each change
 * must be followed by notifyDataSetChanged.
 */
package lanbetra.toolbox.full.whitelist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.android.view.CommonEmptyView;
import base.util.ui.loader.LoaderHost;
import base.util.ui.track.BaseTrackFragment;

import com.jaldatra.toolkits.feature_clean.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import widget.header.HeaderScrollListener;
import widget.header.HeaderScrollable;

/**
 * The user-apps page of the whitelist: every installed user app, checked when boost leaves it
 * alone. A tap adds the app to the whitelist or takes it off. List type 1 (WhitelistSystemFragment)
 * shows the system apps instead.
 */
public class WhitelistUserFragment extends BaseTrackFragment implements HeaderScrollable,
        AdapterView.OnItemClickListener {

    /**
     * Backing list of AppAdapter; it is written only in onPostExecute and onItemClick, and both
     * run on the main thread.
     */
    private final List<AppItem> items = new ArrayList<>();
    private AppAdapter adapter;
    private CommonEmptyView emptyView;

    protected int getListType() {
        return 0;
    }

    /**
     * LoadTask compares each app's FLAG_SYSTEM bit against this value, so false keeps only apps
     * without that flag.
     */
    public boolean isSystemList() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.whitelist_fragment);
        ListView listView = findView(R.id.processList);
        emptyView = findView(R.id.ln_empty);
        adapter = new AppAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // The host is optional. first > 0 tells it the list has moved past its top row: a
                // list scrolled to row 3 gives onHeaderScroll(true, 3).
                if (getActivity() instanceof HeaderScrollListener) {
                    ((HeaderScrollListener) getActivity()).onHeaderScroll(first > 0, first);
                }
            }
        });
        // THREAD_POOL_EXECUTOR runs the load alongside other AsyncTasks instead of queueing it
        // behind them on the default serial executor.
        new LoadTask(requireContext().getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView();
    }

    private class LoadTask extends AsyncTask<Void, Void, List<AppItem>> {
        private final Context context;

        LoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<AppItem> doInBackground(Void... voids) {
            PackageManager pm = context.getPackageManager();
            // Copied into a HashSet so each installed app is checked with one constant-time
            // lookup.
            Set<String> whitelist = new HashSet<>(WhitelistDatabase.getInstance(context).getPackages());
            List<AppItem> found = new ArrayList<>();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                // The app's own package is never listed, on either kind of list.
                if (system == isSystemList() && !info.packageName.equals(context.getPackageName())) {
                    found.add(new AppItem(info.packageName, String.valueOf(info.loadLabel(pm)),
                            whitelist.contains(info.packageName)));
                }
            }
            // Sorts by label without regard to case, so "camera" falls between "Browser" and
            // "Docs".
            Collections.sort(found, (a, b) -> a.label.compareToIgnoreCase(b.label));
            return found;
        }

        @Override
        protected void onPostExecute(List<AppItem> found) {
            // Runs on the main thread, so replacing the list and then notifying the adapter keeps
            // the ListView's count in step with items.
            items.clear();
            items.addAll(found);
            adapter.notifyDataSetChanged();
            // The fragment may have been detached while loading. getString needs it attached, so
            // the empty view is only updated while it is attached.
            if (isAdded()) {
                emptyView.setContent(getString(R.string.whitelist_empty));
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes items directly, because no header rows are added and
        // getItemId is the position.
        AppItem item = items.get(position);
        WhitelistDatabase db = WhitelistDatabase.getInstance(requireContext().getApplicationContext());
        // The database is written first, and the flag flip below then mirrors what was stored.
        if (item.whitelisted) {
            db.removePackage(item.packageName);
        } else {
            db.addPackage(item.label, item.packageName);
        }
        item.whitelisted = !item.whitelisted;
        adapter.notifyDataSetChanged();
        // Listeners get a one-element list holding the changed item, which already carries its new
        // whitelisted state.
        WhitelistNotifier.getInstance().notifyListeners(new ArrayList<>(Collections.singletonList(item)));
    }

    @Override
    public void onHeaderMoved(boolean hidden, float offset, int headerHeight) {
    }

    /** An installed app and whether the whitelist holds it. */
    public static class AppItem {
        public final String packageName;
        public final String label;
        /**
         * Mutable because onItemClick flips it in place after updating the database.
         */
        public boolean whitelisted;

        public AppItem(String packageName, String label, boolean whitelisted) {
            this.packageName = packageName;
            this.label = label;
            this.whitelisted = whitelisted;
        }
    }

    private class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AppItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled. Only a null convertView is inflated, and every field below is
                // reset so a reused row shows no stale app.
                convertView = inflater().inflate(R.layout.boost_item, parent, false);
            }
            AppItem item = getItem(position);
            loadIcon((ImageView) convertView.findViewById(R.id.icon), "package://" + item.packageName,
                    LoaderHost.DEFAULT_OPTIONS);
            ((TextView) convertView.findViewById(R.id.appName)).setText(item.label);
            ((TextView) convertView.findViewById(R.id.whitelist_item_type_tv)).setText(item.packageName);
            CheckBox box = convertView.findViewById(R.id.ignore);
            box.setChecked(item.whitelisted);
            // The checkbox only displays the state. Making it neither clickable nor focusable lets
            // a tap on the row reach onItemClick.
            box.setClickable(false);
            box.setFocusable(false);
            return convertView;
        }
    }
}
