package unnamed;

/**
 * Changes a raw recording into another file on its own thread, with the voice change type of the
 * chosen item (the vcParam values VoiceChangeTask knows). A cancelled change reports nothing.
 */
public class VoiceChangeThread extends Thread {
	private VoiceChangeListener listener;
	private VoiceChangeTask task;
	private String targetPath;
	private volatile boolean cancelled = false;

	public void setListener(VoiceChangeListener listener) {
		this.listener = listener;
	}

	public void startChange(String sourcePath, String targetPath, int type) {
		this.targetPath = targetPath;
		task = new VoiceChangeTask(null);
		task.setPaths(sourcePath, targetPath);
		VoiceSample sample = new VoiceSample();
		sample.vcParam = String.valueOf(type);
		task.setResource(sample);
		start();
	}

	public void cancel() {
		cancelled = true;
		if (task != null) {
			task.cancel();
		}
	}

	@Override
	public void run() {
		boolean done = task.process();
		if (cancelled || listener == null) {
			return;
		}
		if (done) {
			listener.onDone(targetPath);
		} else {
			listener.onError("变声失败");
		}
	}
}
