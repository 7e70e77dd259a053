/*
 * Tracks whether a header is hidden and animates it and its ViewPager by the same translationY, so
 * the pager stays directly under the header. initHeights must run before hideHeader, because the
 * slide distance is titleHeight, which is zero until then. moveTo is the only place that changes
 * the hidden state and notifies the registered pages. currentPage is only stored here for callers
 * to read.
 */
package widget.header;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides a header (title bar above tabs) up until only its tabs show, moving the pager with it,
 * and back down; tells the registered pages each move.
 */
public class HeaderScroller {

    private final View header;
    private final ViewPager pager;
    private final int statusBarHeight;
    private final List<HeaderScrollable> scrollables = new ArrayList<>();
    private int titleHeight;
    private int headerHeight;
    private int currentPage;
    private boolean hidden;

    public HeaderScroller(View header, ViewPager pager, int statusBarHeight) {
        this.header = header;
        this.pager = pager;
        this.statusBarHeight = statusBarHeight;
    }

    public void initHeights(int titleHeight, int tabHeight) {
        this.titleHeight = titleHeight;
        // Counts the status bar, the title and the tabs: 24 + 56 + 48 gives 128 px. Registered
        // pages receive this full height.
        this.headerHeight = titleHeight + tabHeight + statusBarHeight;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void addScrollable(HeaderScrollable scrollable) {
        // Duplicates are ignored, so a page registered twice is still notified once per move.
        if (!scrollables.contains(scrollable)) {
            scrollables.add(scrollable);
        }
    }

    /** Takes a vertical drag upward while the header still shows, so the drag hides it. */
    public boolean onInterceptTouch(MotionEvent ev, boolean moving, float diffX, float diffY, int touchSlop) {
        // diffY is negative for an upward drag. diffY -20, diffX 5 and slop 8 intercept while the
        // header shows, but the same drag with the header hidden does not.
        return moving && !hidden && -diffY > touchSlop && Math.abs(diffY) > Math.abs(diffX);
    }

    public void hideHeader(int duration) {
        // Moving up by titleHeight alone leaves the tabs and the status-bar strip in view.
        moveTo(true, -titleHeight, duration);
    }

    public void showHeader(int duration) {
        moveTo(false, 0, duration);
    }

    private void moveTo(boolean hide, float offset, int duration) {
        // A repeated hide or show does nothing, so no animation restarts and pages are notified
        // only on a real change.
        if (hidden == hide) {
            return;
        }
        hidden = hide;
        header.animate().translationY(offset).setDuration(duration).start();
        pager.animate().translationY(offset).setDuration(duration).start();
        for (HeaderScrollable scrollable : scrollables) {
            scrollable.onHeaderMoved(hide, offset, headerHeight);
        }
    }
}
