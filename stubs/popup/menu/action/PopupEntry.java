/*
 * Stand-in for the QuickAction popup library's action item (no registry serves the library): an
 * entry of ActionPopup with its id, title and optional icon.
 */
package popup.menu.action;

import android.graphics.drawable.Drawable;

public class PopupEntry {
    final int actionId;
    final String title;
    final Drawable icon;

    public PopupEntry(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
