/*
 * Hosts a single FileApkFragment under the APK title string and reuses it after recreation by
 * looking it up by tag. Back presses and titlebar clicks first ask the fragment to leave selection
 * mode, and fall through to normal handling only when it reports it did not. The activity
 * registers with the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.velvatra;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

public class FileApkActivity extends BaseTitlebarFragmentActivity {

	private FileApkFragment apkFragment;
	private String apkTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus.register throws EventBusException when the class declares no event handler
		// methods; that exception is swallowed so onCreate carries on.
		try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
		Resources resources = getResources();
		apkTitle = resources.getString(R.string.file_apk_name);
		setTitle(apkTitle);

		setContentView(R.layout.file_proxy_layout);

		// Looking the fragment up by tag reuses one restored after recreation instead of adding a
		// duplicate; this tag must match the one passed to add below.
		apkFragment = (FileApkFragment) getSupportFragmentManager().findFragmentByTag("VideoFragment");
		if (apkFragment == null) {
			apkFragment = new FileApkFragment();
			Bundle args = new Bundle();
			apkFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.id_fragment, apkFragment, "VideoFragment")
					.commitAllowingStateLoss();
		}
	}

	@Override
	public boolean shouldHandleClick(View view) {
		if (Build.VERSION.SDK_INT <= 4) {
			return true;
		} else {
			return !apkFragment.exitSelectionMode();
		}
	}

	@Override
	public void onBackPressed() {
		if (!apkFragment.exitSelectionMode()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean isTitlebarEnabled() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the default bus no longer holds this
		// activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
