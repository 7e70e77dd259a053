package lanbetra.startupmanager;

/**
 * The broadcast actions that start an app as the phone boots: a receiver of one of them makes its
 * app a startup app.
 */
public class SystemPackages {

	public static final String[] NAMES = {
			"android.intent.action.BOOT_COMPLETED",
			"android.intent.action.LOCKED_BOOT_COMPLETED",
			"android.intent.action.QUICKBOOT_POWERON",
			"android.intent.action.REBOOT",
	};
}
