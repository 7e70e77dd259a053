package lanbetra.startupmanager.event;

import lanbetra.startupmanager.StartupItem;

/**
 * Asks RunningAppMonitor to switch an app's boot receivers with root; the item's enabled flag
 * already holds the state wanted.
 */
public class ItemToggleEvent {
	public StartupItem item;
	public int sourceType;
}
