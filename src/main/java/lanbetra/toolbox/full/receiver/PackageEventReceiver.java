package lanbetra.toolbox.full.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.talvetec.app.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import lanbetra.toolbox.full.clean.leftover.LeftoverPaths;

/**
 * When an app is uninstalled (not updated), deletes the folders it leaves on shared storage, as
 * the leftover data lists them: one "package|folder" line each, the folder relative to the root.
 */
public class PackageEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) || intent.getData() == null
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        try (BufferedReader reader = new BufferedReader(new FileReader(LeftoverPaths.dataPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\|");
                if (parts.length == 2 && parts[0].equals(packageName)) {
                    FileUtils.deleteRecursively(new File(Environment.getExternalStorageDirectory(), parts[1]).getPath());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
