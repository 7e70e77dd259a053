/*
 * Lists installed non-system apps with a receiver whose action is in a fixed set, one row per
 * package, and lets the user switch each app's startup on or off. A scan reports each matching
 * receiver through a callback. Every change to the adapter goes through a single Handler as
 * numbered messages, so list edits and status-bar updates run on the handler's thread in send
 * order. With root access a toggle flips the item at once, posts an ItemToggleEvent and waits in
 * pendingPackages for ItemStateEvent replies; without it a ToggleTask records the change in
 * KillListDatabase. Each time the fragment becomes visible it requests a scan, which starts only
 * if none is running.
 */
package lanbetra.startupmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LogUtil;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import base.android.view.CommonEmptyView;
import base.util.ui.loader.LoaderHost;
import base.util.ui.track.BaseTrackFragment;

import com.jaldatra.toolkits.feature_clean.R;

import lanbetra.startupmanager.event.ItemToggleEvent;
import lanbetra.startupmanager.event.RunningAppMonitor;
import lanbetra.startupmanager.event.RunningAppMonitor.DisablingEvent;
import lanbetra.startupmanager.event.RunningAppMonitor.ItemStateEvent;

import lanbetra.toolbox.full.boost.widget.CircularProgressView;
import lanbetra.toolbox.full.boost.widget.ProgressButton;
import lanbetra.toolbox.full.clean.CleanStyleHelper;
import lanbetra.toolbox.full.clean.StatusBarHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import sdk.ui.theme.ThemeManager;
import widget.header.HeaderScrollListener;
import widget.header.ListHeaderScrollTracker;
import widget.header.HeaderScrollable;
import task.async.core.BackgroundTask;
import base.android.dialog.MaterialDialog;

public class UserFragment extends BaseTrackFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, HeaderScrollable {
    public static final String TAG = UserFragment.class.getSimpleName();

    /**
     * Built over listView in onCreateView. The scroll listener passes it each new first visible
     * position with the host activity, so that activity must be a HeaderScrollListener or the cast throws.
     */
    protected ListHeaderScrollTracker headerScrollTracker;
    protected ListView listView;
    private CircularProgressView circleProgress;
    /**
     * Filled from SystemPackages.NAMES in onCreateView. In onReceiverFound it is matched against
     * each found filter's action name, not against a package name.
     */
    private ArrayList<String> packageNames;
    /**
     * Read from KillListDatabase in onActivityCreated and again before each scan. In non-root
     * mode, a package present here is shown as disabled each time addInfo adds one of its receivers.
     */
    private List<String> enabledPackages;

    /**
     * Set once in onActivityCreated. It picks between the immediate event-based toggle and the
     * ToggleTask path, and it decides how addInfo derives each row's initial state.
     */
    private boolean rootMode;
    private ProgressButton progressButton;
    /**
     * Holds packages toggled in root mode whose ItemStateEvent has not arrived yet. When it
     * empties, the status bar switches to its finished state. It is changed only through the
     * synchronized addPending and removePending.
     */
    private List<String> pendingPackages = new ArrayList<>();
    private ScanTask scanTask;
    private AppListAdapter adapter;
    private List<BroadcastReceiver> uninstallReceivers = new ArrayList<>();

