package unnamed;

class ClipTaskLoadRunnable implements Runnable {
	final ClipProcessor outer;
	ClipTaskLoadRunnable(ClipProcessor outer, ClipDownloadTask task){
		this.outer = outer;
		this.task = task;
	}
	final ClipDownloadTask task;
	
	@Override
	public void run() {
		// Set before loading so the task's progress and finish reach the processor.
		task.setCallback(outer);
		task.ensureLoaded();			
	}	
};
