package lanbetra.toolbox.full.appmanager.action;

import android.os.Bundle;

import e.a.b.c_2;

/**
 * Posts app manager actions on the event bus.
 */
public class AppManagerActions {

    /**
     * Each request wraps its arguments in a Bundle and posts them through c_2.b().h(); the Bundle
     * keys are the only contract with receivers.
     */
    public static void requestAddApk(String apkPath) {
        Bundle data = new Bundle();
        data.putString("apk_path", apkPath);
        AppManagerAction action = new AppManagerAction(
                AppManagerAction.ActionType.handleAdd, data);
        c_2.b().h(action);
    }


    /**
     * Same handleAdd type as requestAddApk, but keyed by "item_pkg_name" instead of "apk_path", so
     * a receiver tells them apart by the key present.
     */
    public static void requestAddPackage(String packageName) {
        Bundle data = new Bundle();
        data.putString("item_pkg_name", packageName);
        AppManagerAction action = new AppManagerAction(
                AppManagerAction.ActionType.handleAdd, data);
        c_2.b().h(action);
    }

    public static void requestRefresh(int index) {
        Bundle data = new Bundle();
        data.putInt("item_index", index);
        AppManagerAction action = new AppManagerAction(
                AppManagerAction.ActionType.handleRefresh, data);
        c_2.b().h(action);
    }

    /**
     * Carries both the package name and the index, unlike requestRefresh which sends only the
     * index.
     */
    public static void requestUpdate(String packageName, int index) {
        Bundle data = new Bundle();
        data.putString("item_pkg_name", packageName);
        data.putInt("item_index", index);
        AppManagerAction action = new AppManagerAction(
                AppManagerAction.ActionType.handleUpdate, data);
        c_2.b().h(action);
    }


}