    // 0: start scan, 1: add item, 2: remove item, 3: clear, 4: sort, 5: status bar progress
    private Handler handler = new Handler() {
        // The Handler is built with no arguments, so this runs on the looper of the thread that
        // constructed the fragment. Every message, including a scan request, is dropped until
        // onCreateView has created the adapter. Any Throwable thrown while handling a message is
        // swallowed here.
        public void handleMessage(Message msg) {
            if (adapter == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case 0: {
                        // A new ScanTask replaces the field only when the previous one is not
                        // running, so repeated visibility callbacks during a scan start nothing.
                        if (!isScanRunning()) {
                            enabledPackages = KillListDatabase.getInstance(getContext()).getPackageNames();
                            scanTask = new ScanTask();
                            scanTask.execute();
                        }
                        break;
                    }
                    case 1: {
                        IntentFilterInfo info = (IntentFilterInfo) msg.obj;
                        adapter.addInfo(info);
                        break;
                    }
                    case 2: {
                        // obj is the removed package that UninstallReceiver sends; its row is
                        // looked up by package name.
                        adapter.removeAt(adapter.items.indexOf(adapter.packageMap.get(msg.obj)));
                        break;
                    }
                    case 3: {
                        adapter.clearItems();
                        break;
                    }
                    case 4: {
                        adapter.sortByEnabled();
                        break;
                    }
                    case 5: {
                        // arg1 below arg2 means work is still in progress. For example, a
                        // DisablingEvent sends 0 of 10, which shows the progress bar with the
                        // given text. The 10 of 10 sent when pendingPackages empties takes the
                        // else branch, which hides the loader and refreshes the totals and the
                        // button.
                        if (msg.arg1 < msg.arg2) {
                            View statusBar = findView(R.id.statusbar_ll);
                            StatusBarHelper.setStatusText(statusBar, "" + msg.obj);
                            StatusBarHelper.setStatusProgress(statusBar, msg.arg1, msg.arg2);
                            StatusBarHelper.setStatusVisible(statusBar, true);
                        } else {
                            StatusBarHelper.setLoading(UserFragment.this, false);
                            int enabledCount = adapter.countEnabledItems();
                            progressButton.setEnabled(enabledCount > 0);
                            updateStatusBar(getString(R.string.examine_ram_total) + adapter.getCount(),
                                    getString(R.string.enabled) + ": " + enabledCount);
                        }
                    }
                    break;
                }
            } catch (Throwable tr) {

            }
        }
    };

    /**
     * Duplicates are ignored, so a package toggled twice before its reply is waited on only once,
     * and a single ItemStateEvent for it clears it.
     */
    private synchronized void addPending(String pkg) {
        if (pendingPackages != null) {
            if (!pendingPackages.contains(pkg)) {
                pendingPackages.add(pkg);
            }
        }
    }

    /**
     * Restyles the action button from countEnabled. Any enabled row gives the active style and the
     * first text colour; no enabled rows gives the inactive style. Nothing happens before the
     * adapter exists.
     */
    private void updateButtonColor() {
        if (adapter != null) {
            if (adapter.countEnabled() > 0) {
                CleanStyleHelper.applyActiveStyle(this);
                CleanStyleHelper.setButtonTextColor(this, ThemeManager.getInstance().
                        getColor(R.color.common_button1_text_color));
            } else {
                CleanStyleHelper.applyInactiveStyle(this);
                CleanStyleHelper.setButtonTextColor(this, ThemeManager.getInstance().
                        getColor(R.color.common_button2_text_color));
            }
        }
    }

    // "?" followed by the first character of each item's string form
    public static String buildSortKey(Object... items) {
        String sortKey = "?";
        // Worked example: buildSortKey(true, "Maps") gives "?" + 't' + 'M' = "?tM". A null item
        // becomes "null" through String.valueOf and contributes 'n'. An empty string makes charAt
        // throw, which is caught, so the key stops at the characters gathered so far, such as
        // "?t".
        try {
            for (int i = 0; i < items.length; i++) {
                char first = String.valueOf(items[i]).charAt(0);
                sortKey += first;
            }
        } catch (Exception e) {
        }
        return sortKey;
    }

    private boolean isPendingEmpty() {
        return pendingPackages.size() == 0;
    }

    /**
     * True only while a task exists and both isCancelled and getStatus say it is live. The button,
     * row taps and row menus all return early while this holds, so toggles never interleave with a
     * scan that is filling the list.
     */
    private boolean isScanRunning() {
        return scanTask != null
                && !scanTask.isCancelled()
                && scanTask.getStatus() == BackgroundTask.TaskStatus.RUNNING;
    }

    /**
     * Returns a fresh fragment whose arguments carry an "index" of 0.
     */
    public static Fragment newInstance() {
        Fragment threePageFragment = new UserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        threePageFragment.setArguments(bundle);
        return threePageFragment;
    }

    private synchronized void removePending(String packageName) {
        if (pendingPackages != null) {
            if (pendingPackages.contains(packageName)) {
                pendingPackages.remove(packageName);
            }
        }
    }

    /**
     * Clearing is queued on the handler rather than done on the adapter directly. This keeps it in
     * the same queue that carries the scan's add messages, in send order.
     */
    private void requestClear() {
        Message message = handler.obtainMessage(3);
        handler.sendMessage(message);
    }

    /**
     * Inserts a CommonEmptyView into the list's parent at the list's own index, with the list's
     * layout params, so it fills the same space. ListView shows it only while the adapter is
     * empty. The list's parent must be a ViewGroup for the cast to hold.
     */
    public static void setEmptyText(Context context, ListView listView, String str) {
        ViewGroup mListViewParent = (ViewGroup) listView.getParent();
        CommonEmptyView emptyView = (CommonEmptyView) LayoutInflater.from(context).inflate(R.layout.common_empty_layout, null);
        emptyView.setLayoutParams(listView.getLayoutParams());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        emptyView.setContent(str);
        mListViewParent.addView(emptyView, mListViewParent.indexOfChild(listView));
        listView.setEmptyView(emptyView);
    }

    private void updateStatusBar(String s, String s1) {
        StatusBarHelper.setLeftText((TextView) findView(R.id.statusbar_left_tv), s);
        StatusBarHelper.setRightText((TextView) findView(R.id.statusbar_right_tv), s1);
    }

    /**
     * The sort is queued, but the button colour is updated immediately from the current enabled
     * count, which sorting does not change.
     */
    private void requestRefresh() {
        Message message = handler.obtainMessage(4);
        handler.sendMessage(message);
        updateButtonColor();
    }

    public int getSourceType() {
        return 0;
    }

    public boolean isButtonVisible() {
        return true;
    }

    /** The page's position in the pager. */
    public int getIndex() {
        return 0;
    }

    public boolean isUserTab() {
        return true;
    }

    /** Whether a found receiver's app belongs on this page: here, the apps that may be removed. */
    public boolean isMatching(IntentFilterInfo intentFilterInfo) {
        return isRemovable(intentFilterInfo);
    }

    /**
     * Only apps not flagged as system apps may appear; onReceiverFound drops the rest.
     */
    public boolean isRemovable(IntentFilterInfo intentFilterInfo) {
        return !intentFilterInfo.component.packageParcel.system;
    }

    /**
     * In root mode the item flips at once in memory and the ItemToggleEvent is posted on the
     * default EventBus. The package then waits in pendingPackages until its ItemStateEvent
     * arrives. Without root, a ToggleTask handles this single item and flips enabled itself.
     */
    public void toggleItem(StartupItem startupItem) {
        try {
            if (rootMode) {
                ItemToggleEvent event = new ItemToggleEvent();
                getSourceType();
                event.item = startupItem;
                startupItem.enabled = !startupItem.enabled;
                de.greenrobot.event.EventBus.getDefault().post(event);
                adapter.notifyDataSetChanged();
                addPending(startupItem.packageName);
                updateButtonColor();
            } else {
                List<StartupItem> toggleList = new ArrayList<>();
                toggleList.add(startupItem);
                new ToggleTask().execute(toggleList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // addInfo reads both values. enabledPackages stays null until this runs, so non-root rows
        // cannot be added before it.
        rootMode = ScreenUtils.hasRootAccess(getContext());
        enabledPackages = KillListDatabase.getInstance(getContext()).getPackageNames();
    }

    /**
     * Disables every row that is enabled and not running. Trace: with row A enabled, row B
     * disabled and row C enabled but running, only A is collected. In root mode A is toggled at
     * once; otherwise one ToggleTask takes the list, and an empty list ends in the "noappdisable"
     * toast.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.button) {
            if (isScanRunning()) {
                return;
            }
            List<StartupItem> toggleList = new ArrayList<>();
            int count = adapter.getCount();
            for (int i = 0; i < count; ++i) {
                StartupItem startupItem = adapter.getItem(i);
                if (startupItem.enabled && !startupItem.running) {
                    toggleList.add(startupItem);
                    if (rootMode) {
                        toggleItem(startupItem);
                    }
                }
            }
            if (rootMode) {
                adapter.notifyDataSetChanged();
            } else {
                new ToggleTask().execute(toggleList);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            mArguments.getInt("index", 0);
        }
        // Paired with the unregister call on the same bus in onDestroy, so the fragment is handed
        // to it for exactly its created lifetime.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setContentLayout(R.layout.startup_fragment);
        CleanStyleHelper.applyInactiveStyle(getActivity());
        CleanStyleHelper.applyStatusBarStyle(getActivity());
        packageNames = new ArrayList<>();
        Collections.addAll(packageNames, SystemPackages.NAMES);
        listView = (ListView) findView(R.id.processList);
        View footer = new View(getContext());
        // Adds a blank 56dp footer, marked not selectable, as space after the last row. It is not
        // an adapter item, so getCount stays equal to the number of rows.
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 56.0F)));
        listView.addFooterView(footer, null, false);
        headerScrollTracker = new ListHeaderScrollTracker(listView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                headerScrollTracker.onScroll(firstVisibleItem, (HeaderScrollListener) getActivity());
            }

            public void onScrollStateChanged(AbsListView absListView, int state) {
                LoaderHost.DEFAULT_OPTIONS.onScrollStateChanged(absListView, state);
            }
        });
        adapter = new AppListAdapter(getActivity());
        listView.setAdapter(adapter);
        progressButton = (ProgressButton) findView(R.id.progress_button);
        progressButton.setCurrentText(getString(R.string.disableall));
        progressButton.setProgressBackgroundColors(ThemeManager.getInstance().getColor(R.color.clean_progress_color),
                ThemeManager.getInstance().getColor(R.color.v8_common_bg));
        progressButton.setBorderBackground(ThemeManager.getInstance().getDrawable(R.drawable.v8_toolbar_btn_blue_selector));
        progressButton.setTextColor(ThemeManager.getInstance().getColor(R.color.common_button_stroke_text_normal_color));
        progressButton.setButtonBackground(ThemeManager.getInstance().getDrawable(R.drawable.v8_toolbar_btn_blue_selector));
        progressButton.setOnButtonClickListener(this);
        progressButton.setProgressVisible(false);
        // The button stays disabled until a finished scan or a completed status update reports at
        // least one enabled row.
        progressButton.setEnabled(false);
        progressButton.setVisibility(isButtonVisible() ? View.VISIBLE : View.GONE);
        circleProgress = (CircularProgressView) findView(R.id.progressbar_circle_pb);
        circleProgress.setOverlayColor(ThemeManager.getInstance().getColor(R.color.light_ff4a5fe4_dark_ff6573ba));
        circleProgress.setUnderlayColor(ThemeManager.getInstance().getColor(R.color.light_ffd4dadd_dark_4da0a0a4));
        return rootView();
    }

    /**
     * Cancelling the scan task (with interruption) and removing every queued message and Runnable
     * keeps late scan results and status updates from reaching a destroyed view. RunningAppMonitor
     * is stopped last.
     */
    public void onDestroy() {
        super.onDestroy();
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (BroadcastReceiver receiver : uninstallReceivers) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        uninstallReceivers.clear();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        RunningAppMonitor.getInstance().stop();
    }

    public void onEvent(DisablingEvent event) {
        if (event == null || !this.isAdded()) {
            return;
        }

        // Events for another source type are ignored. A matching event shows the status bar at 0
        // of 10 with "disabling" and the app's label, which handleMessage treats as in progress.
        int st = getSourceType();
        if (st != event.sourceType) {
            return;
        }

        Message message = handler.obtainMessage(5);
        message.obj = getString(R.string.disabling) + ": " + AppUtils.getAppLabel(getContext(), event.packageName);
        message.arg1 = 0;
        message.arg2 = 10;
        message.sendToTarget();
    }

    /**
     * Running rows ignore taps, and taps are ignored while a scan runs. The position maps straight
     * to an adapter row.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if (isScanRunning()) {
                return;
            }
            if (adapter != null) {
                if (!adapter.getItem(i).running) {
                    toggleItem(adapter.getItem(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onHeaderMoved(boolean b, float v, int i) {

    }

    @Override
    public void onTrackVisible() {
        // A scan request is queued on every visibility callback; handleMessage starts a scan only
        // if none is running.
        super.onTrackVisible();
        Message message = handler.obtainMessage(0);
        handler.sendMessage(message);
    }

    /**
     * Matches the first row whose package equals the event's. Rows are unique per package because
     * addInfo keys them by package name. The update is posted to the handler, so the row, the
     * pending set and the final 10 of 10 status message all change on the handler's thread. The
     * final message is sent only when the last pending package has replied.
     */
    public void onEvent(ItemStateEvent event) {
        if (event == null) {
            return;
        }

        int sourceType = getSourceType();
        if (sourceType != event.sourceType) {
            return;
        }

        if (adapter == null || adapter.items.isEmpty()) {
            return;
        }

        for (final StartupItem item : adapter.items) {
            if (item.packageName.equals(event.packageName)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.enabled = event.enabled;
                        item.running = false;
                        adapter.notifyDataSetChanged();
                        removePending(item.packageName);
                        if (isPendingEmpty()) {
                            Message message1 = handler.obtainMessage(5);
                            message1.arg1 = 10;
                            message1.arg2 = 10;
                            message1.sendToTarget();
                        }

                    }
                });

                break;
            }
        }
    }

    /**
     * Caches a row's child views on convertView's tag, so getView looks them up only when a row is
     * first inflated.
     */
    private class ViewHolder {
        public RelativeLayout card;
        public ImageView icon;
        public TextView nameText;
        public ImageView removeIcon;
        public TextView switchText;
        public CircularProgressView runningProgress;
        public LinearLayout leftLayout;
        public LinearLayout switchLayout;
        public TextView typeText;
    }

    /**
     * Groups receivers into one StartupItem per package: items holds the display order and
     * packageMap finds a package's row.
     */
    private final class AppListAdapter
            extends BaseAdapter {
        public List<StartupItem> items = new ArrayList<>();
        Hashtable<String, StartupItem> packageMap = new Hashtable<>();
        private int enabledCount;
        /**
         * Each row's left part carries its position as an Integer tag. A click opens that row's
         * menu unless a scan is running. The ItemMenuListener constructor shows the dialog itself,
         * so the new object does not need to be kept.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (isScanRunning()) {
                    return;
                }
                Integer i = (Integer) view.getTag();
                if (null != i) {
                    new ItemMenuListener(i);
                }

            }
        };

        public AppListAdapter(Context context) {
        }

        private void applyTheme(ViewHolder viewHolder) {
            DensityUtils.setBackground(viewHolder.card, ThemeManager.getInstance().
                    getDrawable(R.drawable.home_card_selector));
            viewHolder.nameText.setTextColor(ThemeManager.getInstance().
                    getColor(R.color.light_ff333333_dark_ffd1d1d3));
            viewHolder.typeText.setTextColor(ThemeManager.getInstance().
                    getColor(R.color.common_item_detail_color));
            viewHolder.switchText.setTextColor(ThemeManager.getInstance().
                    getColor(R.color.common_item_detail_color));
            viewHolder.runningProgress.setOverlayColor(ThemeManager.getInstance().
                    getColor(R.color.light_ff4a5fe4_dark_ff6573ba));
            viewHolder.runningProgress.setUnderlayColor(ThemeManager.getInstance().
                    getColor(R.color.light_ffd4dadd_dark_4da0a0a4));
        }

        /**
         * The first receiver of a package creates its row; later ones only append to its filters.
         * In root mode a row becomes enabled if any component is enabled by default, and this
         * method never turns it back off. Without root, each call sets the state from whether the
         * package is absent from the kill list.
         */
        public void addInfo(IntentFilterInfo info) {
            String pkg = info.component.packageParcel.packageName;
            StartupItem item = packageMap.get(pkg);
            if (item == null) {
                item = new StartupItem(getContext(), info.component);
                item.sampleFilter = info;
                packageMap.put(pkg, item);
                items.add(item);
            }
            item.filters.add(info);
            if (rootMode) {
                if (info.component.isEnabledByDefault()) {
                    item.enabled = true;
                }
            } else {
                item.enabled = !enabledPackages.contains(pkg);
            }
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            packageMap.clear();
            notifyDataSetChanged();
        }

        public int getCount() {
            return items.size();
        }

        public StartupItem getItem(int n) {
            return (StartupItem) items.get(n);
        }

        public long getItemId(int n) {
            return n;
        }

        /**
         * Recounts from scratch and keeps the result in enabledCount. countEnabledItems returns
         * the same number, also skipping null entries, without storing it.
         */
        public int countEnabled() {
            enabledCount = 0;
            for (int i = 0; i < items.size(); i++) {
                if (isEnabledAt(i)) {
                    enabledCount++;
                }
            }
            return enabledCount;
        }

        public boolean isEnabledAt(int position) {
            return getItem(position).enabled;
        }

        public int countEnabledItems() {
            int numEnabled = 0;
            for (int i = getCount() - 1; i >= 0; i--) {
                StartupItem item = getItem(i);
                if (item != null && item.enabled)
                    numEnabled++;
            }
            return numEnabled;
        }

        /**
         * Errors such as an index past the end are printed and ignored. In that case the list and
         * the button stay unchanged.
         */
        public void removeAt(int position) {
            try {
                items.remove(position);
                notifyDataSetChanged();
                updateButtonColor();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                convertView = inflater().inflate(R.layout.startupmanager_item, null);
                viewHolder = new ViewHolder();
                viewHolder.card = (RelativeLayout) convertView.findViewById(R.id.base_card);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.appName);
                viewHolder.typeText = (TextView) convertView.findViewById(R.id.whitelist_item_type_tv);
                viewHolder.removeIcon = (ImageView) convertView.findViewById(R.id.whitelist_item_remove_iv);
                viewHolder.switchText = (TextView) convertView.findViewById(R.id.switch_tv);
                viewHolder.switchLayout = (LinearLayout) convertView.findViewById(R.id.ln_switch);
                viewHolder.runningProgress = (CircularProgressView) convertView.findViewById(R.id.auto_running);
                viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_left_ll);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            StartupItem item = (StartupItem) items.get(position);
            // Binding holds the item's monitor, so any other code synchronized on the same item
            // waits until the row is bound.
            synchronized (item) {
                applyTheme(viewHolder);
                // Only rows whose sample filter names an action take their running flag from
                // RunningAppMonitor; other rows keep the flag they already have.
                if (item.sampleFilter != null && !TextUtils.isEmpty(item.sampleFilter.actionName)) {
                    item.running = RunningAppMonitor.getInstance().isRunning(item.packageName);
                }
                loadIcon(viewHolder.icon, item.icon, DensityUtils.defaultOptions());
                if (item.label != null) {
                    viewHolder.nameText.setText(item.label);
                }
                if (item.packageName != null) {
                    viewHolder.typeText.setText(item.packageName);
                }

                // A running row shows a spinner and hides its switch. Taps on running rows are
                // ignored elsewhere for the same reason.
                if (item.running) {
                    viewHolder.runningProgress.setVisibility(View.VISIBLE);
                    viewHolder.switchLayout.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.runningProgress.setVisibility(View.GONE);
                    viewHolder.switchLayout.setVisibility(View.VISIBLE);
                    viewHolder.removeIcon.setSelected(item.enabled);
                    DensityUtils.setBackground(viewHolder.removeIcon,
                            item.enabled ? ThemeManager.getInstance().getDrawable(R.drawable.v8_icon_action_common_on) :
                                    ThemeManager.getInstance().getDrawable(R.drawable.v8_icon_action_common_off));
                    viewHolder.switchText.setText(item.enabled ? R.string.enabled : R.string.disabled);
                }
                // The position is re-tagged on every bind because recycled views move between
                // positions.
                viewHolder.leftLayout.setTag(new Integer(position));
                viewHolder.leftLayout.setOnClickListener(itemClickListener);

                return convertView;
            }
        }

        // enabled items first, then by label
        public void sortByEnabled() {
            // Keys are built crosswise: each label is paired with the other item's flag. If
            // enabled a meets disabled b, the comparison is "?f…" against "?t…", and 'f' before
            // 't' puts a first. With equal states only the labels' first characters differ, so
            // labels sharing an initial compare equal and the stable Collections.sort keeps their
            // previous order.
            Collections.sort(items, new Comparator<StartupItem>() {
                @Override
                public int compare(StartupItem a, StartupItem b) {
                    return Collator.getInstance().compare(
                            buildSortKey(b.enabled, a.label),
                            buildSortKey(a.enabled, b.label));
                }
            });
            notifyDataSetChanged();
        }
    }

    /**
     * Built from a row index. The constructor looks up the row and shows a dialog titled with its
     * label, listing toggle, uninstall and details. The first entry's wording follows the row's
     * current state. This object is passed to builder.itemsCallback, and onSelection maps positions
     * 0, 1 and 2 to those entries in mMenuStrs order.
     */
    private class ItemMenuListener implements MaterialDialog.ListCallback {
        private int index;
        private StartupItem item;

        private ItemMenuListener(int index) {
            this.index = index;
            item = adapter.getItem(index);

            try {
                String[] mMenuStrs = new String[]{(item.enabled ? getString(R.string.main_disable) : getString(R.string.main_enable)),
                        getString(R.string.uninstall),
                        getString(R.string.base_details)};
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.title(item.label);
                builder.items(mMenuStrs);
                builder.itemsCallback(this);
                builder.show();

            } catch (Exception e) {

            }
        }

        @Override
        public void onSelection(MaterialDialog mMaterialDialog, View view, int position, CharSequence cs) {
            switch (position) {
                case 0: {
                    List<StartupItem> items = new ArrayList<>();
                    items.add(item);

                    // Running rows are not toggled, matching onItemClick and the button.
                    if (item.running) {
                        return;
                    }
                    if (adapter != null) {
                        toggleItem(item);
                    }
                    break;
                }
                case 1: {
                    String packageName = adapter.getItem(index).packageName;
                    // The receiver is registered before the uninstall starts, so the removal
                    // broadcast cannot be missed. The "package" scheme is needed because that
                    // broadcast carries a package: URI. The receiver unregisters itself when its
                    // own package is reported; any still registered are unregistered in onDestroy.
                    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
                    filter.addDataScheme("package");
                    UninstallReceiver receiver = new UserFragment.UninstallReceiver(index, packageName);
                    uninstallReceivers.add(receiver);
                    getContext().registerReceiver(receiver, filter);
                    AppUtils.uninstall(getContext(), item.packageName);
                    break;
                }
                case 2: {
                    AppUtils.openAppDetails(getContext(), item.packageName);
                    break;
                }
            }
        }
    }

    /**
     * Scans installed packages through ReceiverScanner, passing itself as the listener.
     * doInBackground runs the scan and prints its errors. onPreExecute queues a clear of the list.
     * onPostExecute sorts, installs the empty view and refreshes the button and totals.
     */
    private class ScanTask extends BackgroundTask<Void, Void, Void> implements ReceiverScanner.ScanListener {

        @Override
        protected Void doInBackground(Void ... params) {
            try {
                new ReceiverScanner(getContext(), this).scanInstalledPackages();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                requestRefresh();
                StatusBarHelper.setLoading(UserFragment.this, false);
                setEmptyText(getContext(), listView, getString(R.string.toolbox_app2sd_emptylist));
                int enabledCount = adapter.countEnabledItems();
                progressButton.setEnabled(enabledCount > 0);
                updateStatusBar(getString(R.string.examine_ram_total) + adapter.getCount(),
                        getString(R.string.enabled) + ": " + enabledCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(Message message) {
            if (isAdded()) {
                message.what = 5;
                message.arg1++;
                message.obj = getString(R.string.scanning) + ": " + message.obj;
                handler.sendMessage(message);
            }

        }

        /**
         * A receiver is forwarded only if its action is in packageNames, it belongs to a
         * non-system app, and that app is not this one. The row is then built on the handler's
         * thread from message 1.
         */
        public void onReceiverFound(IntentFilterInfo intentFilterInfo) {
            if (packageNames.contains(intentFilterInfo.actionName)) {
                if (!isMatching(intentFilterInfo)) {
                    return;
                }

                // hide our own package
                if (getContext().getPackageName().equals(intentFilterInfo.component.packageParcel.packageName)) {
                    return;
                }
                Message message = handler.obtainMessage(1);
                message.obj = intentFilterInfo;
                handler.sendMessage(message);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                requestClear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a list of toggles. For each item, the state before the change chooses the action, and
     * the enabled flag is flipped after the change is applied. onPreExecute shows a non-cancelable
     * "please wait" dialog, and onPostExecute dismisses it before refreshing rows, the toast and
     * the totals.
     */
    private class ToggleTask extends BackgroundTask<List, Void, Void> {
        private MaterialDialog dialog;
        private int itemCount;

        // root mode: switch each receiver component with "pm enable/disable"
        private void applyViaShell(List<StartupItem> toggleList) {
            String action;
            for (int i = 0; i < toggleList.size(); ++i) {
                StartupItem startupItem = (StartupItem) toggleList.get(i);
                for (int j = 0; j < startupItem.filters.size(); ++j) {
                    IntentFilterInfo info = (IntentFilterInfo) startupItem.filters.get(j);
                    action = startupItem.enabled ? "disable " : "enable ";
                    // Single quotes in names are rewritten as '\'' (close quote, escaped quote,
                    // reopen), so each name stays inside one single-quoted shell word. For
                    // example, class a'b in package p becomes 'p/a'\''b'. An enabled item gets
                    // "disable", and /system/lib is appended to LD_LIBRARY_PATH for the pm call.
                    String cn = info.component.name.replace("'", "'\\''");
                    String cmd = "LD_LIBRARY_PATH=\"$LD_LIBRARY_PATH:/system/lib\" pm " + action
                            + "'" + startupItem.packageName.replace("'", "'\\''") + "/" + cn + "'";
                    eu.chainfire.libsuperuser.Shell.SU.run(cmd);
                }
                startupItem.enabled = !startupItem.enabled;
            }
        }

        /**
         * An enabled item is added to KillListDatabase with its label; a disabled one is removed.
         * The flag then flips, so membership means disabled, which matches how addInfo reads
         * enabledPackages.
         */
        private void applyViaPackageManager(List<StartupItem> toggleList) {
            for (int i = 0; i < toggleList.size(); ++i) {
                StartupItem item = toggleList.get(i);
                if (item.enabled) {
                    KillListDatabase killListDatabase = KillListDatabase.getInstance(getContext());
                    killListDatabase.addEntry(item.packageName, item.label);
                } else {
                    KillListDatabase killListDatabase = KillListDatabase.getInstance(getContext());
                    killListDatabase.removePackage(item.packageName);
                }
                item.enabled = !item.enabled;
            }
        }

        @Override
        protected Void doInBackground(List ... lists) {
            try {
                List<StartupItem> toggleList = lists[0];
                itemCount = toggleList.size();
                if (rootMode) {
                    applyViaShell(toggleList);
                } else {
                    Thread.sleep(500);
                    applyViaPackageManager(toggleList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                dialog.dismiss();
                adapter.notifyDataSetChanged();
                // itemCount comes from doInBackground. A count of 0 gives "noappdisable", more than
                // one gives "disableall_toast", and exactly one shows no toast.
                if (itemCount == 0) {
                    ToastUtil.makeToast(getActivity(), getString(R.string.noappdisable), Toast.LENGTH_SHORT).show();
                } else if (itemCount != 1 && itemCount > 1) {
                    ToastUtil.makeToast(getActivity(), getString(R.string.disableall_toast), Toast.LENGTH_SHORT).show();
                }
                updateButtonColor();
                int enabledCount = adapter.countEnabledItems();
                progressButton.setEnabled(enabledCount > 0);
                updateStatusBar(getString(R.string.examine_ram_total) + adapter.getCount(),
                        getString(R.string.enabled) + ": " + enabledCount);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.cancelable(false);
                builder.progress(true, 0, false);
                dialog = builder.build();

                dialog.setMessage(UserFragment.this.getString(R.string.please_wait));
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Bound to one package. On that package's removal it queues removal of that package's row and
     * unregisters itself. Removals of other packages pass through and leave it registered.
     */
    private class UninstallReceiver
            extends BroadcastReceiver {
        private int index;
        private String packageName;

        public UninstallReceiver(int index, String packageName) {
            this.index = index;
            this.packageName = packageName;
        }

        public void onReceive(Context context, Intent intent) {
            try {
                // The data string has the form "package:<name>", so stripping the prefix leaves
                // the bare package name for the comparison.
                String appName = intent.getDataString().replace("package:", "");
                if (packageName.equals(appName)) {
                    Message message = handler.obtainMessage(2);
                    message.arg1 = index;
                    message.obj = packageName;
                    handler.sendMessage(message);
                    context.unregisterReceiver(this);
                    uninstallReceivers.remove(this);
                }
            } catch (Exception exception) {
                LogUtil.warn(TAG, exception);
            }
        }
    }

}
