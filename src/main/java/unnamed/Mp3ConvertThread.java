/*
 * Runs an audio job on its own thread: startConvert stores the paths and encoder settings and
 * starts the thread, and run takes one of two routes. With no sourcePath and encodeMp3 set, the
 * PCM at inputPath is encoded straight to MP3 at outputPath. Otherwise the MP3 at sourcePath is
 * decoded to PCM at decodedPath, and that PCM is mixed, repeating as needed, into the PCM at
 * inputPath to write mixedPath. With encodeMp3 set, mixedPath is then encoded to outputPath. Each
 * step checks for cancellation and records failures in resultCode, and run ends by posting a
 * result notifier through handler.
 */
package unnamed;

import android.os.Handler;

import com.iflytek.codec.Mp3Decoder;
import com.iflytek.codec.Mp3Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 转码线程类
 */
public class Mp3ConvertThread extends Thread {

	private int sampleRate;
	private int channelCount;
	private int bitrate;
	/**
	 * Created along with the object, so it posts to the Looper of the thread that constructs this
	 * thread. Constructing on a thread without a Looper makes the Handler constructor throw.
	 */
	private Handler handler = new Handler();

	/**
	 * Set by cancel. The stages test it together with interrupted(), which clears the interrupt
	 * flag when it reads it, so after the first such check this field is what keeps later checks
	 * stopping.
	 */
	boolean cancelled = false;
	
	ConvertListener listener;
	/** 编码结果：0正常，-1文件错误，-2解码错误，-3编码错误 */
	int resultCode = 0;
	
	private boolean encodeMp3 = false;

	private String inputPath;
	private String sourcePath;
	private String decodedPath;
	private String mixedPath;
	private String outputPath;
	private float gain = 0.4f;

	/** 关联转码参数的tag */
	int tag;

	/**
	 * Returns -1 when the stream is null or the read throws, so callers' loops stop. A read that
	 * throws also sets resultCode to -1.
	 */
	private int readChunk(FileInputStream fis, byte[] pcmBuff) {
		int size = -1;
		if (fis != null) {
			try {
				size = fis.read(pcmBuff);
			} catch (IOException e) {
				resultCode = -1;
				
				e.printStackTrace();
			}
		}
		return size;
	}

