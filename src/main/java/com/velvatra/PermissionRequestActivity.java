/*
 * A button asks through PermissionUtils for the storage permissions. The screen closes only when a
 * permission result arrives with every permission granted, so after a denial it stays open and the
 * button can be pressed again.
 */
package com.velvatra;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.audio.PermissionUtils;
import com.jaldatra.toolkits.feature_clean.R;

/**
 * Asks for the permissions that a file-manager screen needs ("type" 2: storage) and closes once
 * they are granted.
 */
public class PermissionRequestActivity extends BaseTitlebarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.permission_denied);
        setContentView(R.layout.layout_permission_grant_activity);
        findViewById(R.id.permission_grant_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestMissingPermissions(PermissionRequestActivity.this, PermissionUtils.storagePermissions);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result comes back when the request is interrupted; without this check the loop
        // below would pass with nothing granted and close the screen.
        if (grantResults.length == 0) return;
        for (int result : grantResults) {
            // A single denied permission keeps the screen open.
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        finish();
    }
}
