/*
 * Backs up one app in the background and reports progress as toasts. onHandleWork reads the
 * package name from the intent, posts an in-progress message, then runs BackupHelper.backup. On
 * success it records the backup and posts a message ending in the backup path; on failure it posts
 * a failure message followed by a space and the same path.
 */
package lanbetra.toolbox.full.appmanager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.util.ToastUtil;

import com.jaldatra.toolkits.feature_clean.R;

import lanbetra.toolbox.full.appmanager.BackupHelper;

public class BackupService extends JobIntentService {
    /**
     * Built with the no-argument constructor while the service is created on the main thread, so
     * the toasts run on that looper even though onHandleWork runs on a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null)
                ToastUtil.makeToast(getAppContext(), msg.obj.toString(), 0).show();
        }
    };

    protected Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String pakageName = intent.getStringExtra("extra_package");
        // A missing or empty "extra_package" ends the work with no toast at all.
        if (TextUtils.isEmpty(pakageName)) return;

        Message msg = handler.obtainMessage();
        msg.obj = getString(R.string.backup_in_process);
        handler.sendMessage(msg);

        if (BackupHelper.backup(getAppContext(), pakageName)) {
            BackupHelper.recordBackup(getAppContext(), pakageName);

            msg = handler.obtainMessage();
            msg.obj = getString(R.string.backup_toast) + BackupHelper.getBackupPath(getAppContext());
            handler.sendMessage(msg);
        } else {
            msg = handler.obtainMessage();
            msg.obj = getString(R.string.backup_window_fail_toast) + " " + BackupHelper.getBackupPath(getAppContext());
            handler.sendMessage(msg);
        }

    }

}
