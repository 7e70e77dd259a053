/*
 * Hosts the image list for one folder, whose name and path arrive as intent extras from the folder
 * grid. The fragment is added once under a tag and looked up again on recreation, keeping its
 * original arguments. Back presses and title-bar clicks defer to it first.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

/**
 * 图片列表Activity
 */

public class FileImagesActivity extends BaseTitlebarFragmentActivity {
	private FileImagesFragment fragment;
	private String folderName;
	private String folderDir;

	@Override
	public void onBackPressed() {
		// The activity finishes only when the fragment's handleBackPress returns false.
		if (!fragment.handleBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try { EventBus.getDefault().register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }

		folderName = getIntent().getStringExtra("file_image_folder_name");
		folderDir = getIntent().getStringExtra("file_image_folder_dir");
		// A missing name falls back to the generic title; folderDir may stay null and is passed on
		// unchanged.
		if (TextUtils.isEmpty(folderName)) folderName = getResources().getString(R.string.file_image_name);

		setTitle(folderName);
		setContentView(R.layout.file_proxy_layout);

		// Tag lookup stops a recreated activity from adding a second fragment.
		fragment = (FileImagesFragment) getSupportFragmentManager().findFragmentByTag("ImageFragment");

		if (fragment == null) {
			fragment = new FileImagesFragment();
			Bundle arguments = new Bundle();
			arguments.putString("file_image_folder_name", folderName);
			arguments.putString("file_image_folder_dir", folderDir);
			fragment.setArguments(arguments);
			// commitAllowingStateLoss lets the add go ahead even after state has been saved.
			getSupportFragmentManager().beginTransaction().add(R.id.id_fragment, fragment, "ImageFragment").commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean shouldHandleClick(View view) {
		// On SDK 4 or lower the click is always handled; otherwise only when the fragment did not
		// consume it as a back press.
		return (Build.VERSION.SDK_INT <= 4 || !fragment.handleBackPress());
	}

	@Override
	public boolean isTitlebarEnabled() {
		return false;
	}
}
