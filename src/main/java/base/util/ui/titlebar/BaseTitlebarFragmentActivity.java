/*
 * Base fragment activity that connects a TitlebarView and plain title bar containers to
 * overridable click hooks. Every setContentView overload calls initTitlebar, which finds the
 * TitlebarView at container_rl and hands it the shared listener. onPostCreate then sets the title
 * and attaches the same listener to whichever container views exist. The listener sends each
 * tapped view id to a hook such as onTitlebarViewBackClick or onTitlebarViewMenuClick, and back
 * and titlebar_ll taps are first gated by shouldHandleClick. onCreate also registers with EventBus
 * and caches the touch slop, and onStart may tint the status bar.
 */
package base.util.ui.titlebar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.android.view.SlidingTabLayout;
import base.multlang.MultLangHelper;
import base.util.ui.track.BaseTrackFragmentActivity;
import de.greenrobot.event.EventBus;
import ui.statusbar.util.StatusBarUtil;

import com.jaldatra.toolkits.feature_clean.R;

@SuppressWarnings({"deprecation", "static-access"})
public abstract class BaseTitlebarFragmentActivity extends BaseTrackFragmentActivity {

    // Null until setContentView runs, and it stays null if the layout has no container_rl view.
    protected TitlebarView titlebarView;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.titlebar_action_ll) {
                onTitlebarActionClick(v);
            } else if (v.getId() == R.id.titlebar_ll) {
                // A tap on the whole titlebar_ll container closes the activity directly instead of
                // going through onTitlebarViewBackClick.
                if (shouldHandleClick(v))
                    finish();
            } else if (v.getId() == R.id.titlebar_action_menu_ll) {
                onTitlebarViewMenuClick(v);
            } else if (v.getId() == R.id.titlebar_back_iv) {
                if (shouldHandleClick(v))
                    onTitlebarViewBackClick(v);
            } else if (v.getId() == R.id.back_iv) {
                if (shouldHandleClick(v))
                    onTitlebarViewBackClick(v);
            } else if (v.getId() == R.id.title_tv) {
                // title clicks are not forwarded
            } else if (v.getId() == R.id.ad_iv) {
                onTitlebarViewAdClick(v);
            } else if (v.getId() == R.id.action_iv) {
                onTitlebarViewActionClick(v);
            } else if (v.getId() == R.id.menu_iv) {
                onTitlebarViewMenuClick(v);
            }
        }
    };

    protected SlidingTabLayout slidingTabLayout;

    // Scaled touch slop in pixels for this device, cached in onCreate for subclasses that need to
    // tell taps from drags.
    protected int touchSlop;

    // The cast requires container_rl to be a TitlebarView. Its setOnClickListener attaches the
    // listener to each inner icon rather than to the bar itself.
    private void initTitlebar() {
        titlebarView = (TitlebarView) findViewById(R.id.container_rl);
        if (titlebarView != null) {
            titlebarView.setOnClickListener(clickListener);
        }
    }

    // Subclasses return false to stop the close or back handling for the given view.
    public boolean shouldHandleClick(View v) {
        return true;
    }

    // A null title becomes an empty string, so showTitle never receives null.
    protected void updateTitle(CharSequence title) {
        showTitle(title == null ? "" : title.toString());
    }

    protected void showTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.title_tv);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultLangHelper.init(getApplicationContext());
        // Every create makes this call; onDestroy makes the matching unregister call, so keep the
        // two paired.
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after the subclass has set its layout, so the container lookups below find
        // inflated views.
        updateTitle(getTitle());
        LinearLayout titlebarLl = (LinearLayout) findViewById(R.id.titlebar_ll);
        if (titlebarLl != null) {
            titlebarLl.setOnClickListener(clickListener);
        }
        View backView = findViewById(R.id.titlebar_back_iv);
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
        View backView2 = findViewById(R.id.back_iv);
        if (backView2 != null) {
            backView2.setOnClickListener(clickListener);
        }
        LinearLayout titlebarActionLl = (LinearLayout) findViewById(R.id.titlebar_action_ll);
        if (titlebarActionLl != null) {
            titlebarActionLl.setOnClickListener(clickListener);
        }
        //menu
        LinearLayout titlebarActionMenuLl = (LinearLayout) findViewById(R.id.titlebar_action_menu_ll);
        if (titlebarActionMenuLl != null) {
            titlebarActionMenuLl.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
		// The activity title is applied again on every resume, so a title set through setTitle
		// since the last resume is shown.
		if (titlebarView != null) {
            titlebarView.setTitleText(getTitle());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyStatusBarColor();
    }

    public void onTitlebarActionClick(View v) {
    }

    public void onTitlebarViewActionClick(View v) {
    }

    public void onTitlebarViewTitleClick(View v) {

    }


    // The default back action closes the activity. It is reached from the back icons only when
    // shouldHandleClick allows it.
    public void onTitlebarViewBackClick(View v) {
        finish();
    }

    public void onTitlebarViewAdClick(View v) {
    }

    public void onTitlebarViewMenuClick(View v) {
    }

    // Each overload runs initTitlebar again, so titlebarView always matches the latest content
    // view.
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitlebar();
    }

    // The inherited viewPager must be set first, because the tabs are bound to it here. The tabs
    // are spread evenly and use the tab_indicator layout with its text1 view as the label.
    protected void initSlidingTabs() {
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        this.slidingTabLayout = slidingTabLayout;
        if (slidingTabLayout != null) {
            slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
            slidingTabLayout.setDistributeEvenly(true);
            slidingTabLayout.setViewPager(viewPager);
        }
    }

    // Takes a raw View visibility constant, unlike setActionLayoutVisible, which maps a boolean to
    // VISIBLE or GONE.
    public void setActionVisibility(int visibility) {
        View actionView = findViewById(R.id.titlebar_action_ll);
        if (actionView != null) {
            actionView.setVisibility(visibility);
        }
    }

    protected boolean shouldTintStatusBar() {
        return false;
    }

    // Subclasses turn tinting on by overriding shouldTintStatusBar. The color is always white and
    // is applied to the view with id titlebar.
    protected void applyStatusBarColor() {
        if (this.shouldTintStatusBar()) {
            int color = getResources().getColor(R.color.white);
            StatusBarUtil.setStatusBarColor(this, R.id.titlebar, color);
        }
    }

    protected void setActionLayoutVisible(boolean visible) {
        View view = findViewById(R.id.titlebar_action_ll);
        if (view != null) {
            view.setVisibility(visible == true ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitlebar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initTitlebar();
    }
}
