/*
 * setViewPager builds one tab view per adapter page into the strip and hooks a listener onto the
 * pager. From then on, pager scrolls move the strip's indicator and page selection updates each
 * tab's selected state, while tab clicks set the pager's page. The tab layout and even-width
 * options take effect only at that build, so they must be set before setViewPager.
 */
package base.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles, one per page of a ViewPager, drawn in a SlidingTabStrip whose indicator
 * follows the pager's scrolling. A click on a title selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Picks the indicator colour drawn under the tab at a position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final SlidingTabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private final PageListener pageListener = new PageListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when its tabs are narrower than the
        // scroll view.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** Each tab is inflated from layoutResId and its title set on the TextView textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        // Detaching from the old pager keeps its page changes from moving this strip; a null pager
        // leaves the strip empty.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have its adapter. Tabs are built once, so pages added later get
        // no tab until setViewPager runs again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                // Inflating against the strip without attaching gives the tab the LinearLayout
                // params from its layout, which the even-width code below edits.
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                titleView = tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                tabView = titleView;
            }
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (lp == null) {
                    // A plain TextView has no params yet, so new ones are made.
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                lp.width = 0;
                // Width 0 with weight 1 gives each tab an equal share: three tabs in a 1080px
                // strip get 360px each.
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            titleView.setText(adapter.getPageTitle(i));
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Marks the pager's current page at build time; later changes come from
            // onPageSelected.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Skips positions that have no tab, such as pages added after the strip was built.
            if (position < tabStrip.getChildCount()) {
                tabStrip.setScrollPosition(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // An offset of 0 places the indicator exactly on the selected tab.
            tabStrip.setScrollPosition(position, 0f);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
