/*
 * Streams compressed audio from a URL to an AudioTrack. prepare opens a data source that calls
 * back onLength, notifyContentType, onData and onStop. onData queues raw chunks in pendingQueue
 * and parses the first header once enough is buffered, which sets the duration and creates the
 * track. play starts a progress timer, DecodeThread and PlayAudioThread, which pass packets from
 * pendingQueue through playQueue to the track using this object's shared queues, buffers and
 * flags. Call order is setSourceUrl, prepare, play, then pause or stop, and release to start over.
 */
package unnamed;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;

public  class StreamAudioPlayer implements  AudioPlayerStateListener, AudioPlayerDataListener,  ContentTypeListener {
	/**
	 * Written by setState and also directly by PlayAudioThread and PlayCompleteRunnable; those
	 * direct writes send no handler message.
	 */
	PlayerState state = PlayerState.UNINIT;
    PreparedListener preparedListener;
    private StreamPlayerProgressListener progressListener;
    private ErrorListener errorListener;
    private DecoderReadyListener decoderReadyListener;
    private PlayStartListener playStartListener;
    private PlayStopListener playStopListener;
    private DataEndListener dataEndListener;

    PacketQueue pendingQueue;
    PacketQueue playQueue;

    Handler handler;
    private FrameDecoder frameDecoder;
    private long totalSize;
    private long receivedBytes = 0;
    private Timer progressTimer;
    private StreamProgressTimerTask progressTask;
    private AudioParams itemHeader;
    AudioTrack audioTrack;
    private PlayAudioThread playThread;
    private DecodeThread decodeThread;
    private boolean prepared = false;
    boolean dataEnded = false;
    boolean decodeFinished = false;
    boolean stopPlayRequested = false;
    boolean stopDecodeRequested = false;
    /**
     * silenceBuffer is 128 bytes, written by PlayAudioThread when playQueue is empty. decodeBuffer
     * is the 4096-byte area DecodeThread uses to split large chunks.
     */
    byte[] silenceBuffer;
    byte[] decodeBuffer;
    /**
     * bufferedPosition is the timestamp of the packet last handed to AudioTrack. playbackPosition
     * is an estimate that StreamProgressTimerTask advances in milliseconds and never lets pass
     * bufferedPosition.
     */
    long bufferedPosition = 0;
    long playbackPosition = 0;
    PacketListener sourceCallback = null;
    AudioDecoder decoder = null;
    byte[] decodeOutBuffer = null;
    private boolean keepAlive = true;
	boolean hasAudio = false;
    /**
     * Applied in createAudioTrack only when both values are non-negative. setVolume also applies
     * them to a live track.
     */
    private float leftVolume = 5.0f;

    private float rightVolume = 5.0f;
    private OutputStream outputStream = null;
	private int duration = 0;
	private AudioPlayer dataSource;
	private String sourceUrl;

	private void notifyError(int where, int what) {
		if (errorListener != null) {
			errorListener.onError(this, where, what);
		}
	}

	/**
	 * Handler message 16 carries the new PlayerState in obj. Without a handler, only the field
	 * changes.
	 */
	private synchronized void setState(PlayerState playState) {
		this.state = playState;
		if (this.handler != null) {
			Message message = this.handler.obtainMessage(16);
			message.obj = this.state;
			message.sendToTarget();
		}
	}

	private void initFromHeader(AudioParams header) {
		this.itemHeader = header;
		// decodeFrame gets totalSize, which stays 0 unless onLength ran first.
		this.duration = this.frameDecoder.decodeFrame(this.itemHeader, this.totalSize);
		Logger.d("StreamAudioPlayer", "Duration: " + this.duration);

		try {
			createAudioTrack();
		} catch (Exception e) {
			e.printStackTrace();
			// itemHeader is already set, so the track is not retried on later chunks; only the
			// error listener learns of the failure.
			notifyError(-1,-1);
			return;
		}

		if (this.decoderReadyListener != null) {
			this.decoderReadyListener.onDecoderReady(this);
		}
	}

