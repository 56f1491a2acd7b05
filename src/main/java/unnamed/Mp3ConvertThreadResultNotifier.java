package unnamed;

class Mp3ConvertThreadResultNotifier implements Runnable {

	final Mp3ConvertThread task;

	Mp3ConvertThreadResultNotifier(Mp3ConvertThread task2) {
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
