/*
 * Shows a result screen whose header text is built from a total size and count taken from the
 * launch intent. onCreate reads the extras and sets the layout, then calls initViews, addHeader
 * and addFooter in that order. initViews finds the list and may fill countText, which one header
 * branch reuses, and header and footer are attached before setAdapter. The screen finishes itself
 * when a ResultTarget event names this class.
 */
package lanbetra.toolbox.full;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import lanbetra.toolbox.full.result.ResultItem;
import lanbetra.toolbox.full.result.ResultAdapter;
import lanbetra.toolbox.full.result.ResultTarget;

import java.util.List;

import sdk.ui.theme.ThemeManager;

public class DialogResultActivity extends BaseTitlebarFragmentActivity {

    Handler handler;
    Runnable runnable;
    private Class<?> resultClass = null;
    private ListView listView;
    /**
     * Read from the intent extras in onCreate; a missing key gives 0.
     */
    private long totalSize;
    private long totalCount;
    private String countText;
    private String title = null;
    private View headerView;
    private View footerView;
    private String releaseText;
    private TextView sizeText;
    private View hookView;
    private ResultAdapter adapter;
    private List<ResultItem> results;

    /**
     * A blank 50dp footer that pads the bottom of the list; the count check avoids adding a second
     * one if this runs again.
     */
    private void addFooter() {
        footerView = new View(getContext());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 50)));
        if (listView.getFooterViewsCount() == 0)
            listView.addFooterView(footerView);
    }

    private void addHeader() {
        headerView = getInflater().inflate(R.layout.result_header_view, null);
        RelativeLayout rl = headerView.findViewById(R.id.rl_result_header);
        TextView size = headerView.findViewById(R.id.result_release_size_header);
        TextView release = headerView.findViewById(R.id.result_release_header);
        release.setText(releaseText);
        rl.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.common_bg));
        // Zero or negative totals show the keep message with the release text hidden; a positive
        // size with exactly one item reuses the countText set in initViews; anything else, such as
        // count 3 and size 0, formats the count afresh.
        if (totalCount <= 0 && totalSize <= 0) {
            size.setText(R.string.result_message_keep4);
            release.setVisibility(View.GONE);
        } else if (totalSize > 0 && totalCount == 1) {
            size.setText(countText);
            release.setVisibility(View.VISIBLE);
        } else {
            countText = String.format(getString(R.string.battery_result_hibernated_count), totalCount);
            size.setText(countText);
            release.setVisibility(View.VISIBLE);
        }

        // Added only once, and before setAdapter is called in onCreate.
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);
    }

    /**
     * Any exception from the adapter is swallowed so the screen still opens.
     */
    private void submitResults() {
        try {
            adapter.setItems(results);
        } catch (Exception e) {
        }
    }

    private void initViews() {
        LinearLayout titleActionReviewLl = findViewById(R.id.titlebar_action_review_ll);
        titleActionReviewLl.setVisibility(View.GONE);
        EventBus.getDefault().post(new ResultTarget(resultClass));
        adapter = new ResultAdapter(getContext());
        setTitle(title);
        hookView = findViewById(R.id.result_hook_ll);
        findViewById(R.id.result_ll);
        RelativeLayout mAd = findViewById(R.id.result_ad);
        RelativeLayout mResultInfo = findViewById(R.id.result_info);

        sizeText = findViewById(R.id.result_release_size_tv);
        TextView release = findViewById(R.id.result_release_tv);
        release.setText(releaseText);
        // The same three cases as in addHeader, applied to the fixed views of the layout.
        if (totalCount <= 0 && totalSize <= 0) {
            sizeText.setText(R.string.result_message_keep4);
            release.setVisibility(View.GONE);
        } else if (totalSize > 0 && totalCount == 1) {
            countText = String.format(getString(R.string.battery_result_hibernated_count), totalCount);
            sizeText.setText(countText);
            release.setVisibility(View.VISIBLE);
        } else {
            countText = String.format(getString(R.string.battery_result_hibernated_count), totalCount);
            sizeText.setText(countText);
            release.setVisibility(View.VISIBLE);
        }
        // The list is found last; addHeader and addFooter use it, so they must run after this
        // method.
        listView = findViewById(R.id.list);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            intent.getInt("key_result_type");
            // Without extras both totals stay 0, which leads to the keep message in both the
            // header and the fixed views.
            totalSize = intent.getLong("key_result_total_size", 0);
            totalCount = intent.getLong("key_result_total_count", 0);
        }
        setContentView(R.layout.result_activity);
        initViews();
        addHeader();
        addFooter();
        listView.setAdapter(adapter);
        submitResults();
        hookView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        try {
            // Removes any pending runnable so it cannot run after the activity is gone.
            if (handler != null) {
                handler.removeCallbacks(runnable);
                handler = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onEventMainThread(ResultTarget event) {
        try {
            Class<?> target = event.targetClass;
            // 结果页面
            if ((DialogResultActivity.class == target) && !isFinishing()) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(CloseEvent event) {
    }

    public void onResume() {
        super.onResume();
    }

    public class CloseEvent {
    }

}
