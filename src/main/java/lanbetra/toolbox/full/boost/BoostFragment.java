/*
 * Lists running apps in the background the first time the page becomes visible, then shows each
 * one with a check box and its memory. The boost button ends the checked apps and opens the result
 * page. LoadTask fills items on the main thread, and ProcessAdapter, selectedMemory and boost all
 * read that same list, with boost removing each app it ends. The button stays disabled until a
 * listing with at least one app arrives, and onTitlebarUpdate cancels a listing that is still
 * running.
 */
package lanbetra.toolbox.full.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.util.ui.fragment.BaseFragment;
import base.util.ui.loader.LoaderHost;
import base.util.ui.titlebar.TitlebarListener;

import com.jaldatra.toolkits.feature_clean.R;

import lanbetra.toolbox.full.MemoryUtils;
import lanbetra.toolbox.full.result.ResultLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost page: lists the running apps that are not whitelisted, with their memory, ends the
 * checked ones and opens the result page with the memory they held.
 */
public class BoostFragment extends BaseFragment implements TitlebarListener {

    /**
     * Shared by the adapter, the summary and boost, and only touched on the main thread, in
     * onPostExecute and boost.
     */
    private final List<ProcessItem> items = new ArrayList<>();
    private ProcessAdapter adapter;
    private TextView memoryView;
    private Button boostButton;
    /**
     * Stays set after the first start, even once cancelled, so a listing runs at most once per
     * fragment instance.
     */
    private AsyncTask<Void, Void, List<ProcessItem>> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.boost_fragment);
        memoryView = findView(R.id.statusbar_left_tv);
        boostButton = findView(R.id.boost);
        adapter = new ProcessAdapter();
        ((ListView) findView(R.id.processList)).setAdapter(adapter);
        // updateSummary enables it once a listing arrives that is not empty.
        boostButton.setEnabled(false);
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boost();
            }
        });
        return rootView();
    }

    @Override
    public void onTrackVisible() {
        super.onTrackVisible();
        // Later visits keep the list already shown instead of listing again.
        if (loadTask == null) {
            loadTask = new LoadTask(requireContext().getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, List<ProcessItem>> {
        private final Context context;

        LoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<ProcessItem> doInBackground(Void... voids) {
            // Passing isCancelled lets the listing see a cancel from onTitlebarUpdate while it
            // runs.
            return ProcessItem.listRunning(context, this::isCancelled);
        }

        @Override
        protected void onPostExecute(List<ProcessItem> found) {
            // Replaces the whole list. A cancelled task never gets here, because AsyncTask calls
            // onCancelled instead.
            items.clear();
            items.addAll(found);
            adapter.notifyDataSetChanged();
            updateSummary();
            if (getActivity() instanceof ABoost2) {
                ((ABoost2) getActivity()).setTitlebarMenuVisible(true);
            }
        }
    }

    private long selectedMemory() {
        long size = 0;
        for (ProcessItem item : items) {
            // Only checked rows count: checked apps of 50 MB and 30 MB plus an unchecked one of 20
            // MB give 80 MB.
            size += item.isSelected() ? item.getMemorySize() : 0;
        }
        return size;
    }

    private void updateSummary() {
        // The listing can finish after the fragment is detached, when getString and getContext can
        // no longer be used.
        if (!isAdded()) {
            return;
        }
        memoryView.setText(getString(R.string.boost_summary, items.size(),
                Formatter.formatFileSize(getContext(), MemoryUtils.getAvailableMemory(getContext())),
                Formatter.formatFileSize(getContext(), MemoryUtils.getTotalMemory(getContext()))));
        boostButton.setEnabled(!items.isEmpty());
    }

    private void boost() {
        ActivityManager am = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Summed before the loop, because the loop removes the very items the sum reads.
        long freed = selectedMemory();
        // Walks a copy so that removing from items does not throw ConcurrentModificationException.
        for (ProcessItem item : new ArrayList<>(items)) {
            if (item.isSelected()) {
                am.killBackgroundProcesses(item.getPackageName());
                items.remove(item);
            }
        }
        adapter.notifyDataSetChanged();
        // Reports, as type 1, the memory the checked apps were listed with; it is not a new
        // measurement of what was freed.
        ResultLauncher.openResultPage(requireActivity(), 1, freed);
    }

    /** Called as the boost screen closes: stops a listing still under way. */
    @Override
    public void onTitlebarUpdate() {
        // loadTask is not cleared, so onTrackVisible does not restart a cancelled listing.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private class ProcessAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ProcessItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater().inflate(R.layout.boost_item, parent, false);
            }
            final ProcessItem item = getItem(position);
            loadIcon((ImageView) convertView.findViewById(R.id.icon), item.uri, LoaderHost.DEFAULT_OPTIONS);
            ((TextView) convertView.findViewById(R.id.appName)).setText(item.getLabel());
            ((TextView) convertView.findViewById(R.id.whitelist_item_type_tv)).setText(
                    Formatter.formatFileSize(getContext(), item.getMemorySize()));
            CheckBox box = convertView.findViewById(R.id.ignore);
            // Clears the reused row's listener first; otherwise setChecked would write this row's
            // state onto the item the row showed before.
            box.setOnCheckedChangeListener(null);
            box.setChecked(item.isSelected());
            box.setOnCheckedChangeListener((b, checked) -> item.setSelected(checked));
            return convertView;
        }
    }
}
