/*
 * Shows the finish screen for a clean, boost or cooler run. onCreate reads the result type and
 * total size from the intent and builds list items for that type. setupViews then picks the title,
 * texts and target class, addHeader and addFooter attach the list extras, and the intro animation
 * fades the hook view out before the result view slides in. The icon's endless sway animator
 * started in setupViews is cancelled in onDestroy.
 */
package lanbetra.toolbox.full;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import lanbetra.toolbox.full.boost.ABoost2;
import lanbetra.toolbox.full.clean.AClean;
import lanbetra.toolbox.full.cooler.CpuCoolerActivity;
import lanbetra.toolbox.full.result.ResultAdapter;
import lanbetra.toolbox.full.result.ResultItem;
import lanbetra.toolbox.full.result.ResultLauncher;
import lanbetra.toolbox.full.result.ResultTarget;

import java.util.List;
import java.util.Random;

import sdk.ui.theme.ThemeManager;

public class ResultActivity extends BaseTitlebarFragmentActivity {

    /**
     * Built by ResultLauncher from resultType in onCreate, before the views are set up.
     */
    private List<ResultItem> results;
    private Class<?> resultClass = null;
    private long totalSize;
    /**
     * Stays -1 when there are no extras; with extras but no key, getInt gives 0, which is the
     * clean case.
     */
    private int resultType = -1;
    Handler handler;
    Runnable runnable;
    private ListView listView;
    private View headerView;
    private TextView sizeView;
    private View footerView;
    private View hookView;
    private View resultView;
    private String releaseText;
    private String titleText = null;
    private String sizeText;
    private ResultAdapter adapter;
    private ObjectAnimator iconAnimator;
    /**
     * Set when the fade starts and cleared on its first end, so the ready step runs once per fade.
     */
    private boolean animating;

    public void onResultReady() {
    }

