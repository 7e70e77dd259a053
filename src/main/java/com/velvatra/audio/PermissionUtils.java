/*
 * Helpers that check runtime permissions against an activity and then either ask the system for
 * the missing ones or open PermissionRequestActivity. Both request paths do nothing when the
 * activity is null or finishing, and act only if at least one listed permission is denied.
 */
package com.velvatra.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvatra.PermissionRequestActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * 构造存储权限
     */
    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE,
    };


    public PermissionUtils() {
    }

    /**
     * Collects the permissions still denied and requests only those, so a list where all are
     * granted shows no dialog. For example, with read granted and write denied, only
     * WRITE_EXTERNAL_STORAGE is requested.
     */
    public static void requestMissingPermissions(Activity activity, String[] permissions) {
        if (activity != null && !activity.isFinishing()) {
            List<String> deniedPermissions = new ArrayList<>();
            String[] candidates = permissions;
            int count = permissions.length;

            for(int index = 0; index < count; ++index) {
                String permission = candidates[index];
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permission);
                }
            }

            String[] request = (String[])deniedPermissions.toArray(new String[deniedPermissions.size()]);
            if (request.length > 0) {
                requestPermissions(activity, request);
            }

        }
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) ==PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only checks that something is denied. The intent carries just the type code, not the
     * permission list, so PermissionRequestActivity learns what to ask for from type alone.
     */
    public static void startPermissionActivity(Activity activity, String[] permissions,int type) {
        if (activity != null && !activity.isFinishing()) {
            List<String> deniedPermissions = new ArrayList<>();
            String[] candidates = permissions;
            int count = permissions.length;

            for(int index = 0; index < count; ++index) {
                String permission = candidates[index];
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permission);
                }
            }

            if (deniedPermissions.size() > 0) {
                Intent intent = new Intent(activity, PermissionRequestActivity.class);
                intent.putExtra("type",type);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Always uses request code 1, so the activity's onRequestPermissionsResult sees 1 for every
     * request made here.
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }
}
