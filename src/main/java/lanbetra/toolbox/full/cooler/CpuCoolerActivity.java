/*
 * Checks the cooling controller first and, if it reports cooling, goes straight to the result
 * page. Otherwise it lists running apps in the background into the list CoolingManager holds, and
 * ProcessAdapter reads that list directly. The cool button marks the controller's state and start
 * time and asks the dismiss adapter to slide the checked rows away. When the slide ends, onDismiss
 * removes those items, ends each app, writes a cooling_time row per app, resets the controller and
 * opens the result page.
 */
package lanbetra.toolbox.full.cooler;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.util.ui.loader.LoaderHost;
import base.util.ui.loader.picasso.ImageLoader;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import lanbetra.toolbox.full.boost.CoolingManager;
import lanbetra.toolbox.full.boost.ProcessItem;
import lanbetra.toolbox.full.boost.widget.CircularProgressView;
import lanbetra.toolbox.full.boost.widget.ProgressButton;
import lanbetra.toolbox.full.clean.CoolerAnimateDismissAdapter;
import lanbetra.toolbox.full.clean.CoolingController;
import lanbetra.toolbox.full.clean.CoolingDbHelper;
import lanbetra.toolbox.full.result.ResultLauncher;
import lanbetra.toolbox.full.result.ResultTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The CPU cooler: lists the running apps that warm the phone (whitelisted ones aside), ends the
 * checked ones as their rows slide away, notes each in the cooling table and opens the result page
 * (type 4). Within the controller's cool-down window after a cooling it goes straight to the result
 * page.
 */
public class CpuCoolerActivity extends BaseTitlebarFragmentActivity implements OnDismissCallback {

    private CoolingController controller;
    private CoolingManager manager;
    private ProcessAdapter adapter;
    private CoolerAnimateDismissAdapter dismissAdapter;
    private TextView summaryView;
    private ProgressButton coolButton;
    private CircularProgressView progressView;
    private AsyncTask<Void, Void, List<ProcessItem>> loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooler_activity);
        setTitle(getString(R.string.cooler_title));
        titlebarView.setAdVisible(false);
        titlebarView.setActionVisible(false);
        titlebarView.setMenuVisible(false);
        controller = CoolingController.getInstance(getApplicationContext());
        manager = CoolingManager.getInstance(getApplicationContext());
        // Returns before any view is found or the listing starts, so those fields stay null and
        // onDestroy finds no task to cancel.
        if (controller.isCooling()) {
            ResultLauncher.openResultPage(this, 4, 0);
            return;
        }
        summaryView = findViewById(R.id.statusbar_left_tv);
        progressView = findViewById(R.id.progressbar_circle_pb);
        ListView listView = findViewById(R.id.processList);
        adapter = new ProcessAdapter();
        // The list view gets this wrapping adapter, which draws through ProcessAdapter and calls
        // onDismiss when a slide ends.
        dismissAdapter = new CoolerAnimateDismissAdapter(adapter, this);
        dismissAdapter.setAbsListView(listView);
        listView.setAdapter(dismissAdapter);
        coolButton = findViewById(R.id.progress_button);
        coolButton.setCurrentText(getString(R.string.cooler_button));
        coolButton.setProgressVisible(false);
        // Enabled in onPostExecute once the listing arrives.
        coolButton.setEnabled(false);
        coolButton.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cool();
            }
        });
        summaryView.setText(R.string.scanning);
        loadTask = new LoadTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class LoadTask extends AsyncTask<Void, Void, List<ProcessItem>> {
        private final Context context;

        LoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<ProcessItem> doInBackground(Void... voids) {
            // Passing isCancelled lets the listing see the cancel from onDestroy while it runs.
            return ProcessItem.listRunning(context, this::isCancelled);
        }

        @Override
        protected void onPostExecute(List<ProcessItem> found) {
            // The items list belongs to the shared CoolingManager rather than this screen, and it
            // is replaced whole. A cancelled task never gets here, because AsyncTask calls
            // onCancelled instead.
            manager.getItems().clear();
            manager.getItems().addAll(found);
            adapter.notifyDataSetChanged();
            progressView.setVisibility(View.GONE);
            summaryView.setText(getString(R.string.cooler_summary, found.size()));
            coolButton.setEnabled(true);
        }
    }

    /** Slides the checked rows away; onDismiss then ends their apps. */
    private void cool() {
        // Disabled so a second tap cannot start another dismissal.
        coolButton.setEnabled(false);
        // The controller is marked before the slide starts, and onDismiss sets the state back to 0
        // afterwards.
        controller.incrementState();
        controller.setStartTime(System.currentTimeMillis());
        // Gathered in ascending order, using the list's current positions.
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < manager.getItems().size(); i++) {
            if (manager.getItems().get(i).isSelected()) {
                positions.add(i);
            }
        }
        dismissAdapter.animateDismiss(positions);
    }

    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        SQLiteDatabase db = new CoolingDbHelper(this).getWritableDatabase();
        try {
            // Removing from the highest position down keeps lower positions valid. For positions 3
            // and 1, item 3 goes first; removing 1 first would shift item 3 to position 2.
            for (int position : reverseSortedPositions) {
                ProcessItem item = manager.getItems().remove(position);
                am.killBackgroundProcesses(item.getPackageName());
                ContentValues values = new ContentValues();
                values.put("pkg", item.getPackageName());
                values.put("time", System.currentTimeMillis());
                // Uses replace rather than insert, so a row that conflicts with an existing one
                // under the table's constraints takes its place instead of failing.
                db.replace("cooling_time", null, values);
            }
        } finally {
            // Closed in finally, so the database is released even if a kill or a write throws.
            db.close();
        }
        adapter.notifyDataSetChanged();
        // Runs only after every dismissed item is handled, and is followed by resetTimeUp and the
        // result page.
        controller.setState(0);
        controller.resetTimeUp();
        ResultLauncher.openResultPage(this, 4, 0);
    }

    /** The result page names this screen when it opens, and this screen then closes. */
    public void onEventMainThread(ResultTarget target) {
        // The isFinishing check keeps finish from being called twice.
        if (target.targetClass == CpuCoolerActivity.class && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early because a cooling was in progress.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    private class ProcessAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return manager.getItems().size();
        }

        @Override
        public ProcessItem getItem(int position) {
            return manager.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions shift as rows are dismissed, so an id names a row only until the next
            // change to the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.boost_item, parent, false);
            }
            // A dismissed row is left invisible by its slide; a reused one shows again.
            convertView.setVisibility(View.VISIBLE);
            final ProcessItem item = getItem(position);
            // Shows the default icon until the app's own icon loads.
            ImageLoader.getInstance(CpuCoolerActivity.this).displayWithResourcePlaceholder(
                    (ImageView) convertView.findViewById(R.id.icon), item.uri,
                    R.drawable.common_default_icon, LoaderHost.DEFAULT_OPTIONS);
            ((TextView) convertView.findViewById(R.id.appName)).setText(item.getLabel());
            ((TextView) convertView.findViewById(R.id.whitelist_item_type_tv)).setText(
                    Formatter.formatFileSize(CpuCoolerActivity.this, item.getMemorySize()));
            CheckBox box = convertView.findViewById(R.id.ignore);
            // Clears the reused row's listener before setChecked, so the previous item's check
            // state is not overwritten.
            box.setOnCheckedChangeListener(null);
            box.setChecked(item.isSelected());
            box.setOnCheckedChangeListener((b, checked) -> item.setSelected(checked));
            return convertView;
        }
    }
}