    private void startAlphaAnimation() {
        try {
            final Animation alpha = AnimationUtils.loadAnimation(getContext(), R.anim.result_alpha);
            // fillAfter keeps the hook view at the fade's end state until clearAnimation below.
            alpha.setFillAfter(true);
            final Animation trans = AnimationUtils.loadAnimation(getContext(), R.anim.result_translate);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                    hookView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation is cleared before hiding so no kept fill state stays on the
                    // view.
                    hookView.clearAnimation();
                    hookView.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    resultView.startAnimation(trans);
                    if (animating) {
                        animating = false;
                        Log.i("ResultActivity", "ResultActivity::mResultType-->" + resultType);
                        // Every branch calls onResultReady, which is empty here, so subclasses
                        // decide what happens.
                        switch (resultType) {
                            case 0:
                                onResultReady();
                                break;
                            case 1:
                                onResultReady();
                                break;
                            default:
                                onResultReady();
                                break;
                        }
                    }
                }
            });
            hookView.startAnimation(alpha);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void addFooter() {
        try {
            footerView = getInflater().inflate(R.layout.result_foot_view, null);

            TextView jokeText = footerView.findViewById(R.id.tv_jok);
            String jok_arr[] = getContext().getResources().getStringArray(R.array.joke);
            Random random = new Random();
            // nextInt(4) gives 0 to 3, so only the first four jokes are used; a shorter array
            // throws, and the catch then leaves the footer out.
            String jok = jok_arr[random.nextInt(4)];
            jokeText.setText(jok);

            TextView tv_joke = findViewById(R.id.clean_result_joke_tv);
            // The same joke goes into the footer and into the fixed joke view of the layout.
            tv_joke.setText(jok);
            if (listView.getFooterViewsCount() == 0)
                listView.addFooterView(footerView);
        } catch (Exception e) {
        }
    }

    private void addHeader() {
        headerView = getInflater().inflate(R.layout.result_header_view, null);
        RelativeLayout rl = headerView.findViewById(R.id.rl_result_header);
        TextView size = headerView.findViewById(R.id.result_release_size_header);
        TextView release = headerView.findViewById(R.id.result_release_header);
        release.setText(releaseText);
        // t mirrors the header text into the title view of the layout below.
        String t = releaseText;
        rl.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.common_bg));
        // From Android O on, only result types 6 and 7 show the released size
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && resultType != 6 && resultType != 7) {
            size.setText(R.string.result_message_keep4);
            t = getString(R.string.result_message_keep4);
            release.setVisibility(View.GONE);
        } else {
            // A negative total shows the keep message, while zero still shows the formatted size.
            if (totalSize < 0) {
                t = getString(R.string.result_message_keep4);
                size.setText(R.string.result_message_keep4);
                release.setVisibility(View.GONE);
            } else {
                size.setText(sizeText);
                release.setVisibility(View.VISIBLE);
            }
        }

        TextView tv = findViewById(R.id.clean_result_title_tv);
        tv.setText(t);
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);
    }

    private void setupViews() {
        LinearLayout titleActionReviewLl = findViewById(R.id.titlebar_action_review_ll);
        titleActionReviewLl.setVisibility(View.GONE);
        // Only types 0, 1 and 4 set the texts and target class; any other type leaves them null,
        // and the title and release views then show empty text.
        switch (resultType) {
            case 0:
                resultClass = AClean.class;
                titleText = getString(R.string.clean);
                releaseText = getString(R.string.result_cleaned);
                // Formatter turns the byte total into a short size string with a unit.
                sizeText = Formatter.formatFileSize(getContext(), totalSize);
                break;
            case 1:
                resultClass = ABoost2.class;
                titleText = getString(R.string.boost);
                releaseText = getString(R.string.result_released);
                sizeText = Formatter.formatFileSize(getContext(), totalSize);
                break;
            case 4:
                resultClass = CpuCoolerActivity.class;
                titleText = getString(R.string.cooler_title);
                releaseText = null;
                sizeText = getString(R.string.cooler_boost_already_complete_msg);
                break;
            default:
                break;
        }

        // Receivers compare the posted class; this activity finishes only for ResultActivity
        // itself, which none of these types sets.
        EventBus.getDefault().post(new ResultTarget(resultClass));
        adapter = new ResultAdapter(getContext());
        setTitle(titleText);
        TextView tit = findViewById(R.id.setting_toolbar_title_tv);
        tit.setText(titleText);
        hookView = findViewById(R.id.result_hook_ll);
        resultView = findViewById(R.id.result_ll);
        RelativeLayout mAd = findViewById(R.id.result_ad);
        RelativeLayout mResultInfo = findViewById(R.id.result_info);

        sizeView = findViewById(R.id.result_release_size_tv);
        TextView release = findViewById(R.id.result_release_tv);
        release.setText(releaseText);
        // From Android O on, only result types 6 and 7 show the released size
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && resultType != 6 && resultType != 7) {
            sizeView.setText(R.string.result_message_keep4);
            release.setVisibility(View.GONE);
        } else {
            if (totalSize < 0) {
                sizeView.setText(R.string.result_message_keep4);
                release.setVisibility(View.GONE);
            } else {
                sizeView.setText(sizeText);
                release.setVisibility(View.VISIBLE);
            }
        }

        listView = findViewById(R.id.list);
        try {
            View icon = findViewById(R.id.clean_result_icon);
            // The icon sways about its Y axis from -30 to 30 degrees over 60 seconds, then back,
            // forever; the reference is kept so onDestroy can cancel it.
            ObjectAnimator anim = ObjectAnimator.ofFloat(icon, View.ROTATION_Y, -30f, 30f);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(1000 * 60);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
            iconAnimator = anim;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playIntroAnimation() {
        startAlphaAnimation();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Takes a View so it can serve as a click handler, and forwards to the normal back handling.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            resultType = intent.getInt("key_result_type");
            totalSize = intent.getLong("key_result_total_size", 0);
        }

        setContentView(R.layout.result_activity);
        results = ResultLauncher.buildResultItems(getContext(), resultType);
        setupViews();
        addHeader();
        addFooter();
        // The header and footer were added before setAdapter, and the items are set after it.
        listView.setAdapter(adapter);
        adapter.setItems(results);
        playIntroAnimation();
    }

    @Override
    protected void onDestroy() {
        try {
            // The infinite animator keeps running until cancelled, so it is stopped before the
            // activity goes away.
            if (iconAnimator != null) {
                iconAnimator.cancel();
                iconAnimator = null;
            }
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
            if ((ResultActivity.class == target) && !isFinishing()) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ResultEvent event) {
    }

    public void onResume() {
        super.onResume();
    }

    public class ResultEvent {
    }

}
