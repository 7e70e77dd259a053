/*
 * Shows a boost screen that hosts a single BoostFragment in a ViewPager under a title bar.
 * onCreate inflates the layout, binds the setup helpers and attaches an adapter that only ever
 * supplies that one fragment. It then configures the title bar so that the ad and action stay
 * hidden and the menu carries the whitelist icon but ends up hidden. When shown, the menu button
 * opens AWhitelist2. The screen closes itself when a ResultTarget event names this class.
 */
package lanbetra.toolbox.full.boost;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.util.navigation.activity.ActivityNav;

import base.util.ui.fragment.BasePagerAdapter;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;
import base.util.ui.titlebar.TitlebarListener;

import com.jaldatra.toolkits.feature_clean.R;

import lanbetra.toolbox.full.clean.ActivitySetup;
import lanbetra.toolbox.full.result.ResultTarget;
import lanbetra.toolbox.full.whitelist.AWhitelist2;

import base.util.ui.activity.ActivityHelper;

public class ABoost2 extends BaseTitlebarFragmentActivity implements View.OnClickListener {

    public BoostPagerAdapter pagerAdapter;

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    protected void setTitlebarMenuVisible(boolean v) {
        titlebarView.setMenuVisible(v);
    }

    /**
     * Before closing, notifies the fragment at position 0 as a TitlebarListener; the cast throws
     * if the fragment there does not implement that interface.
     */
    @Override
    public void finish() {
        ((TitlebarListener) pagerAdapter.getFragment(0)).onTitlebarUpdate();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any Throwable from this finish call, including one from the title bar notification, is
        // printed and swallowed, so back navigation still completes.
        try {
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_activity);
        setActionLayoutVisible(true);

        ActivitySetup.bind(this, this);
        ActivityHelper.setup(this);

        viewPager = findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new BoostPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);

        titlebarView.setAdVisible(false);
        titlebarView.setActionText("{AIO_ICON_MENU_SHORTCUT}");
        // The menu is made visible here and hidden again after its text is set, so it ends hidden
        // once onCreate returns.
        setTitlebarMenuVisible(true);
        titlebarView.setActionVisible(false);
        titlebarView.setMenuText("{AIO_ICON_WHITE_LIST}");
        setTitlebarMenuVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Named for EventBus main-thread delivery. It closes the screen only when the event targets
     * ABoost2 exactly, so another class as target leaves the screen open, and a screen already
     * finishing is not finished again.
     */
    public void onEventMainThread(ResultTarget r) {
        try {
            Class tC = r.targetClass;
            if (ABoost2.class == tC && !isFinishing()) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        setTitle(getString(R.string.boost));
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onTitlebarViewActionClick(View view) {
        super.onTitlebarViewActionClick(view);
    }

    @Override
    public void onTitlebarViewMenuClick(View view) {
        super.onTitlebarViewMenuClick(view);
        ActivityNav.start(getActivityContext(), AWhitelist2.class);
    }

    private class BoostPagerAdapter extends BasePagerAdapter {

        public BoostPagerAdapter(FragmentManager fm, ViewPager viewPager) {
            super(fm, viewPager);
        }

        /**
         * Returns null for any position but 0; since getCount is 1, the pager only ever asks for
         * position 0.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new BoostFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 1;
        }

    }
}
