/*
 * Turns a source recording into a processed audio file at name and an encoded file at filePath,
 * with the work done on a background ProcessThread. TaskFactory builds the task list from the
 * VoiceRole, and the thread reads the cancelled flag, tasks, normalizer, encoder, duration and
 * quality directly. Call setSourcePath before start(). When a task must load first, postResult
 * sends it to the Handler; onFinished then restarts the thread. init() cancels a run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ClipProcessor extends ClipSegment implements LoadListener
{
	@Override
	public void open()throws IOException {
		if(inputStream != null)
			inputStream.close();
		inputStream = null;
	}
	@Override
	public void close()throws FileNotFoundException {
		if(inputStream == null)
			inputStream = new FileInputStream(getName());		
	}
	@Override
	public int getByteSize() {
		return duration;
	}
	/**
	 * Ready only when both the processed file at name and the encoded file at filePath exist.
	 */
	@Override
	public boolean isReady() {
		File outFile = new File(name);
		File outFile2 = new File(filePath);
		if(outFile.exists() && outFile2.exists()){
			return true;
		}
		return false;
	}
	@Override
	public int processBuffer(byte[] buffer)
			throws IOException {
		// Returns -3 when no stream is open, which differs from the -1 that read gives at end of
		// stream.
		if(inputStream != null){
			return inputStream.read(buffer);
		}
		return -3;
	}
	private ProcessThread worker;
	
	boolean cancelled = false;
	String sourcePath;
	Mp3Writer encoder = null;
	
	/**
	 * The Handler was created on the constructing thread's Looper, so the runnable runs there and
	 * not on ProcessThread.
	 */
	void postResult(ClipDownloadTask task){
		handler.post(new ClipTaskLoadRunnable(this, task));
	}
	/**
	 * Throws when the source is missing. Any existing target is deleted first, and a cancel before
	 * copying leaves no target at all. The loop stops early on cancel or thread interrupt, leaving
	 * a partial copy; Thread.interrupted also clears the interrupt flag.
	 */
	void copyFile(String oldPath, String newPath) throws IOException { 
		File sourceFile = new File(oldPath); 
		if(!sourceFile.exists()){
			throw new IOException();
		}

        File newFile = new File(newPath); 
        if(newFile.exists()){
        	newFile.delete();
        }
        if(cancelled){
        	return;
        }
        byte[] buffer = new byte[4096]; 
        
        FileInputStream fs = new FileInputStream(sourceFile); 
        try {
        FileOutputStream fs2 = new FileOutputStream(newFile); 
        try {
        int byteread = fs.read(buffer);
        while(byteread>0 && !cancelled && !Thread.interrupted()){
            fs2.write(buffer, 0, byteread); 
            if(cancelled) break;
            byteread = fs.read(buffer);
            if(cancelled) break;
            Logger.log("jdoe", "复制进度" + byteread);
        }         
        } finally {
        fs2.close(); 
        }
        } finally {
        fs.close(); 
        }
        Logger.log("mroe", "copy file length = " + newFile.length());
    } 
	
	public void start() throws IOException {
		cancelled = false;
		// Only the first call resets duration and deletes an old processed file. Later calls keep
		// it, so the new thread can skip straight to encoding.
		if(firstRun){
			firstRun = false;
			duration = 0;
			FileUtils.deleteFile(name);
		}
		if(sourcePath == null){
			return;
		}
		// Without a source, name or filePath no worker starts. Each start creates a new
		// ProcessThread.
		if(name == null || filePath == null){
			return;
		}
		
		worker = new ProcessThread(this);
		worker.start();
	}
	
	@Override
	public void onProgress(int progress) {
		notifyResult(progress, true);
	}
	
	@Override
	public void onFinished(Object result) {
		// The new thread repeats the earlier steps and skips tasks whose isReady is now true.
		if(!cancelled){
		worker = new ProcessThread(this);
		worker.start();
		}
	}
	
	public void setSourcePath(String path){
		sourcePath = path;
	}
	List tasks;
	public ClipProcessor(Context context, int index, VoiceRole role){
		super(index);		
		config = role;
		tasks = TaskFactory.createTasks(config, context);
	}
	
	@Override
	public void init(){
		// Sets the flag that ProcessThread and copyFile poll, then cancels whichever normalizer
		// and encoder the run created, and every task.
		cancelled = true;
		if(normalizer != null){
			normalizer.cancel();
		}
		if(encoder != null){
			encoder.cancel();
		}		
		for(Object item : tasks){
			ClipDownloadTask task = (ClipDownloadTask)(item);
			task.cancel();
		}
	}
    AudioGainAdjuster normalizer;
    private VoiceRole config;
    int duration = 0;
    private FileInputStream inputStream;
    private Handler handler = new Handler();
    /**
     * With 1, ProcessThread skips MP3 encoding. setQuality turns any value other than 1 or 2 into
     * 2.
     */
    int quality = 2;
    private boolean firstRun = true;
	public void setQuality(int value) {
		if(value == 1 || value == 2){
			quality = value;
		}else{
			quality = 2;
		}		
	}

}
