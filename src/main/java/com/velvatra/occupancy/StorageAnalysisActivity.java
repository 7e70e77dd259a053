package com.velvatra.occupancy;

import android.os.Bundle;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * Storage analysis of the "fileUri" folder (the device's storage, or with "from_extra_dir" the SD
 * card's) in SimpleAnalysisListFragment. Back first goes through the fragment (selection, then up
 * the scanned tree) and closes at the top.
 */
public class StorageAnalysisActivity extends BaseTitlebarFragmentActivity {

    private SimpleAnalysisListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fromExtraDir = getIntent().getBooleanExtra("from_extra_dir", false);
        setTitle(fromExtraDir ? R.string.file_big_file_title2 : R.string.file_big_file_title1);
        setContentView(R.layout.storage_analysis_activity);
        fragment = (SimpleAnalysisListFragment) getSupportFragmentManager().findFragmentByTag("StorageAnalysis");
        if (fragment == null) {
            fragment = new SimpleAnalysisListFragment();
            Bundle args = new Bundle();
            args.putString("com.extra.DIR_PATH", getIntent().getStringExtra("fileUri"));
            args.putBoolean("from_extra_dir", fromExtraDir);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.id_fragment, fragment, "StorageAnalysis")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean shouldHandleClick(View view) {
        return !fragment.goBack();
    }

    @Override
    public void onBackPressed() {
        if (!fragment.goBack()) {
            super.onBackPressed();
        }
    }
}
