/*
 * Captures 16 kHz mono 16-bit PCM from the microphone and passes it to an AudioRecorderListener
 * one 40 ms frame at a time. start sets up and starts an AudioRecord, reads one frame at once,
 * then starts a thread whose run loop keeps reading into readBuffer. The loop ends when stop
 * clears the volatile recording flag; stop also fires onComplete. Each onData call gets the same
 * readBuffer array, so a listener must copy any bytes it keeps before the next read.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

public class AudioRecorder implements AudioRecord.OnRecordPositionUpdateListener, Runnable{
	private AudioRecorderListener recordListener;
	private AudioRecord audioRecord;
	private int bufferSize = 0;
	private volatile boolean recording = false;
	private int channelCount = 1; 
	private int sampleRate = 16000;
	private int bitsPerSample = 16;
	private int frameSize;
	private byte[] readBuffer;
	private Thread recordThread;
	
	// used to check whether the current MODEL is blacklisted
	public static final String[] blacklistedModels = new String[] {
		"35Phone-U35M", 
		"35Phone-U40M", 
		"ZTE-U V760", 
		"AMOI_N89", 
		"GT-S6102E" 
	}; 
	
	private boolean isModelBlacklisted(){
		int length = blacklistedModels.length;
		String __MODEL = Build.MODEL;
		boolean retVal; 
		for(int i = 0; i < length; ++i){
			retVal = blacklistedModels[i].equalsIgnoreCase(__MODEL);
			if(retVal){
				break;
			}
		}
		
		// a separate read thread is used on every model
		return true;
	}
	
	
	public void setRecordListener(AudioRecorderListener listener) {
		this.recordListener = listener;
	}

	public boolean isRecording(){
		return this.recording;
	}
	
	/**
	 * Does nothing unless recording. Clearing the flag first stops data delivery. The thread is
	 * interrupted but not joined, and release sits in finally so the recorder is freed even when
	 * stop throws.
	 */
	public void stop()  {
		if (recording) {
			recording = false;
			if(recordThread != null){
				recordThread.interrupt();
			}
			
			recordThread = null;
			if (audioRecord != null) {
				try {
					audioRecord.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}catch(Throwable e){
					e.printStackTrace();
				}
				finally{
					// 释放audioRecord
					audioRecord.release();
					audioRecord = null;
				}
			}
			if (recordListener != null) {
				recordListener.onComplete(this);
			}
			
			System.gc();
		}
	}
	public boolean start() {
		// Initializing recorder
		boolean result = true;
		// recording is set before setup, so calling start while already recording returns true and
		// changes nothing.
		if (!recording) {
			recording = true;
			// At 16000 Hz a frame is 640 samples, so the buffer is 300 * 640 * 1 * 16 / 8 = 384000
			// bytes, raised to the platform minimum if that is larger.
			frameSize = 40 * sampleRate / 1000; // 40 ms of frame size
			
			// Buffer size adjusted up to 300 frames
			bufferSize = 300 * frameSize
					* channelCount * bitsPerSample / 8;
			int channelConf = (channelCount == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO
					: AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			int bitsPerSampleConf = (bitsPerSample == 16) ? AudioFormat.ENCODING_PCM_16BIT
					: AudioFormat.ENCODING_PCM_8BIT;
			int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
					channelConf, bitsPerSampleConf);
			
			if (bufferSize < minBufferSize) {
				bufferSize = minBufferSize;
			}

			AudioRecord recordTemp = new AudioRecord(MediaRecorder.AudioSource.MIC,
					sampleRate, channelConf, bitsPerSampleConf,
					bufferSize);
			
			audioRecord = recordTemp;
	
			// If initialization fails, the listener's onProgress gets -1, the recorder is released
			// and start returns false.
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) { // not initialized
				if (recordListener != null) {
					recordListener.onProgress(this,  -1);
				}
				recordTemp.release();
				audioRecord = null;
				recording = false;
				result = false;
			} else {
				result = true;
				// isModelBlacklisted returns true, so no position listener is registered and
				// reading is left to the thread started after startRecording. readBuffer holds 640
				// * 16 * 1 / 8 = 1280 bytes.
				boolean isModelBlacklisted = this.isModelBlacklisted();
				if(!isModelBlacklisted){
					audioRecord.setRecordPositionUpdateListener(this);
					audioRecord.setPositionNotificationPeriod(frameSize);
				}

				try {
					readBuffer = new byte[frameSize * bitsPerSample*channelCount / 8];
					audioRecord.startRecording();
					onPeriodicNotification(audioRecord);
					if(isModelBlacklisted){
						recordThread = new Thread(this);
						recordThread.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
					recordTemp.release();
					audioRecord = null;
					recording = false;
					result = false;
				}
					
			}
		}
		return result;
	}

	@Override
	public void onPeriodicNotification(AudioRecord ar) {
		// read waits for data or returns a negative error code, and a negative result is not
		// forwarded.
		int read = ar.read(readBuffer, 0, readBuffer.length);
		Logger.d("AudioRecorder", "录音数据长度：" + readBuffer.length);
		if (read >= 0 && this.recordListener != null && this.recording) {
			recordListener.onData(this, readBuffer, read);
		}
	}

	@Override
	public void onMarkerReached(AudioRecord paramAudioRecord) {
	}

	@Override
	public void run() {
		int read = 0;
		// A local copy, so the loop keeps using the recorder it began with after stop sets the
		// field to null.
		AudioRecord ar = audioRecord;
		while(this.recording && !Thread.interrupted() ){
			read = ar.read(readBuffer, 0, readBuffer.length);
			Logger.d("AudioRecorder", "录音数据长度：" + readBuffer.length);
			if (read >= 0 && this.recordListener != null && this.recording) {
				recordListener.onData(this, readBuffer, read);
			}else{
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
		
		Logger.d("AudioRecorder", "录音结束");
	}

}