	private void loadFrameHeader(int bufferBytes) throws IOException {
		synchronized (this) {
			boolean needParse = false;
			if (this.itemHeader == null) {
				// Parses once 8192 bytes are reported, or at data end when onStop passes -1, so
				// short streams still get a header. parseHeader receives the whole pending
				// contents. Both failures throw IOException, which onData and onStop only log.
				if (bufferBytes < 0 || (bufferBytes >= 0 && bufferBytes >= 8192)) {
					needParse = true;
				}
			}
			if (needParse) {
				if (this.frameDecoder == null) {
					throw new IOException("no decoder");
				}
				AudioParams header = this.frameDecoder.parseHeader(this.pendingQueue.toByteArray());
				if (header != null) {
					initFromHeader(header);
				} else {
					throw new IOException("文件被破坏");
				}
			}
		}
	}

	private void writeOutput(byte[] b, int len) {
		if (this.outputStream != null) {
			try {
				this.outputStream.write(b, 0, len);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void notifyProgress(int percent) {
		if (this.progressListener != null) {
			this.progressListener.onProgress(this, percent);
		}
	}

	/**
	 * The track buffer is twice the platform minimum. The header's sample rate, channels code and
	 * bits code are passed as the rate, channel and encoding arguments.
	 */
	private void createAudioTrack() {
		int sampleRate = this.itemHeader.getSampleRate();
		int channelConfig = this.itemHeader.getChannelsCode();
		int sampleSizeInBits = this.itemHeader.getBitsCode();
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
				channelConfig, sampleSizeInBits);

		this.audioTrack = new AudioTrack(
				AudioManager.STREAM_MUSIC, sampleRate,
				channelConfig, sampleSizeInBits, minBufferSize * 2,
				AudioTrack.MODE_STREAM);
		if (leftVolume >= 0 && rightVolume >= 0) {
			audioTrack.setStereoVolume(leftVolume, rightVolume);
		}
	}

	private void releaseAudioTrack() {
		if (this.audioTrack != null) {
			this.audioTrack.stop();
			this.audioTrack.release();
			this.audioTrack = null;
		}
	}

	private void startPlayThread() {
		// A new thread is made only when none exists or the last one was told to stop, so repeat
		// calls while running do nothing.
		if (this.playThread == null || this.stopPlayRequested) {
			this.stopPlayRequested = false;
			this.playThread = new PlayAudioThread(this);
			this.playThread.start();
		}
	}

	private void startProgressTimer() {
		if (this.progressTimer != null) {
			this.progressTimer.cancel();
		}
		this.progressTask = new StreamProgressTimerTask(this);
		this.progressTimer = new Timer();
		// Ticks every 500 ms after a 500 ms delay. Any earlier Timer is cancelled first.
		this.progressTimer.schedule(this.progressTask, 500, 500);
	}

	private void startDecodeThread() {
		if (this.decodeThread == null || this.stopDecodeRequested) {
			this.decodeFinished = false;
			this.stopDecodeRequested = false;
			this.decodeThread = new DecodeThread(this);
			this.decodeThread.start();
		}
	}

	private void startPlayback() {
    	startProgressTimer();
    	startPlayThread();
    	startDecodeThread();
    }

	private void stopPlayThread() {
		if (this.playThread != null) {
			this.stopPlayRequested = true;
			try {
				this.playThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void cancelProgressTimer() {
		try {
			if (this.progressTimer != null) {
				this.progressTimer.cancel();
			}
			if(this.progressTask != null){
				this.progressTask.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}finally{
			this.progressTimer = null;
			this.progressTask = null;
		}
	}

	private void stopDecodeThread() {
		if (this.decodeThread != null) {
			this.stopDecodeRequested = true;
			try {
				this.decodeThread.join();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
		}
	}

    /**
     * Play thread first, then decoder, then timer. Each join blocks until its thread leaves its
     * loop.
     */
    final void stopThreads() {
        stopPlayThread();
        stopDecodeThread();
        cancelProgressTimer();
    }
    
    private void closeOutputStream(){
    	if (this.outputStream != null) {
			try {
				this.outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				this.outputStream = null;
			}
    	}
    }
    
	private void closeDataSource() {
		if (this.dataSource != null) {
			try {
				this.dataSource.close();
			} catch (IOException e4) {
				e4.printStackTrace();
			}
			this.dataSource = null;
		}
	}

	/**
	 * Returns 0 on success, or -1 when no player fits the URL's scheme or open throws. This object
	 * becomes the error, data and state listener before the source opens with 4096 and keepAlive.
	 */
	private int openDataSource() {
		int result = -1;

		this.dataSource = DataSourceRegistry.getInstance().createSource(sourceUrl);
		if (this.dataSource != null) {
			this.dataEnded = false;
			this.receivedBytes = 0;
			dataSource.setErrorListener(this);
			dataSource.setDataListener(this);
			dataSource.setStateListener(this);
			try {
				dataSource.open(this.sourceUrl,4096,this.keepAlive);
				result = 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
    
    private void createQueues(){
    	pendingQueue = new PacketQueue();
        playQueue = new PacketQueue();
    }
    
    /**
     * handler may be null; setState then only updates the field.
     */
    public StreamAudioPlayer(Handler handler) {
    	this.handler = handler;
    	this.dataEnded = false;
    	createQueues();
    	this.silenceBuffer = new byte[128];
    }

    @Override
    public void onStart() {
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (this.audioTrack != null) {
			this.audioTrack.setStereoVolume(this.leftVolume, this.rightVolume);
        }
    }


    @Override
    public void onError(int error) {
        Logger.d("StreamAudioPlayer", "网络连接出错");
		notifyError(0,-1);
    }


    @Override
    public void onLength(long total) {
        this.totalSize = total;
	}
    
    /**
     * Any previous stream is closed first. The new one receives every raw chunk until onStop or
     * release closes it.
     */
    public void setOutputStream(OutputStream os){
    	if (this.outputStream != null) {
    		closeOutputStream();
    	}
    	this.outputStream = os;
    }
    /**
     * Only the first call picks a decoder. The output buffer is sized for 4096 input bytes, which
     * is why DecodeThread feeds at most 4096 at a time. Failures are logged, reported as an error
     * and leave the decoders null.
     */
    @Override
    public void notifyContentType(String mimeType) {
    	try {
    		if (this.frameDecoder == null) {
	    		CodecRegistry registry = CodecRegistry.getInstance();
	    		CodecEntry entry = registry.findCodec(mimeType);
	    		this.decoder = entry.createReader();
	    		this.frameDecoder = entry.getDecoder();
				this.decodeOutBuffer = new byte[this.decoder.advance(4096)];
				this.decodeBuffer = new byte[4096];
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	if (this.decoder == null || this.frameDecoder == null) {
    		Logger.d("StreamAudioPlayer", "创建解码器失败");
    		notifyError(-1,-1);
    	}
    }
    
    public void enqueueChunk(AudioPacket packet) {
    	this.pendingQueue.offer(packet);
    }
    
    
    public void setProgressListener(StreamPlayerProgressListener l) {
       this.progressListener = l;
    }

    public void setPreparedListener(PreparedListener l) {
    	this.preparedListener = l;
	}

    public void setErrorListener(ErrorListener l) {
        this.errorListener = l;
    }
    
    public void setDecoderReadyListener(DecoderReadyListener listener) {
    	this.decoderReadyListener = listener;
    }
    
    public void setPlayStartListener(PlayStartListener l) {
    	this.playStartListener = l;
    }
    
    public void setPlayStopListener(PlayStopListener l) {
    	this.playStopListener = l;
    }
    
    public void setDataEndListener(DataEndListener l) {
    	this.dataEndListener = l;
    }
    
    public void setKeepAlive(boolean keepAlive){
    	this.keepAlive = keepAlive;
    }



    @Override
	public void onData(byte[] data, int length) {
		Logger.v("StreamAudioPlayer", "onStreamData: length=" + length);
		enqueueChunk(new AudioPacket(data, length));
		// The chunk is queued and copied to the output stream before the header check.
		this.receivedBytes += length;
		writeOutput(data, length);
		int bufferBytes = this.pendingQueue.size();
		if (this.itemHeader == null) {
			try {
				loadFrameHeader(bufferBytes);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (this.totalSize <= 0) {
			notifyProgress(0);
		} else {
			// Long arithmetic before the cast: 250000 of 1000000 bytes gives 25.
			int percent = (int) (this.receivedBytes * 100 / this.totalSize);
			notifyProgress(percent);
		}
	}


    @Override
    public void onPause() {
    }

    public void setSourceUrl(String url){
    	this.sourceUrl = url;
    }

    @Override
	public void onStop() {
    	Logger.v("StreamAudioPlayer", "onDataSourceEnd: 数据下载完成了");
    	// Marks end of data for DecodeThread and PlayAudioThread, and forces a header parse for
    	// streams that never reached 8192 buffered bytes.
    	this.dataEnded = true;
    	closeOutputStream();
    	try {
			loadFrameHeader(-1);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	if (this.dataEndListener != null) {
    		this.dataEndListener.onDataEnd(this);
    	}
    	
	}

    
    public int getDuration() {
        return this.duration;
    }
    
    public int getPlaybackPosition() {
		return (int) this.playbackPosition;
    }

    public boolean prepare() {
    	boolean result = true;
    	// Returns false without a URL. The source is opened only once, until release clears
    	// prepared.
    	if (sourceUrl == null || pendingQueue == null || playQueue == null) {
    		return false;
    	}
    	this.playbackPosition = 0L;
    	if (!this.prepared) {
    		if (openDataSource() != 0) {
    			result = false;
    		} else {
    			this.prepared = true;
    			setState(PlayerState.PREPARE);
    		}
    	}
        return result;
    }

    public boolean release() {
    	stop();
    	releaseAudioTrack();
    	closeDataSource();
    	// Clearing the decoders and itemHeader lets the next prepare pick a decoder and parse a
    	// header again.
    	this.prepared = false;
    	setState(PlayerState.UNINIT);
    	if (this.decoder != null) {
    		this.decoder.reset();
    		this.decoder = null;
    	}
    	this.frameDecoder = null;
    	this.itemHeader = null;
    	closeOutputStream();
        return true;
    }
    
    public boolean play() {
    	boolean result = true;
    	if (!this.prepared) {
    		result = false;
    	} else {
	    	// PREPARE resets the positions, then falls through to READY and PAUSED. Other states
	    	// start nothing, yet playStartListener still fires.
	    	switch (this.state) {
	    	case PREPARE:
	    		this.bufferedPosition = 0L;
	    		this.playbackPosition = 0L;
		    case READY:
		    case PAUSED:
				setState(PlayerState.PLAYING);
		        startPlayback();
				break;
	    	}
	    	if (this.playStartListener != null) {
	    		this.playStartListener.onPlayStarted(this);
	    	}
    	}
        return result;
    }

    public boolean pause() {
    	boolean result = true;
        if (!this.prepared) {
        	result = false;
        } else  {
        	// Pauses only from PLAYING. The threads stop, but queued data stays for the threads
        	// that play starts later.
        	if (this.state == PlayerState.PLAYING) {
				setState(PlayerState.PAUSED);
                stopThreads();
        	}
        }
        return result;
    }

    public boolean stop() {
    	boolean result = true;
    	if (!this.prepared) {
    		result =  false;
    	} else {
    		// Queues are left as they are; only state, threads and timer change.
    		setState(PlayerState.READY);
    		stopThreads();
    		if (this.playStopListener != null) {
    			this.playStopListener.onPlayStopped(this);
    		}
    	}
        return result;
    }

    public PlayerState getState() {
        return this.state;
    }

	/**
	 * PlayAudioThread calls this on an exception. The state returns to PREPARE unless paused, so
	 * the next play resets positions to zero.
	 */
	public void onPlayComplete() {
    	stopThreads();
    	if (this.state != PlayerState.PAUSED) {
    		setState(PlayerState.PREPARE);
    	}
    	Log.d("StreamAudioPlayer", "PlayAudio onPlayComplete ...");
	}
}
