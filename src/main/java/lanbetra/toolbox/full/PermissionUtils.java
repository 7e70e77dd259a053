/*
 * Checks and requests runtime permissions for an activity. The request path reduces the given
 * names to those currently denied and asks only for those, with request code 1.
 * persistUriPermission keeps read and write grants on the URI returned in an activity result with
 * request code 6666.
 */
package lanbetra.toolbox.full;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * 通用权限，如果需要其它权限，自行设置参数即可。
     */
    public static String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * A null or finishing activity is skipped, and when nothing is denied no system dialog is
     * shown.
     */
    public static void requestMissingPermissions(Activity p, String[] permissions) {
        if (p == null || p.isFinishing())
            return;
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(p, permission) == PackageManager.PERMISSION_DENIED) {
                missingPermissions.add(permission);
            }
        }
        String[] permissionArray = missingPermissions.toArray(new String[missingPermissions.size()]);
        if (permissionArray.length > 0) {
            requestPermissions(p, permissionArray);
        }
    }

    public static void requestPermissions(Activity p, String[] args) {
        // The result comes back to the activity's onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(p, args, 1);
    }

    /**
     * 判断是否有某项权限
     *
     * @param string_permission 权限
     * @return 返回true表示有权限，false表示无权限
     */
    public static boolean hasPermission(Activity p, String string_permission) {
        boolean flag = false;
        // Only PERMISSION_GRANTED counts as having the permission.
        if (ContextCompat.checkSelfPermission(p, string_permission) == PackageManager.PERMISSION_GRANTED) {//已有权限
            flag = true;
        }
        return flag;
    }

    public static void persistUriPermission(Activity p, int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes and cancelled results are ignored; any exception, such as one from
        // null data, is swallowed.
        if (requestCode == 6666 && resultCode == Activity.RESULT_OK) {
            try {
                p.getContentResolver().takePersistableUriPermission(
                        data.getData(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (Exception e) {
            }
        }
    }

    public static void ensurePermissions(Activity p, String[] request_permissions) {
        if (p == null || p.isFinishing()) {
            return;
        }

        ArrayList<String> permissions = new ArrayList<>();
        for (String permission : request_permissions) {
            if (ContextCompat.checkSelfPermission(p, permission) == PackageManager.PERMISSION_DENIED) {
                permissions.add(permission);
            }
        }
        // The denied list goes to requestMissingPermissions, which checks each name again before
        // requesting.
        if (permissions.size() > 0) {
            String[] arr = permissions.toArray(new String[permissions.size()]);
            requestMissingPermissions(p, arr);
        }

    }
}
