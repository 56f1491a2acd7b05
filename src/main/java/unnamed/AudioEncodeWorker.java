/*
 * Background thread that prepares one FileAudioSource in a fixed order. It optionally copies the
 * raw recording at recordingPath into the working file named by source.name, then derives
 * durationMs from that file's length. It next levels the sample volume and finally encodes the
 * working file to MP3 at source.filePath. The worker shares the source's cancelled flag with the
 * caller's thread and polls it between chunks, so a cancel set elsewhere stops the work. A normal
 * finish calls source.notifyReady and an exception escaping the outer try calls
 * source.notifyError; failures inside the volume step are swallowed, so encoding still runs on the
 * unleveled file.
 */
package unnamed;

import com.iflytek.codec.Mp3Encoder;
import com.iflytek.codec.SpeexDenoise;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies recordingPath into the PCM file named by source.name, levels its volume, then encodes it to
 * MP3 at source.filePath.
 */
public class AudioEncodeWorker extends Thread{

	/**
	 * Shared with the caller's thread: cancelled is set from there, and durationMs and progress
	 * written here are read back through the source.
	 */
	final FileAudioSource source;
		
	public AudioEncodeWorker(FileAudioSource oSource) {
		super();
		source = oSource;
	}


	/**
	 * reads each chunk.
	 */
	private int readChunk(FileInputStream instream, byte[] oAudioData) {

		// Returns -1 for a null stream or a failed read, which ends the encode loop; the error is
		// only printed.
		int nRead = -1;
		if (null != instream) {
			try {
				nRead = instream.read(oAudioData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return nRead;
	}

	private void writeChunk(FileOutputStream outstream, byte[] oData, int oLength) {
		// Non-positive lengths, such as a negative encoder return, write nothing, and lengths
		// above the array size are clamped so the write stays inside oData.
		if (oLength > 0) {

			int length = oLength;
			if (oLength > oData.length) {
				length = oData.length;
			}
			try {
				outstream.write(oData, 0, length);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void run() {
		FileInputStream instream = null;
		FileOutputStream outstream = null;
		int ret = 0;
		long size = 0;
		// 音频处理线程
		try {
			// Without recordingPath the file already at source.name is processed as is.
			if (source.recordingPath != null) {
				// 获取音频源文件
				File source1 = new File(source.recordingPath);

				// virifys the existence of the source.
				if (!source1.exists()) {
					// This return, like the other early returns inside the try, leaves through the
					// finally block only, so neither notifyReady nor notifyError reaches the
					// listener.
					return;
				}

				File temp = new File(source.name);

				// deletes the out-of-data.
				if (temp.exists()) {
					temp.delete();
				}

				if (source.cancelled) {
					return;
				}

				byte[] audioData = new byte[4096];
				// 从源文件写数据到临时文件中保存
				instream = new FileInputStream(source1);
				outstream = new FileOutputStream(temp);

				int nRead = instream.read(audioData);
				// Each chunk is written before the next read, with cancellation checked around
				// every step; a cancel leaves the working file partly copied and returns below.
				while (nRead > 0 && !source.cancelled && !interrupted()) {
					outstream.write(audioData, 0, nRead);
					if (source.cancelled) {
						break;
					}
					nRead = instream.read(audioData);
					if (source.cancelled) {
						break;
					}
					Logger.log("zhangsan", "复制进度" + nRead);
				}
				if (source.cancelled) {
					return;
				}
				instream.close();
				outstream.close();
			}

			// 确定文件大小
			size = new File(source.name).length();
			// 确定时长
			source.durationMs = (int) (size * 1000L * 8L / 256000L);
			// The duration just computed treats the file as 256,000 bits per second: a
			// 320,000-byte file gives 320000 * 1000 * 8 / 256000 = 10,000 ms.
			Logger.log("zhangsan", "录音时间长度：" + source.durationMs);

			// 对录制的噪声进行滤波处理
			try {

				// 计算平均能量
				instream = new FileInputStream(source.name);
				// progress holds the measured level here, not a completion fraction, and it is the
				// divisor of volumeRate below.
				source.progress = PcmLevel.measureVolume(instream);
				instream.close();

				if(source.progress == 0){
					// A zero level would make volumeRate infinite in float division, so this throw
					// jumps to the inner catch, which skips leveling and lets encoding go on.
					throw new Exception("progress is 0");
				}

				// 如果能量不满足设置值，就对能量进行修改
				float volumeRate = 20000.0F
						/ source.progress;
				// A 320-byte chunk holds 160 16-bit samples, matching the pcm array and the 160
				// passed to SpeexDenoise.init.
				byte[] audioData = new byte[320];
				short[] pcm = new short[160];

				// Example: level 10000 gives volumeRate 2.0 and takes the else branch; level 40000
				// gives 0.5 and takes the compress branch; a rate within 0.0001 of 1 leaves the
				// file untouched.
				if (Math.abs(volumeRate - 1) > 0.0001) {

					String strFilePath = source.name;
					// Each pass writes to this sibling file, which replaces the working file by
					// delete and rename only when not cancelled, so a cancel keeps the previous
					// contents.
					String strTemp = strFilePath + ".xxx";
					File fileTrue = new File(strFilePath);
					File fileTemp = new File(strTemp);

					// 音量过大，压缩
					if (volumeRate < 1) {
						short sMax = 0;
						// 先查找音频波形集合中的最大值
						instream = new FileInputStream(strFilePath);
						int nRead = instream.read(audioData);
						while (nRead > 0 && !source.cancelled) {
							short sTempMax = PcmLevel.peakAmplitude(audioData, nRead);
							if (sTempMax > sMax) {
								sMax = sTempMax;
							}
							nRead = instream.read(audioData);
						}
						instream.close();

						// With a peak below 24000 the file is rewritten using rate = 24000 / peak;
						// for example, a peak of 12000 gives a rate of 2.0.
						if (24000 > sMax) {
							float rate = 24000 / ((float) sMax);

							instream = new FileInputStream(strFilePath);
							outstream = new FileOutputStream(strTemp);
							int nSize = instream.read(audioData);
							while (nSize > 0 && !source.cancelled) {
								PcmLevel.applyGain(audioData, nSize, rate);
								outstream.write(audioData, 0, nSize);
								nSize = instream.read(audioData);
							}
							instream.close();
							outstream.close();

							if (!source.cancelled) {
								fileTrue.delete();
								fileTemp.renameTo(fileTrue);	
							}
						}

						// 降噪并做音频增益
						if (!source.cancelled && SpeexDenoise.init(16000, 160) == 0) {

							instream = new FileInputStream(strFilePath);
							outstream = new FileOutputStream(strTemp);

							nRead = instream.read(audioData);
							while (nRead > 0 && !source.cancelled) {
								PcmConverter.convert(audioData, nRead, pcm);
								// nRead / 2 is the sample count for the bytes read, for example
								// 320 bytes give 160 samples.
								SpeexDenoise.run(pcm, nRead / 2);

								// In this branch volumeRate is below 1, and it is applied while
								// converting the denoised samples back to bytes.
								PcmConverter.convert(pcm, nRead / 2, audioData, volumeRate);
								outstream.write(audioData, 0, nRead);
								nRead = instream.read(audioData);
							}
							SpeexDenoise.unInit();

							instream.close();
							outstream.close();

							if (!source.cancelled) {
								fileTrue.delete();
								fileTemp.renameTo(fileTrue);	
							}
						}
					} else {
						// 音频增益
						if (!source.cancelled) {

							instream = new FileInputStream(strFilePath);
							outstream = new FileOutputStream(strTemp);

							int nRead = instream.read(audioData);
							while (nRead > 0 && !source.cancelled) {
								// Here volumeRate is above 1 and is applied while converting bytes
								// to samples, with no denoising.
								PcmConverter.convert(audioData, nRead, pcm, volumeRate);
								PcmConverter.convert(pcm, nRead / 2, audioData);
								outstream.write(audioData, 0, nRead);
								nRead = instream.read(audioData);
							}

							instream.close();
							outstream.close();

							// This replacement additionally requires both files to exist.
							if (!source.cancelled && fileTrue.exists()
									&& fileTemp.exists()) {
								fileTrue.delete();
								fileTemp.renameTo(fileTrue);	
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure during leveling lands here: progress is reset to 0 and the encoder
				// still runs on whatever the working file now holds.
				source.progress = 0;
			}

			if (!source.cancelled && !interrupted()) {
				// 音频编码
				ret = Mp3Encoder.init(1, 16000, 16, 4096, 3);

				if (source.cancelled) {
					return;
				}
				Logger.log("lisi", "encode init = " + ret);
				// A nonzero init result returns early, so unInit and notifyReady are not called.
				if (ret != 0) {
					return;
				}

				instream = new FileInputStream(source.name);
				outstream = new FileOutputStream(source.filePath);

				int nInSize = Mp3Encoder.getPCMBufferSize();
				int nOutSize = Mp3Encoder.getMP3BufferSize();

				// Negative sizes from the encoder are treated as an error and end the run.
				if (nInSize < 0 || nOutSize < 0) {
					Logger.log("TestMP3Encoder", "数据大小出错，编码出错");
					return;
				}

				// The byte buffer is twice the sample count because each 16-bit sample takes two
				// bytes, so 4096 samples need 8192 bytes.
				byte[] audioData = new byte[nInSize * 2];
				short[] pcm = new short[nInSize];
				byte[] mp3 = new byte[nOutSize];

				int nRead = readChunk(instream, audioData);
				while (nRead > 0 && !source.cancelled && !interrupted()) {

					short[] samples = PcmConverter.convert(audioData, nRead, pcm);
					if (source.cancelled) {
						break;
					}
					// The same mono samples are passed as both channel inputs. ret is the number
					// of MP3 bytes produced, and a negative value stops the loop and skips the
					// flush.
					ret = Mp3Encoder.encodeBuffer(samples, samples, samples.length, mp3);
					if (ret < 0) {
						break;
					} else if (source.cancelled) {
						break;
					}
					writeChunk(outstream, mp3, ret);
					if (source.cancelled) {
						break;
					}

					nRead = readChunk(instream, audioData);
				}

				if (ret >= 0) {
					// encodeFlush places the encoder's remaining bytes in mp3, and its count is
					// written out like any other chunk.
					ret = Mp3Encoder.encodeFlush(mp3);
				}

				if (source.cancelled) {
					return;
				}

				writeChunk(outstream, mp3, ret);
			}

		} catch (Exception e) {
			e.printStackTrace();

			// unInit is called on this path too, because it returns before the call after the
			// finally block.
			Mp3Encoder.unInit();

			source.notifyError();
			return;
			
		} finally {
			// Streams closed earlier are closed again here; a second close of a file stream has no
			// effect.
			if (null != instream) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != outstream) {
				try {
					outstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Mp3Encoder.unInit();

		// Reached when encoding completes, or when the encode block was skipped because a cancel
		// or an interrupt was seen before it; a cancel inside that block returns earlier.
		source.notifyReady();
	}
}
