package unnamed;

class ConvertResultNotifier2 implements Runnable {

	final Mp3ConvertThread task;

	ConvertResultNotifier2(Mp3ConvertThread task2) {
		this.task = task2;
	}

	@Override
	public void run() {
		// If no listener is set, the result is dropped.
		if (task.listener != null) {
			task.listener.onConvertFinished(task, task.cancelled, task.resultCode, task.tag);
		}
	}
}
