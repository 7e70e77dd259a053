package lanbetra.startupmanager;

import android.content.Context;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the startup list: an app, the boot receivers found for it, whether it starts on boot
 * (enabled) and whether a switch of it is under way (running).
 */
public class StartupItem {

	public String packageName;
	public String label;
	/** The icon's uri for the image loader. */
	public String icon;
	public boolean enabled;
	public boolean running;
	public List<IntentFilterInfo> filters = new ArrayList<>();
	public IntentFilterInfo sampleFilter;

	public StartupItem(Context context, ComponentInfo component) {
		this.packageName = component.packageParcel.packageName;
		this.label = AppUtils.getAppLabel(context, this.packageName);
		this.icon = "package://" + this.packageName;
	}
}
