package com.iflytek.share;

import java.util.LinkedList;

/**
 * A thread that runs the added tasks one after another, in the order added, and waits for more
 * when none is left, until stopPool.
 */
public class ShareQueueTaskPool extends Thread {

	private final LinkedList<ShareTask> mTasks = new LinkedList<ShareTask>();
	private ShareTask mCurrentTask;
	private boolean mStopped = false;

	public ShareQueueTaskPool() {
		super("ShareQueueTaskPool");
		setDaemon(true);
	}

	public void addTask(ShareTask task) {
		synchronized (mTasks) {
			mTasks.add(task);
			mTasks.notifyAll();
		}
	}

	@Override
	public void run() {
		while (true) {
			ShareTask task;
			synchronized (mTasks) {
				while (!mStopped && mTasks.isEmpty()) {
					try {
						mTasks.wait();
					} catch (InterruptedException e) {
						mStopped = true;
					}
				}
				if (mStopped) {
					return;
				}
				task = mTasks.removeFirst();
				mCurrentTask = task;
			}
			task.run();
			synchronized (mTasks) {
				mCurrentTask = null;
			}
		}
	}

	/**
	 * The pool ends after the task it is running; tasks still queued are not run.
	 */
	public void stopPool() {
		synchronized (mTasks) {
			mStopped = true;
			mTasks.notifyAll();
		}
	}

	/**
	 * Drops the queued tasks and silences the running one.
	 */
	public void cancelAllTasks() {
		synchronized (mTasks) {
			for (ShareTask task : mTasks) {
				task.cancel();
			}
			mTasks.clear();
			if (mCurrentTask != null) {
				mCurrentTask.cancel();
			}
		}
	}
}
