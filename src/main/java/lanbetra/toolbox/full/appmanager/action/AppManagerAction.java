/*
 * Pairs an action type with a Bundle of arguments; AppManagerActions builds one per request and
 * posts it on the event bus.
 */
package lanbetra.toolbox.full.appmanager.action;

import android.os.Bundle;

public class AppManagerAction {
    public enum ActionType {
        handleSort, handleRemove, handleRefresh, handleAdd, handleUpdate,
    }

    public final ActionType actionType;
    public final Bundle data;

    public AppManagerAction(ActionType actionType, Bundle data) {
        this.actionType = actionType;
        this.data = data;
    }
}
