/*
 * On create, when requestType is 2 and the device runs API 23 or newer without storage write
 * permission, hands off to a permission screen and finishes itself. When a rationale should be
 * shown, it uses PermissionUtils.startPermissionActivity; otherwise it starts
 * PermissionRequestActivity with the type as the "type" extra.
 */
package com.velvatra;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.velvatra.audio.PermissionUtils;

public abstract class PermissionDistributionFragmentActivity extends DistributionLibraryFragmentActivity {
    protected boolean requesting = false;
    protected int requestType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestType is 0 unless a subclass sets it before this runs, and then no check happens.
        if (requestType == 2) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    this.requesting = false;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtils.startPermissionActivity(this, PermissionUtils.storagePermissions, this.requestType);
                    } else {
                        Intent intent = new Intent(this, PermissionRequestActivity.class);
                        intent.putExtra("type", this.requestType);
                        startActivity(intent);
                    }
                    this.requesting = true;
                    finish();
                }
            }
        }
    }
}
