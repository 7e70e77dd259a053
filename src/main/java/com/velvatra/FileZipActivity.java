/*
 * Hosts a FileZipFragment in the id_fragment container under a fixed title. It routes back presses
 * and title bar clicks to the fragment's handleBackPress first, and falls through to the default
 * handling only when the fragment did not consume them.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

public class FileZipActivity extends BaseTitlebarFragmentActivity {
    private String title;
    private FileZipFragment fragment;

    @Override
    public void onBackPressed() {
        // The fragment goes first; the activity's default back handling runs only if it returned
        // false.
        if (!fragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
        title = getResources().getString(R.string.file_zip_name);

        setTitle(title);
        setContentView(R.layout.file_proxy_layout);

        // Reuses a fragment already attached under this tag, as after recreation, so no second
        // copy is added.
        fragment = (FileZipFragment) getSupportFragmentManager()
                .findFragmentByTag("VideoFragment");

        if (fragment == null) {
            fragment = new FileZipFragment();

            Bundle args = new Bundle();
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_fragment, fragment, "VideoFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean shouldHandleClick(View v) {
        // On API level 4 or lower the click is always handled; otherwise it is handled only when
        // the fragment did not take it as a back step.
        if (Build.VERSION.SDK_INT <= 4) {
            return true;
        } else {
            return !fragment.handleBackPress();
        }
    }

    @Override
    public boolean hasTitlebar() {
        return true;
    }
}
