/*
 * Streams raw PCM from an ordered list of files as one continuous byte sequence with a fixed
 * format. Both constructors add the file lengths into totalBytes and throw
 * IllegalArgumentException for a missing file. setSeconds turns a start value into a pending byte
 * offset. The first read then walks the list to find the file and skips within it, and later reads
 * open the next file whenever one runs out. close resets the index and drops the open file, so the
 * next read seeks again.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiFilePcmSource extends PcmSource {
	private List filePaths = new ArrayList();
	private PcmFormat format = new PcmFormat();
	private RandomAccessFile currentFile;
	private int fileIndex = 0, sourceId;
	private long bytesRemaining, totalBytes = 0;
	private int seconds;
			
	public MultiFilePcmSource(int sessionId, List paths, int sampleRate, int channels, int bitsPerSample) {
		this.sourceId = sessionId;
		this.filePaths.addAll(paths);
		
		totalBytes = 0;
		Iterator it = paths.iterator();
		while(it.hasNext()) {
			String path = (String)it.next();
			File f = new File(path);
			if(f.exists()) {
				totalBytes += f.length();
			}
			else {
				throw new IllegalArgumentException("文件：" + path + "不存在");
			}
		}
		
		format.sampleRate = sampleRate;
		format.channels = channels;
		format.bitsPerSample = bitsPerSample;
	}
	
	public MultiFilePcmSource(int sessionId, String[] paths, int sampleRate, int channels, int bitsPerSample) {
		sourceId = sessionId;
		
		totalBytes = 0;
		for(int i = 0; i < paths.length; i++) {
			String path = paths[i];
			File f = new File(path);
			if(f.exists()) {
				totalBytes += f.length();
				filePaths.add(path);
			}
			else {
				throw new IllegalArgumentException("文件：" + path + "不存在");
			}
		}
		
		format.sampleRate = sampleRate;
		format.channels = channels;
		format.bitsPerSample = bitsPerSample;
	}
	
	/**
	 * Subtracts whole file lengths from bytesRemaining until the offset falls inside a file,
	 * leaving fileIndex there and returning the skip within it. Files of 1000 and 2000 bytes with
	 * 1500 remaining give index 1 and offset 500. The loop never moves past the last file, so any
	 * leftover offset is returned as the skip into that file.
	 */
	private int seekToOffset() {
		fileIndex = 0;
		while(bytesRemaining > 0 && fileIndex < filePaths.size() - 1) {
			String path = (String)filePaths.get(fileIndex);
			File f = new File(path);
			int len = (int)f.length();
			if(bytesRemaining < len)
				break;
			else {
				bytesRemaining -= len;
				fileIndex ++;
			}
		}
		int ret = (int)bytesRemaining;
		bytesRemaining = 0;
		return ret;
	}
	
	public int getSeconds() {
		return seconds;
	}

	public int read(byte[] buf) throws IOException {
		if(currentFile == null) {
			int offset = seekToOffset();
			String path = (String)filePaths.get(fileIndex);
			currentFile = new RandomAccessFile(path, "r");
			currentFile.skipBytes(offset);
		}
		
		int read = currentFile.read(buf);
		// A read of zero or less means the file is used up, so the loop opens the next file; it
		// returns -1 once the list is exhausted.
		while(read <= 0) {
			fileIndex ++;
			if(fileIndex < filePaths.size()) {
				currentFile.close();
				currentFile = new RandomAccessFile((String)filePaths.get(fileIndex), "r");
				
				read = currentFile.read(buf);
			}
			else {
				read = -1;
				break;
			}
		}
		
		return read;
	}
	
	public void setSeconds(int seconds) {
		this.seconds = seconds;
		// 16-bit mono 16000 Hz with a value of 1000 gives 16*16000*1*1000/8000 = 32000 bytes. The long
		// cast keeps the product from overflowing.
		bytesRemaining = (long)(format.bitsPerSample * format.sampleRate) * format.channels * seconds / 8000;// Kbps and Hz
	}
	
	protected boolean isSameSource(MediaSource h) {
		return sourceId == ((MultiFilePcmSource)h).sourceId;
	}

	public void close() throws IOException {
		fileIndex = 0;
		if(currentFile != null) {
			currentFile.close();
			currentFile = null;
		}
	}

	public PcmFormat getFormat() {
		return format;
	}
	
	public MediaSourceType getType() {
		return MediaSourceType.Type_MultiPCM;
	}
	
	public MediaType getKind() {
		return MediaType.TypePCM;
	}
	
	public boolean isStreaming() {
		return false;
	}
	
	public boolean isSeekable() {
		return true;
	}

	public void release() throws IOException {
		this.close();
	}

	public int getTotalBytes() {
		return (int)totalBytes;
	}
}
