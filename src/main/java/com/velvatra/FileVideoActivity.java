/*
 * Hosts FileVideoFragment under a title bar, reusing the instance tagged "VideoFragment" when the
 * activity is recreated. The back key and title bar clicks first ask the fragment to leave
 * selection mode, and only act normally when it was not selecting. The activity registers with
 * EventBus on create and unregisters on destroy.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

public class FileVideoActivity extends BaseTitlebarFragmentActivity {

    private FileVideoFragment videoFragment;

    private String title;

    @Override
    public void onBackPressed() {
        if (!videoFragment.exitSelectionMode()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register throws EventBusException when the class has no onEvent methods; it is caught so
        // the activity still starts.
        try { de.greenrobot.event.EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
        title = getString(R.string.file_video_name);
        setTitle(title);
        setContentView(R.layout.file_proxy_layout);
        // Looking up the tag first avoids adding a second fragment after recreation.
        videoFragment = (FileVideoFragment) getSupportFragmentManager().findFragmentByTag("VideoFragment");
        if (videoFragment == null) {
            videoFragment = new FileVideoFragment();
            Bundle bundle = new Bundle();
            videoFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.id_fragment, videoFragment, "VideoFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public boolean hasTitlebar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean shouldHandleClick(View view) {
        boolean shouldHandle = true;
        // On API levels above 4, a click that only leaves selection mode reports false so the
        // title bar does nothing more.
        if (Build.VERSION.SDK_INT > 4) {
            if (videoFragment.exitSelectionMode()) {
                shouldHandle = false;
            } else {
                shouldHandle = true;
            }
        }

        return shouldHandle;
    }

}
