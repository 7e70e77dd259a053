/*
 * Hosts FileRecentFragment under a title bar. It sends back presses and the shouldHandleClick hook
 * through the fragment's exitSelectMode, so that call gets the first chance to act before the
 * screen closes.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

public class FileRecentActivity extends BaseTitlebarFragmentActivity {

    private FileRecentFragment recentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(getResources().getString(R.string.file_recent_name));
        this.setContentView(R.layout.file_proxy_layout);
        // Looking up the tag first reuses a fragment restored after recreation, instead of adding
        // a second copy to the container.
        recentFragment = (FileRecentFragment) this.getSupportFragmentManager().findFragmentByTag("RecentFragment");

        if (recentFragment == null)
        {
            recentFragment = new FileRecentFragment();

            Bundle args = new Bundle();
            recentFragment.setArguments(args);

            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_fragment, recentFragment, "RecentFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public boolean shouldHandleClick(final View v) {
        int api_level = Build.VERSION.SDK_INT;
        if (api_level <= android.os.Build.VERSION_CODES.DONUT) {
            return true;
        } else {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT) {
                if (!recentFragment.exitSelectMode()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // A true result from exitSelectMode consumes the press; only false lets the activity
        // close.
        if (!recentFragment.exitSelectMode()) {
            super.onBackPressed();
        }
    }
}
