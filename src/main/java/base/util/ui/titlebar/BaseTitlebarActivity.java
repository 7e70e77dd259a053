/*
 * Base activity that ties a shared title bar layout to the activity lifecycle. onCreate sets up
 * language support and registers with the default EventBus, and onDestroy unregisters. Once the
 * layout exists, onPostCreate copies the activity title into the bar and attaches one click
 * listener that sends action taps to onTitlebarActionClick and back taps to finish. onStart tints
 * the status bar white when a subclass returns true from shouldTintStatusBar.
 */
package base.util.ui.titlebar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.multlang.MultLangHelper;
import base.util.ui.track.BaseTrackActivity;
import de.greenrobot.event.EventBus;
import ui.statusbar.util.StatusBarUtil;

import com.jaldatra.toolkits.feature_clean.R;

@SuppressWarnings({"deprecation", "static-access"})
public abstract class BaseTitlebarActivity extends BaseTrackActivity {

    private TextView titleView;

    // Dispatches by view id. Clicks from titlebar_ll or the menu container also reach this
    // listener but match neither branch, so they do nothing.
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.titlebar_action_ll) {
				onTitlebarActionClick(v);
            } else if (v.getId() == R.id.titlebar_back_iv) {
				finish();
            }
        }
    };

    protected void setActionVisible(boolean visible) {
        View actionView = findViewById(R.id.titlebar_action_ll);
        if (actionView != null) {
            actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // title must not be null, since toString is called on it directly.
    protected void setTitleText(CharSequence title) {
        showTitle(title.toString());
    }

    // Writes the title to title_tv and to tv_title, whichever exist. titleView ends up holding the
    // tv_title lookup, so it is null when only title_tv is present.
    protected void showTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.title_tv);
        this.titleView = tvTitle;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        tvTitle = (TextView) findViewById(R.id.tv_title);
        this.titleView = tvTitle;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultLangHelper.init(getApplicationContext());
        // EventBus throws when a subscriber has no onEvent methods. That case is swallowed so
        // subclasses without handlers still start.
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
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
        // This runs here rather than in onCreate so that the subclass's setContentView has already
        // inflated the title bar views looked up below.
        setTitleText(getTitle());
        LinearLayout titlebarLl = (LinearLayout) findViewById(R.id.titlebar_ll);
        if (titlebarLl != null) {
            titlebarLl.setOnClickListener(clickListener);
        }
        View backView = findViewById(R.id.titlebar_back_iv);
        if (backView != null) {
            backView.setOnClickListener(clickListener);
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
    }

    @Override
    protected void onStart() {
        super.onStart();
		if (shouldTintStatusBar() ){
			int color = getResources().getColor(R.color.white);
			StatusBarUtil.setStatusBarColor(this, R.id.titlebar, color);
		}
    }

    // Hook for subclasses; the default ignores action taps.
    public void onTitlebarActionClick(View v) {
    }

    protected Activity getActivity() {
        return this;
    }

	protected boolean shouldTintStatusBar() {
		return false;
	}
}
