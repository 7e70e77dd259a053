/*
 * Shows the file manager home screen. On every resume it reads total and free space for the device
 * storage and, when present, the SD card, then fills in the text and progress bars. It also wires
 * taps that open a file browser, a storage analysis screen or the duplicate file screen. Views are
 * looked up once in onCreate and kept in fields that refreshStorageInfo relies on, so onCreate
 * must run before onResume. Each tap handler captures the path computed during the latest refresh.
 * In onCreate the activity registers itself on EventBus.getDefault(), and in onDestroy it
 * unregisters itself there.
 */
package com.velvatra;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.android.view.AioFontProvider.AioIcons;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.audio.AudioStore;
import com.velvatra.duplicatefile.view.DuplicateFileActivity;
import com.velvatra.occupancy.StorageAnalysisActivity;
import com.velvatra.view.HomeFunctionView;
import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import app.util.ScreenUtils;
import app.util.storage.ExternalStorageUtils;
import app.util.storage.StorageStats;
import sdk.ui.theme.ThemeManager;

public class FileManagerMainActivity extends BaseTitlebarFragmentActivity {

    /**
     * Home function grid; onCreate sets its click filter to accept every view.
     */
    private HomeFunctionView homeFunctionView;
    /**
     * Storage rows found in onCreate; each refresh sets their listeners again, and the SD row gets
     * one only when an SD path exists.
     */
    private RelativeLayout deviceStorageLayout;
    private RelativeLayout sdStorageLayout;
    private TextView deviceStorageText;
    private TextView sdStorageText;
    private ProgressBar deviceProgress ;
    private ProgressBar sdProgress ;

    /**
     * Opens StorageAnalysisActivity with the path as fileUri and a flag as from_extra_dir that is
     * true only for the SD card entry. A null or empty path does nothing, and any exception while
     * starting the activity is caught, so the tap then has no effect.
     */
    private void openStorageAnalysis(final String fileUri, boolean isFromExtraDir)
    {
        try {
            if (TextUtils.isEmpty(fileUri)) {
                return ;
            }
            Intent intent = new Intent(FileManagerMainActivity.this, StorageAnalysisActivity.class);
            intent.putExtra("fileUri", fileUri);
            intent.putExtra("from_extra_dir", isFromExtraDir);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Uses the same empty-path guard and catch as openStorageAnalysis, but opens
     * FileManagerActivity with only the fileUri extra.
     */
    private void openFileManager(final String fileUri)
    {
        try {
            if (TextUtils.isEmpty(fileUri)) {
                return ;
            }

            Intent intent = new Intent(this, FileManagerActivity.class);
            intent.putExtra("fileUri", fileUri);
            startActivity(intent);

        } catch (Exception e) {

        }
    }

	/**
	 * Writes "prefix used/ total" into the text view and the used percentage into the progress
	 * bar, then returns that text. The path must not be null, because equals is called on it.
	 */
	private String updateStorageInfo(String directoryPath, TextView textView, ProgressBar storage_progress){
		
		// The "/" fallback from refreshStorageInfo is measured as "/data", so the numbers describe
		// that volume rather than the root.
		if(directoryPath.equals("/")){
			directoryPath = "/data";
		}
		long totalSize = StorageStats.getTotalSize(getContext(), directoryPath);
		long freeSize = StorageStats.getFreeSize(getContext(), directoryPath);
		long usedSize = totalSize - freeSize;

        String info_prefix = getResources().getString(R.string.examine_ram_free);

		String usedSzieString = android.text.format.Formatter.formatFileSize(
				FileManagerMainActivity.this, usedSize);
        // Example: with a total of 64 GB and 16 GB free, the text is the prefix followed by
        // roughly "48 GB/ 64 GB".
        String free = info_prefix + usedSzieString + "/ "
                + android.text.format.Formatter.formatFileSize(getContext(), totalSize);

        textView.setText(free);

        // A zero total gives 0 instead of dividing by zero. Example: 48 GB used of 64 GB gives
        // 48*100/64 = 75. The product is computed in long before the cast, so it does not overflow
        // for real disk sizes.
        int percent = totalSize > 0L ? (int) (usedSize * 100 / totalSize) : 0;
        storage_progress.setProgress(percent);
        return  free;

	}

    /**
     * Hides the ad area when shouldHideAds is true; nothing here makes it visible again.
     */
    private void hideAdLayoutIfNeeded()
    {
        final RelativeLayout ad_layout = (RelativeLayout) findViewById(R.id.fm_ad_layout);
        if (ScreenUtils.shouldHideAds(this)) {
            ad_layout.setVisibility(View.GONE);
        }
    }


    private void loadAd()
    {
        AudioStore.getInstance().loadAd(this);
    }


    /**
     * The first big-file entry always opens analysis of the device path. The second is shown only
     * when an SD path exists, and it opens analysis with from_extra_dir set to true.
     */
    private void setupBigFileEntries(final String rootPath,
                                     final String sdCardPath)
    {
        final RelativeLayout bigFileLayout1 = (RelativeLayout) this
                .findViewById(R.id.rl_big_file_1);
        final TextView title1 = (TextView) bigFileLayout1
                .findViewById(R.id.tv_title);
        final TextView summary1 = (TextView) bigFileLayout1
                .findViewById(R.id.tv_summary);
        title1.setText(R.string.file_big_file_title1);
        summary1.setText(R.string.file_big_file_summary1);
        bigFileLayout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openStorageAnalysis(rootPath, false);
            }
        });

