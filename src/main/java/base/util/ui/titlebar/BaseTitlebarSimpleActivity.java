/*
 * A lighter title bar base activity. After layout creation it shows the activity title in title_tv
 * and sends action taps to onTitlebarActionClick and back taps to onBackPressedAction, which
 * finishes the activity by default. It registers with EventBus in onCreate, unregisters in
 * onDestroy, and can tint the status bar white in onStart.
 */
package base.util.ui.titlebar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.multlang.MultLangHelper;
import base.util.ui.track.BaseTrackActivity;
import de.greenrobot.event.EventBus;
import ui.statusbar.util.StatusBarUtil;

import com.jaldatra.toolkits.feature_clean.R;

@SuppressWarnings("deprecation")
public abstract class BaseTitlebarSimpleActivity extends BaseTrackActivity {

    /**
     * Only the action and back ids are handled. The other containers given this listener in
     * onPostCreate are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.titlebar_action_ll) {
                onTitlebarActionClick(v);
            } else if (v.getId() == R.id.titlebar_back_iv) {
                onBackPressedAction();
            }
        }
    };

    /**
     * Override this to change what the title bar back icon does. The shown code does not route the
     * system back key here.
     */
    protected void onBackPressedAction() {
        finish();
    }

    /**
     * title must not be null, since toString is called on it directly.
     */
    protected void setTitleText(CharSequence title) {
        showTitle(title.toString());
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
        // EventBus rejects subscribers without onEvent methods. That exception is swallowed so
        // such subclasses still start.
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
        // This is done after onCreate so subclass layouts are already inflated when the views
        // below are looked up.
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
		if (shouldTintStatusBar()) {
			int color = getResources().getColor(R.color.white);
			StatusBarUtil.setStatusBarColor(this, R.id.titlebar, color);
		}
    }

	// 默认返回false，用户可以重写
	protected boolean shouldTintStatusBar() {
		return false;
    }

    public void onTitlebarActionClick(View v) {
    }
}
