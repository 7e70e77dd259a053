package lanbetra.startupmanager.task;

/**
 * Whether a startup switch is under way (RunningAppMonitor counts them), so that leaving the
 * startup manager asks first.
 */
public class TaskState {

	private static final TaskState instance = new TaskState();
	private int running;

	public static TaskState getInstance() {
		return instance;
	}

	public synchronized boolean isRunning() {
		return running > 0;
	}

	public synchronized void begin() {
		running++;
	}

	public synchronized void end() {
		running--;
	}
}
