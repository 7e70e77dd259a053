/*
 * Hosts two tabs in a ViewPager, one for user apps and one for system apps, under a header that
 * slides away and back. Touches on the root layout go through scrollListener to the
 * HeaderScroller. Each page fragment is registered with that scroller when the adapter
 * instantiates it, and scroll callbacks from the pages arrive in onHeaderScroll. The scroller's
 * heights are set once, on the first global layout. Leaving while TaskState reports a running task
 * first asks for confirmation.
 */
package lanbetra.startupmanager;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import base.android.view.SlidingTabLayout;
import base.android.view.TouchInterceptionRelativeLayout;
import base.util.ui.fragment.BasePagerAdapter;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import ui.statusbar.util.StatusBarUtil;
import lanbetra.startupmanager.task.TaskState;
import widget.header.HeaderScroller;
import widget.header.HeaderScrollListener;
import widget.header.HeaderScrollable;
import base.android.dialog.MaterialDialog;

public class StartupManager extends base.util.ui.titlebar.BaseTitlebarFragmentActivity implements View.OnClickListener, HeaderScrollListener, ViewTreeObserver.OnGlobalLayoutListener {

	private LinearLayout titlebar;
	private View header;
	private HeaderScroller slideController;
	private TouchInterceptionRelativeLayout interceptLayout;
	public StartupManager.PagerAdapter2 pagerAdapter;

	private TouchInterceptionRelativeLayout.TouchInterceptionListener scrollListener = new TouchInterceptionRelativeLayout.TouchInterceptionListener() {

		@Override
		public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
			// Whether the layout takes over the gesture is left to the scroller, given the touch
			// slop.
			return slideController.onInterceptTouch(ev, moving, diffX, diffY, touchSlop);
		}

		@Override
		public void onDownMotionEvent(MotionEvent ev) {
		}

		@Override
		public void onUpOrCancelMotionEvent(MotionEvent ev) {

		}

		@Override
		public void onMoveMotionEvent(MotionEvent ev,float xVelocity, float yVelocity) {
			// Upward motion (negative y velocity) hides the header, downward motion shows it, and
			// zero leaves it alone.
			if (yVelocity < 0) {
				slideController.hideHeader(100);
			} else if (yVelocity > 0) {
				slideController.showHeader(100);
			}
		}
	};

	@Override
	public void onHeaderScroll(boolean up,int scrollY) {
		// When the scroller still tracks a page other than the one the pager shows, it is only
		// resynced and this event is dropped, so a stale page cannot move the header.
		if (this.slideController.getCurrentPage() != viewPager.getCurrentItem()) {
			this.slideController.setCurrentPage(viewPager.getCurrentItem());
			return;
		} else {
			if (up) {
				slideController.hideHeader(100);
			} else {
				slideController.showHeader(100);
			}
		}
	}
	
	@Override
	public void  onBackPressed(){
		// With a task running, the dialog replaces the default back behaviour, and the screen
		// closes only if the user confirms.
		if (TaskState.getInstance().isRunning()) {
			new ExitConfirmDialog();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);
		this.setTitle(this.getString(R.string.startup));
		
		// The scroller receives the status bar height when the bar is tinted, and 0 otherwise.
		int statusbarColor = shouldTintStatusBar() ?  StatusBarUtil.getStatusBarHeight(this) : 0;

		interceptLayout = (TouchInterceptionRelativeLayout) findViewById(R.id.layout);
		interceptLayout.setScrollInterceptionListener(scrollListener);

			this.viewPager = (ViewPager) this.findViewById(R.id.pager);
			this.viewPager.setOffscreenPageLimit(1);
			this.header = findViewById(R.id.header);
			this.slideController = new HeaderScroller(this.header, this.viewPager,statusbarColor);
			this.titlebar = (LinearLayout) this.findViewById(R.id.titlebar);
			// Heights are unknown until layout, so the scroller is set up from onGlobalLayout.
			this.titlebar.getViewTreeObserver().addOnGlobalLayoutListener(this);
			this.pagerAdapter = new PagerAdapter2(this.getSupportFragmentManager(),viewPager);
			viewPager.setAdapter(this.pagerAdapter);
		
		this.initSlidingTabs();
		
		// An optional tab_index extra selects the starting tab; a missing extra, -1, or any value
		// of 2 or more leaves the first tab.
		int position = this.getIntent().getIntExtra("tab_index", -1);
		if (position >= 0 && position < this.pagerAdapter.getCount()) {
			this.viewPager.setCurrentItem(position);
		}
	}
	
	@Override
	public void onGlobalLayout() {
			// A non-zero header height means the heights are already set, so repeated layout
			// passes return early.
			if (slideController.getHeaderHeight() != 0) {
				return;
			}
			slideController.initHeights(this.titlebar.getHeight(), this.getResources().getDimensionPixelSize(R.dimen.tab_height));
			// The listener-removal method was renamed in API 16, so older versions call the older
			// name.
			if (Build.VERSION.SDK_INT > 15) {
				this.header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				this.header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		
	}

	@Override
	protected void initSlidingTabs(){
		final SlidingTabLayout slidingTabLayout =  this.findViewById(R.id.sliding_tabs);
		if (slidingTabLayout != null) {
			slidingTabLayout.setCustomTabView(R.layout.common_tab_indicator, android.R.id.text1);
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(viewPager);
		}
	}

	
	private class PagerAdapter2 extends BasePagerAdapter {

		public PagerAdapter2(FragmentManager fm,ViewPager viewPager) {
			super(fm,viewPager);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
				slideController.addScrollable((HeaderScrollable) fragment);
			return fragment;
		}

		@Override
		public Fragment getItem(int i) {
			// Position 0 is the user tab and 1 the system tab; any other position yields null.
			switch (i) {
				case 0:  return UserFragment.newInstance();
				case 1:  return SystemFragment.newInstance();
				default: return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return StartupManager.this.getString(R.string.customize_user);

			default:
				return StartupManager.this.getString(R.string.system_apps);
			}
		}

	}

	@Override
	public boolean shouldHandleClick(View v) {
		onBackPressed();
		return false;
	}


	private class ExitConfirmDialog extends MaterialDialog.ButtonCallback {
		/**
		 * Builds and shows the dialog as it is constructed; this object is its callback, and only
		 * the positive button closes the activity.
		 */
		private ExitConfirmDialog() {
			final MaterialDialog.Builder dlg = new MaterialDialog.Builder(StartupManager.this);
			dlg.title(R.string.confirm_title);
			dlg.content(R.string.auto_start_exit_confirm_message);
			dlg.positiveText(R.string.confirm_ok);
			dlg.negativeText(R.string.confirm_cancel);
			dlg.callback(this);
			dlg.show();
		}

		@Override
		public void onPositive(MaterialDialog dialog) {
			finish();
		}
	}
}
