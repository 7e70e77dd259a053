package base.util.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import base.util.ui.fragment.BasePagerAdapter;

/**
 * Base of the toolbox and file-manager screens: an AppCompat activity that may hold a pager of
 * fragments, with the boolean hooks its subclasses override.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    protected ViewPager viewPager;
    protected BasePagerAdapter pagerAdapter;

    public Context getContext() {
        return this;
    }

    public Activity getActivityContext() {
        return this;
    }

    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    public boolean isAdEnabled() {
        return false;
    }

    public boolean hasTitlebarAction() {
        return true;
    }

    public boolean isTitlebarEnabled() {
        return true;
    }

    public boolean hasTitlebar() {
        return true;
    }

    public boolean isTitlebarActionEnabled() {
        return true;
    }

    public boolean shouldShowBackButton() {
        return true;
    }

    public boolean isFeatureEnabled() {
        return true;
    }
}
