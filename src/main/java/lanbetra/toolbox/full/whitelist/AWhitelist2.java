/*
 * Runs a two-page whitelist screen, with user apps on page 0 and system apps on page 1, below a
 * header that can collapse. Touches on the root layout go through scrollListener to the
 * HeaderScroller, which decides whether to intercept them and shows or hides the header as the
 * drag direction changes. Each page fragment is registered with the scroller when the pager
 * instantiates it. Header heights are measured once, on the first layout pass that finds them
 * unset. onCreate also sets the static WhitelistDatabase ready flag.
 */
package lanbetra.toolbox.full.whitelist;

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

import base.android.view.TouchInterceptionRelativeLayout;
import base.util.ui.fragment.BasePagerAdapter;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import ui.statusbar.util.StatusBarUtil;
import widget.header.HeaderScrollListener;
import widget.header.HeaderScrollable;
import widget.header.HeaderScroller;

public class AWhitelist2 extends BaseTitlebarFragmentActivity implements
        View.OnClickListener, HeaderScrollListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Built in onCreate, before the adapter is set, because instantiateItem, the touch listener
     * and the layout callback all dereference it.
     */
    private HeaderScroller headerScroller;

    private TouchInterceptionRelativeLayout touchLayout;

    private LinearLayout titleBarLayout;
    private View headerView;

    /**
     * The anonymous class reads headerScroller when each event arrives, not when the field is
     * initialized, so creating the scroller later in onCreate works.
     */
    private TouchInterceptionRelativeLayout.TouchInterceptionListener scrollListener = new TouchInterceptionRelativeLayout.TouchInterceptionListener() {

        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX,
                         float diffY) {
            return headerScroller.onInterceptTouch(ev, moving, diffX, diffY, touchSlop);
        }

        @Override
        public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
            // A negative vertical difference hides the header and a positive one shows it. A
            // difference of exactly 0 leaves the header as it is.
            if (diffY < 0) {
                headerScroller.hideHeader(100);
            } else if (diffY > 0) {
                headerScroller.showHeader(100);
            }
        }

        @Override
        public void onDownMotionEvent(MotionEvent ev) {
        }

        @Override
        public void onUpOrCancelMotionEvent(MotionEvent ev) {
        }
    };

    /**
     * Different pagers have different scroll state.
     * So we need to adjust ( judge screen ) when pager changed.
     */
    @Override
    public void onHeaderScroll(boolean paused,
                  int scroll) {
        // After a page switch the scroller still holds the old page index. The first callback only
        // syncs the index and returns, so the scroll state of the page just left cannot hide or
        // show the header.
        if (headerScroller.getCurrentPage() != viewPager
                .getCurrentItem()) {
            headerScroller.setCurrentPage(viewPager
                    .getCurrentItem());
            return;
        }

        if (paused) {
            headerScroller.hideHeader(100);
        } else {
            headerScroller.showHeader(100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whitelist_activity);
        setTitle(getString(R.string.whitelist_title));

        // When the status bar is not tinted, the scroller gets an offset of 0.
        int statusBarHeight = shouldTintStatusBar() ? StatusBarUtil
                .getStatusBarHeight(this) : 0;

        touchLayout = (TouchInterceptionRelativeLayout) findViewById(R.id.layout);
        touchLayout.setScrollInterceptionListener(scrollListener);

        // The pager must exist before the HeaderScroller is built, because it is passed to the
        // scroller's constructor.
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Pages kept on each side of the current one
        viewPager.setOffscreenPageLimit(1);

        headerView = findViewById(R.id.header);
        headerScroller = new HeaderScroller(headerView,
                viewPager, statusBarHeight);

        titleBarLayout = (LinearLayout) findViewById(R.id.titlebar);
        // The listener is called on every layout pass until onGlobalLayout removes it.
        titleBarLayout
                .getViewTreeObserver().addOnGlobalLayoutListener(this);

        // The adapter is set after headerScroller exists, because instantiateItem adds each new
        // fragment to it.
        pagerAdapter = new WhitelistPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);

        initSlidingTabs();
        // After this call, WhitelistDatabase.isInitialized() returns true.
        WhitelistDatabase.setInitialized(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // A header height of 0 means initHeights has not run yet. Later layout passes that find a
        // height already set do nothing.
        if (headerScroller.getHeaderHeight() == 0) {
            headerScroller.initHeights(
                    titleBarLayout.getHeight(),
                    getResources().getDimensionPixelSize(
                            R.dimen.tab_height));

            // removeOnGlobalLayoutListener exists from API 16 onward. Older versions only have
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT > 15) {
                headerView
                        .getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                headerView
                        .getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        }
    }

    @Override
    public boolean hasTitlebarAction() {
        return false;
    }

    /**********************************************************************************************
     * Pager Adapter
     *********************************************************************************************/
    private class WhitelistPagerAdapter extends BasePagerAdapter {

        public WhitelistPagerAdapter(FragmentManager fm,
                                     ViewPager pager) {
            super(fm, pager);
        }

        @Override
        public Fragment getItem(int i) {
            // getCount is 2, so the pager only asks for indexes 0 and 1. Any other index returns
            // null.
            switch (i) {
                case 0:// default
                    return new WhitelistUserFragment();
                case 1:// system app
                    return new WhitelistSystemFragment();
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the system-apps title.
            if (position == 0) {
                return getString(R.string.customize_user);
            } else {
                return getString(R.string.system_apps);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page fragment must implement HeaderScrollable, or this cast throws
            // ClassCastException.
            Fragment f = (Fragment) super.instantiateItem(
                    container, position);
            headerScroller.addScrollable((HeaderScrollable) f);
            return f;
        }
    }

}