        final RelativeLayout bigFileLayout2 = (RelativeLayout) this
                .findViewById(R.id.rl_big_file_2);
        final TextView title2 = (TextView) bigFileLayout2
                .findViewById(R.id.tv_title);
        final TextView summary2 = (TextView) bigFileLayout2
                .findViewById(R.id.tv_summary);
        title2.setText(R.string.file_big_file_title2);
        summary2.setText(R.string.file_big_file_summary2);
        if (TextUtils.isEmpty(sdCardPath)) {
            bigFileLayout2.setVisibility(View.GONE);
        } else {
            bigFileLayout2.setVisibility(View.VISIBLE);
            bigFileLayout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStorageAnalysis(sdCardPath, true);
                }
            });
        }
    }

    /**
     * Sets the icon, a theme-based background colour and the texts, then opens
     * DuplicateFileActivity with no extras.
     */
    private void setupDuplicateEntry()
    {
        final RelativeLayout entry = (RelativeLayout) this.findViewById(R.id.duplicate_files);
        final TextView title = (TextView) entry.findViewById(R.id.tv_title);
        final TextView summary = (TextView) entry.findViewById(R.id.tv_summary);
        final IconicsImageView icon = (IconicsImageView) entry.findViewById(R.id.iv_icon);
        icon.setIcon(AioIcons.AIO_ICON_DUPLICATE_FILE);
        icon.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.fm_main_duplicate_icon_color));
        title.setText(R.string.duplicate_files_title);
        summary.setText(R.string.duplicate_files_content);
        entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(FileManagerMainActivity.this,
                        DuplicateFileActivity.class);
                startActivity(intent1);
            }
        });
    }

    /**
     * Runs on every resume: resolves both paths, refreshes both rows and re-creates all listeners,
     * so every handler holds the paths from this refresh.
     */
    private void refreshStorageInfo()
    {
        String rootPath = ExternalStorageUtils.getStoragePath(this,
                false);
        String sdCardPath = ExternalStorageUtils.getStoragePath(this,
                true);

        // An empty device path falls back to "/". updateStorageInfo measures that as "/data", but
        // a tap still opens "/".
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = "/";
        }

        final String finalRootPath1 = rootPath;
        updateStorageInfo(rootPath, deviceStorageText, deviceProgress);
        deviceStorageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openFileManager(finalRootPath1);
            }
        });
        // On API 19 and 20 the SD path is cleared, which hides both the SD row and the second
        // big-file entry on those versions.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            sdCardPath = "";
        }

        if (TextUtils.isEmpty(sdCardPath)) {
            sdStorageLayout.setVisibility(View.GONE);
        } else {
            sdStorageLayout.setVisibility(View.VISIBLE);
            updateStorageInfo(sdCardPath, sdStorageText, sdProgress);
            final String finalSdCardPath1 = sdCardPath;
            sdStorageLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    openFileManager(finalSdCardPath1);
                }
            });
        }
        // Gets the possibly cleared SD path, so the second entry is visible exactly when the SD
        // row is.
        setupBigFileEntries(finalRootPath1, sdCardPath);
        setupDuplicateEntry();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy on the same default bus.
        final de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
        try { eventBus.register(this); } catch (de.greenrobot.event.EventBusException noOnEventMethods) { }
        setContentView(R.layout.file_home_activity_layout);
        this.setTitle(R.string.file_manage);
        
        // refreshStorageInfo reads these fields from onResume, which the lifecycle runs only after
        // onCreate.
        homeFunctionView = (HomeFunctionView)findViewById(R.id.function_layout);
        deviceStorageLayout = (RelativeLayout)findViewById(R.id.rl_content_1);
        deviceStorageText = (TextView)findViewById(R.id.tv_device_storage);
        sdStorageLayout = (RelativeLayout)findViewById(R.id.rl_content_2);
        sdStorageText = (TextView)findViewById(R.id.tv_sd_storage);
		deviceProgress = (ProgressBar) findViewById(R.id.size_progress_device);
		sdProgress= (ProgressBar)findViewById(R.id.size_progress_sd);
		homeFunctionView.setClickFilterListener(new HomeFunctionView.ClickFilter() {
			@Override
			public boolean accept(View view) {
				return true;
			}
		});

        ScreenUtils.shouldHideAds(getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Recomputes the space on each return to the screen, so changes made elsewhere show up.
        refreshStorageInfo();
        hideAdLayoutIfNeeded();
        loadAd();
    }

    @Override
    public boolean isTitlebarEnabled(){
        return true;
    }

}
