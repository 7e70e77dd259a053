package lanbetra.startupmanager.event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lanbetra.startupmanager.IntentFilterInfo;
import lanbetra.startupmanager.StartupItem;
import lanbetra.startupmanager.task.TaskState;

/**
 * Switches apps' startup with root (ItemToggleEvent), one app at a time in the order asked: tells
 * the pages which app it is disabling (DisablingEvent), runs "pm enable|disable" in a root shell
 * for each of the app's boot receivers, then reports the app's state (ItemStateEvent): the one asked
 * for, or the old one where the root shell could not run a switch. The
 * first getInstance registers it on the event bus; stop ends it once the switches asked for are done.
 */
public class RunningAppMonitor {

	private static RunningAppMonitor instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());

	public static class DisablingEvent {
		public int sourceType;
		public String packageName;

		DisablingEvent(int sourceType, String packageName) {
			this.sourceType = sourceType;
			this.packageName = packageName;
		}
	}

	public static class ItemStateEvent {
		public int sourceType;
		public String packageName;
		public boolean enabled;

		ItemStateEvent(int sourceType, String packageName, boolean enabled) {
			this.sourceType = sourceType;
			this.packageName = packageName;
			this.enabled = enabled;
		}
	}

	public static synchronized RunningAppMonitor getInstance() {
		if (instance == null) {
			instance = new RunningAppMonitor();
			EventBus.getDefault().register(instance);
		}
		return instance;
	}

	/** Whether a switch of the app is asked for and not yet done. */
	public boolean isRunning(String packageName) {
		return pending.contains(packageName);
	}

	public void stop() {
		synchronized (RunningAppMonitor.class) {
			if (instance == this) {
				instance = null;
			}
		}
		EventBus.getDefault().unregister(this);
		worker.shutdown();
	}

	public void onEvent(ItemToggleEvent event) {
		StartupItem item = event.item;
		final int sourceType = event.sourceType;
		final String packageName = item.packageName;
		final String action = item.enabled ? "enable " : "disable ";
		final List<String> components = new ArrayList<>();
		for (IntentFilterInfo info : item.filters) {
			components.add(info.component.name);
		}
		pending.add(packageName);
		TaskState.getInstance().begin();
		worker.execute(new Runnable() {
			@Override
			public void run() {
				boolean switched = false;
				try {
					EventBus.getDefault().post(new DisablingEvent(sourceType, packageName));
					switched = true;
					for (String component : components) {
						switched &= null != eu.chainfire.libsuperuser.Shell.SU.run("pm " + action + "'" + packageName.replace("'", "'\\''") + "/"
								+ component.replace("'", "'\\''") + "'");
					}
				} finally {
					pending.remove(packageName);
					TaskState.getInstance().end();
					EventBus.getDefault().post(new ItemStateEvent(sourceType, packageName, action.equals("enable ") == switched));
				}
			}
		});
	}
}
