/*
 * Turns app manager requests into AppManagerAction events: each helper fills a fresh Bundle under
 * fixed string keys, tags it with an action type and posts it on the default EventBus, returning
 * nothing. Both add requests use handleAdd, so a receiver tells them apart only by which key the
 * Bundle holds.
 */
package lanbetra.toolbox.full.appmanager.action;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * Posts app manager actions on the event bus.
 */
public class AppManagerActions {

    /**
     * Each request wraps its arguments in a Bundle and posts them through EventBus.getDefault().post(); the Bundle
     * keys are the only contract with receivers.
     */
    public static void requestAddApk(String apkPath) {
        Bundle data = new Bundle();
        data.putString("apk_path", apkPath);
        AppManagerAction action = new AppManagerAction(
                AppManagerAction.ActionType.handleAdd, data);
        EventBus.getDefault().post(action);
    }


    /**
     * Shares handleAdd with requestAddApk; the Bundle holds "item_pkg_name" instead of "apk_path",
     * which is how an installed-package add is told apart from an APK-file add.
     */
    public static void requestAddPackage(String packageName) {
        Bundle data = new Bundle();
        data.putString("item_pkg_name", packageName);
        AppManagerAction action = new AppManagerAction(
                AppManagerAction.ActionType.handleAdd, data);
        EventBus.getDefault().post(action);
    }

    public static void requestRefresh(int index) {
        Bundle data = new Bundle();
        data.putInt("item_index", index);
        AppManagerAction action = new AppManagerAction(
                AppManagerAction.ActionType.handleRefresh, data);
        EventBus.getDefault().post(action);
    }

    /**
     * Sends both the package name and the list index, under the same keys the package-add and
     * refresh requests use.
     */
    public static void requestUpdate(String packageName, int index) {
        Bundle data = new Bundle();
        data.putString("item_pkg_name", packageName);
        data.putInt("item_index", index);
        AppManagerAction action = new AppManagerAction(
                AppManagerAction.ActionType.handleUpdate, data);
        EventBus.getDefault().post(action);
    }


}