	private void closeInput(FileInputStream fis) {
		try {
			fis.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}

	private void closeOutput(FileOutputStream fos) {
		try {
			fos.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Zero or negative counts, such as encoder error codes, write nothing. Counts are clamped to
	 * the buffer length. Write errors are logged and set resultCode to -1.
	 */
	private void writeChunk(FileOutputStream fos, byte[] buff, int bytesRead) {
		if (bytesRead > 0) {
			// For example, a count of 5000 with a 4096-byte buffer writes 4096 bytes.
			bytesRead = bytesRead > buff.length ? buff.length : bytesRead; 
			try {
				fos.write(buff, 0, bytesRead);
			} catch (IOException e) {
				resultCode = -1;
				
				e.printStackTrace();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消转码
	 */
	public void cancel() {
		cancelled = true;
		interrupt();
	}

	/**
	 * 设置转码监听类
	 * 
	 * @param convertListener
	 */
	public void setListener(ConvertListener convertListener) {
		this.listener = convertListener;
	}
	
	/**
	 * 执行转码，此操作是异步的，转码结果由ConvertListener返回
	 * @param encodeMp3
	 * @param gain
	 * @param sampleRate 采样率
	 * @param channelCount 声道数量
	 * @param bitrate 比特率
	 * @param tag
	 */
	public void startConvert(String inputPath, String sourcePath, String decodedPath, String mixedPath, String outputPath, boolean encodeMp3, float gain, int sampleRate, int channelCount, int bitrate, int tag) {
		
		// Works once per instance. A cancelled or running thread is left alone, and a Thread can
		// be started only once, so calling this again after the run has finished makes start()
		// throw IllegalThreadStateException.
		if (cancelled || this.isAlive()) {
			return;
		}
		
		cancelled = false;
		
		// Everything is stored before start(), which makes these values visible to run on the new
		// thread.
		this.inputPath = inputPath;
		this.sourcePath = sourcePath;
		this.decodedPath = decodedPath;
		this.mixedPath = mixedPath;
		this.outputPath = outputPath;
		
		this.encodeMp3 = encodeMp3;
		this.gain = gain;
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
		this.bitrate = bitrate;
		resultCode = 0;
		this.tag = tag;
		
		this.start();
	}
	
	@Override
	public void run() {
		resultCode = 0;
		
		// Every break convert jumps past this whole block to the handler post at the end, so each
		// exit path reports, including a cancel before any work begins.
		convert:
		if (!cancelled && !interrupted()) {
	    	//原始PCM不是由MP3解码得到的，而是直接录制的，用编码器编码
	    	if (sourcePath == null && encodeMp3) {
		    	if (cancelled || Thread.interrupted()) {
		    		break convert;
		    	}
		    	
	    		// 初始化编码器
	    		int minPCMSize = 4096;
	        	// A nonzero init result ends the run with -3 before any file is opened.
	        	int result = Mp3Encoder.init(sampleRate, channelCount, bitrate, minPCMSize, 3);
	        	
	        	Logger.log("fgtian", "encode init = " + result);
	        	if (result != 0) {
	        		resultCode = -3;
	        		break convert;
	        	}
	
	            FileInputStream fis = null;
	            FileOutputStream fos = null;
	            try {
	                fis = new FileInputStream(inputPath);
	                fos = new FileOutputStream(outputPath);
	
	            } catch (FileNotFoundException e) {
	                
	                e.printStackTrace();
	                // A non-null fis means only the output failed to open, so the open input is
	                // closed and the encoder released before reporting -1.
	                if (fis != null) {
	                	closeInput(fis);
	                }
	                Mp3Encoder.unInit();
	                resultCode = -1;
	                break convert;
	            }
	
	            int pcmBufferSize = Mp3Encoder.getPCMBufferSize();
	            int mp3BufferSize = Mp3Encoder.getMP3BufferSize();
	            
	            // A negative buffer size from the encoder closes both files and releases the
	            // encoder, and reports -3.
	            if (pcmBufferSize >= 0 && mp3BufferSize >= 0) {
	            	
	                //这里要考虑到pcm是16位的，而buffer是byte[]，两者不一致
	                byte[] pcmBuffer = new byte[pcmBufferSize * 2];
	                // For example, a pcmBufferSize of 1152 reads 2304 bytes per chunk, which fill
	                // 1152 samples.
	                short[] shortBuffer = new short[pcmBufferSize];
	            	byte[] mp3buffer = new byte[mp3BufferSize];
	            	int bytesRead = 0;

	            	bytesRead = readChunk(fis, pcmBuffer);
	            	// The loop stops at end of file or on a read error (readChunk returns -1), on
	            	// cancel, or on a negative encode result.
	            	while (bytesRead > 0 && !cancelled && !Thread.interrupted()) {
	            		shortBuffer = PcmConverter.toShorts(pcmBuffer, bytesRead, shortBuffer);
	            		
	            		// 交错的双声道数据，样本数按一半计算
	            		result = Mp3Encoder.encodeBufferInterleaved(shortBuffer, shortBuffer.length / 2, mp3buffer);
	            		
	            		if (result < 0) {
	            			resultCode = -3;
	            			break;
	            		}
	            		
	            		writeChunk(fos, mp3buffer, result);
	            		bytesRead = readChunk(fis, pcmBuffer);
	            	}
	            	
	            	// The flush runs only after a successful encode. After a failure the negative
	            	// code is passed on and writeChunk writes nothing. With an empty input the
	            	// loop never runs, result still holds the 0 from init, and the flush still
	            	// runs.
	            	int finalResult = 0;
	            	if (result < 0) {
	            		finalResult = result;
	            	} else {
	            		finalResult = Mp3Encoder.encodeFlush(mp3buffer);
	            	}
	            	
	            	writeChunk(fos, mp3buffer, finalResult);
	
	            	// A cancel during the loop still flushes what was already encoded and leaves
	            	// resultCode at 0.
	            	Mp3Encoder.unInit();
	            	
	            	try {
	            		fis.close();
	            		fos.close();
	            	} catch(IOException e) {
	            		e.printStackTrace();
	            	}
	            	
	            } else {
	                Logger.log("TestMP3Encoder", "数据大小出错，编码出错");
	                closeInput(fis);
	                closeOutput(fos);
	                Mp3Encoder.unInit();
	                resultCode = -3;
	            }

	            break convert;
	    	}
	    	
	    	// Without a decode target there is nothing more to do, and resultCode stays 0.
	    	if (decodedPath == null) {
	    		break convert;
	    	}
	    	
	    	//原始PCM由MP3解码得到
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				// 打开MP3源文件和解码输出文件
				fis = new FileInputStream(sourcePath);
				fos = new FileOutputStream(decodedPath);
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
				
				// Reached when sourcePath fails to open (fis is still null) or when decodedPath
				// fails after the source opened. In the second case the source is closed before
				// reporting -1.
				if (fis != null) {
					try {
						fis.close();
						fis = null;
					} catch (IOException e1) {
						
						e1.printStackTrace();
					}
				}
				
				resultCode = -1;
				break convert;
			}

			int minPCMSize = 4096;
			byte[] inputBuffer = new byte[minPCMSize];
			// The output buffer is 20 times the input chunk, 81920 bytes for 4096 in, because an
			// MP3 chunk decodes to much more PCM. writeChunk clamps any larger count to this
			// length.
			byte[] outputBuffer = new byte[minPCMSize * 20];

			int decoderInit = Mp3Decoder.init(minPCMSize);
			Logger.log("fgtian", "init decoder: " + decoderInit);
			// A failed init closes both files, reports -2 and does not call Mp3Decoder.unInit.
			if (decoderInit != 0) {
				closeInput(fis);
				closeOutput(fos);
				resultCode = -2;
				break convert;
			}
			// A cancel at this point releases the decoder and closes the files without setting
			// resultCode.
			if (cancelled || interrupted()) {
				Mp3Decoder.unInit();
				closeInput(fis);
				closeOutput(fos);
				break convert;
			}
			int max = 0;
			long t = System.currentTimeMillis();

			int inputBytesRead = 0;
			int outputBytesWriten = 0;

			inputBytesRead = readChunk(fis, inputBuffer);
			while (inputBytesRead > 0 && !cancelled && !Thread.interrupted()) {

				outputBytesWriten = Mp3Decoder.decode(inputBuffer, inputBytesRead, outputBuffer, false);
				if (outputBytesWriten > max) {
					max = outputBytesWriten;
				}

				// A negative decode result ends the loop without changing resultCode. Only a
				// nonzero unInit result reports -2.
				if (outputBytesWriten < 0) {
					break;
				}
				Logger.log("fgtian", "decode decoder: " + outputBytesWriten);

				writeChunk(fos, outputBuffer, outputBytesWriten);

				inputBytesRead = readChunk(fis, inputBuffer);
			}

			Logger.log("fgtian", "解码用时：" + (System.currentTimeMillis() - t));
			
			// 解码完成，关闭解码器
			int unInitResult = Mp3Decoder.unInit();
			Logger.log("fgtian", "unInit decoder: " + unInitResult);

			Logger.log("fgtian", "max length = " + max);

			closeInput(fis);
			closeOutput(fos);
			
			// The check comes after both streams are closed, so they are released even when the
			// decoder reports -2.
			if (unInitResult != 0) {
				resultCode = -2;
				break convert;
			}
			
			if (cancelled || Thread.interrupted()) {
				break convert;
			}
			
			FileInputStream originPcm = null;
			FileInputStream replacePcm = null;
			FileOutputStream outPutPcm = null;
			try {
	            //混音，先把原始的输出文件删除掉
	            File splitFile = new File(mixedPath);
	            if (splitFile.exists()) {
	                splitFile.delete();
	            }
	
	            //背景声音文件
	            File originPcmFile = new File(inputPath);
	            // The loop checks n1, the running count of background bytes read, against this
	            // length.
	            long originPcmLength = originPcmFile.length();
	            originPcm = new FileInputStream(originPcmFile);
	
	            //反解声音文件
	            File replacePcmFile = new File(decodedPath);
	            long replacePcmLength = replacePcmFile.length();
	            replacePcm = new FileInputStream(replacePcmFile);
	
	            //输出文件
	            outPutPcm  = new FileOutputStream(mixedPath, false);
	
	            //测量两个文件的音量
	            float volumnOrigin = PcmLevel.measureVolume(originPcm);
	            float volumnAMR = PcmLevel.measureVolume(replacePcm);
	            
	        	// Both volumes are measured over whole streams first. The streams are then closed
	        	// and reopened so that mixing reads from the first byte, whatever position
	        	// measureVolume left them at.
	        	replacePcm.close();
	            replacePcm = new FileInputStream(decodedPath);
	        	originPcm.close();
	            originPcm = new FileInputStream(inputPath);
	
	            byte[] originPcmBuffer = new byte[4096];
	            byte[] replacePcmBuffer = new byte[4096];
	            short[] originPcmBuffer2 = new short[4096 / 2];
	            short[] replacePcmBuffer2 = new short[4096 / 2];
	            int temnum = replacePcm.read(replacePcmBuffer);
	            int originNum = 0;
	            // The background read is limited to the decoded byte count so both buffers line up
	            // sample for sample. If the decoded file is empty, originNum stays 0 and nothing is
	            // mixed.
	            if (temnum > 0) {
	                if (temnum > originPcmBuffer.length) {
	                    temnum = originPcmBuffer.length;
	                }
	                originNum = originPcm.read(originPcmBuffer, 0, temnum);
	            }
	            // 已读取的背景数据总长度
	            long n1 = originNum;
	            // The background sets the output length: the loop runs until a background read
	            // returns 0 or -1.
	            while (originNum > 0 && n1 <= originPcmLength && !cancelled && !Thread.interrupted()) {
	                //反解的数据转换成short
	            	replacePcmBuffer2 = PcmConverter.toShorts(replacePcmBuffer, temnum, replacePcmBuffer2);
					if (cancelled || Thread.interrupted()) {
						break;
					}
	                
	            	//同样，文件录制的数据也需要转换成short
					originPcmBuffer2 = PcmConverter.toShorts(originPcmBuffer, originNum, originPcmBuffer2);

					if (cancelled || Thread.interrupted()) {
						break;
					}
					
	                //把反解声音混到背景里去
					short[] mixed = AudioUtils.mix(replacePcmBuffer2, volumnAMR, originPcmBuffer2, volumnOrigin, gain, originPcmBuffer2.length);
					if (cancelled || Thread.interrupted()) {
						break;
					}
					
	                //然后再混到输出里去
	                outPutPcm.write(AudioUtils.toBytes(mixed));
	
	                temnum = replacePcm.read(replacePcmBuffer);
	                // When the decoded file runs out it is reopened and read from the start, so
	                // the decoded audio repeats under a longer background. For example, 3000
	                // decoded bytes against 10000 background bytes are used four times, the last
	                // time for only 1000 background bytes.
	                if (temnum <= 0) {
	                    replacePcm.close();
	                    replacePcm = new FileInputStream(decodedPath);
	                    temnum = replacePcm.read(replacePcmBuffer);
	                }

	                // 按反解数据的长度读取背景数据
	                originNum = originPcm.read(originPcmBuffer, 0, temnum);
	                n1 += originNum;
	            }
	            
	            replacePcm.close();
	            originPcm.close();
	            outPutPcm.close();

	        } catch (FileNotFoundException e) {
	            
	            e.printStackTrace();
	            resultCode = -1;
	            break convert;
	        } catch (IOException e) {
	            resultCode = -1;
	            e.printStackTrace();
	            break convert;
	        } finally {
	            // Any failure to open or read in this stage reports -1, and this block closes
	            // whichever streams are open. Closing a file stream that is already closed has no
	            // effect, so the closes on the normal path don't clash with these.
	            if (replacePcm != null) {
	                closeInput(replacePcm);
	            }
	            if (originPcm != null) {
	                closeInput(originPcm);
	            }
	            if (outPutPcm != null) {
	                closeOutput(outPutPcm);
	            }
	        }
			
			if (cancelled || Thread.interrupted()) {
	    		break convert;
	    	}
			
			// Without encodeMp3, the mixed PCM at mixedPath is the final output.
			if (!encodeMp3) {
				break convert;
			}
			
			// 初始化编码器
	    	int result = Mp3Encoder.init(sampleRate, channelCount, bitrate, minPCMSize, 3);
	    	
	    	Logger.log("fgtian", "encode init = " + result);
	    	if (result != 0) {
	    		resultCode = -3;
	    		break convert;
	    	}

            // This pass reads mixedPath instead of inputPath and uses the 4096 minPCMSize declared
            // for the decoder. Otherwise it follows the raw-PCM route, including the flush after
            // the loop.
            FileInputStream fis2 = null;
            FileOutputStream fos2 = null;
            try {
                fis2 = new FileInputStream(mixedPath);
                fos2 = new FileOutputStream(outputPath);

            } catch (FileNotFoundException e) {
                
                e.printStackTrace();
                if (fis2 != null) {
                	closeInput(fis2);
                }
                Mp3Encoder.unInit();
                resultCode = -1;
                break convert;
            }

            int pcmBufferSize = Mp3Encoder.getPCMBufferSize();
            int mp3BufferSize = Mp3Encoder.getMP3BufferSize();
            
            if (pcmBufferSize >= 0 && mp3BufferSize >= 0) {
            	
                //这里要考虑到pcm是16位的，而buffer是byte[]，两者不一致
                byte[] pcmBuffer = new byte[pcmBufferSize * 2];
                short[] shortBuffer = new short[pcmBufferSize];
            	byte[] mp3buffer = new byte[mp3BufferSize];

            	int bytesRead = readChunk(fis2, pcmBuffer);
            	while (bytesRead > 0 && !cancelled && !Thread.interrupted()) {
            		short[] samples = PcmConverter.toShorts(pcmBuffer, bytesRead, shortBuffer);
            		
            		// 交错的双声道数据，样本数按一半计算
            		result = Mp3Encoder.encodeBufferInterleaved(samples, samples.length / 2, mp3buffer);
            		
            		if (result < 0) {
            			resultCode = -3;
            			break;
            		}
            		
            		writeChunk(fos2, mp3buffer, result);
            		bytesRead = readChunk(fis2, pcmBuffer);
            	}
            	
            	int finalResult = 0;
            	if (result < 0) {
            		finalResult = result;
            	} else {
            		finalResult = Mp3Encoder.encodeFlush(mp3buffer);
            	}
            	
            	writeChunk(fos2, mp3buffer, finalResult);

            	Mp3Encoder.unInit();
            	
            	try {
            		fis2.close();
            		fos2.close();
            	} catch(IOException e) {
            		e.printStackTrace();
            	}
            	
            } else {
                Logger.log("TestMP3Encoder", "数据大小出错，编码出错");
                resultCode = -3;
            }
	    }
		
		// Reached after every break convert. The notifier built from this thread runs later on the
		// handler's thread, not on this one.
		handler.post(new Mp3ConvertThreadResultNotifier(this));
	}
}
