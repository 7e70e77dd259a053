package com.velvatra;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A pausable thread pool executor
 */
public class PauseableThreadPool extends ThreadPoolExecutor {

	/**
	 * Used for pausing the thread pool
	 */
	private boolean paused;

	/**
	 * The pause lock for the thread pool
	 */
	private ReentrantLock pauseLock = new ReentrantLock();

	/**
	 * A condition which is triggered on resume
	 */
	private Condition resumed = pauseLock.newCondition();

	/**
	 * Fixed size, since core and maximum are both count. The unbounded queue makes extra tasks
	 * wait rather than be rejected.
	 */
	public PauseableThreadPool(int count) {
		super(count, count, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * Pauses the thread pool from executing tasks
	 */
	public void pause() {
		pauseLock.lock();
		try {
			paused = true;
		} finally {
			pauseLock.unlock();
		}
	}

	/**
	 * Resumes the thread pool allowing it to execute tasks again
	 */
	public void resume() {
		pauseLock.lock();
		try {
			paused = false;
			// Wakes every worker waiting in beforeExecute.
			resumed.signalAll();
		} finally {
			pauseLock.unlock();
		}
	}

	/**
	 * Each worker blocks here while paused before running its next task. If interrupted, the flag
	 * is restored and the task then runs.
	 */
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		pauseLock.lock();
		try {
			// stop the thread from executing commands as it pauses
			while (paused) resumed.await();
		} catch (InterruptedException ie) {
			// interupt the thread
			t.interrupt();
		} finally {
			pauseLock.unlock();
		}
	}
}
