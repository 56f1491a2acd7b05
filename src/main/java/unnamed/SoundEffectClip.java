/*
 * Sound-effect clip. load() decodes the effect file in the effects folder to name + ".pcm", or
 * downloads it first when it is missing. process() joins that PCM and the source PCM end to end
 * into the target path. mode 1 puts the effect first, and any other mode puts it last. isReady()
 * needs the effect PCM to exist as well as the base task's own readiness.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

//音效，通过下载提供，解码至pcm文件后与语音拼接
public class SoundEffectClip extends ClipDownloadTask {

	private String fileName;
	private String pcmName;
	private int mode; // 音效的模式：mode1(语音在后)，其它（语音在前）。

	public SoundEffectClip(Context context, int mode) {
		super(context);
		this.mode = mode;
	}
	
	/**
	 * Returns false on the first null or missing path; an empty array yields true.
	 */
	private boolean allExist(String[] files) {
		
		for (String f : files) {
			if (f == null)
				return false;
			
			File file = new File(f);
			if (!file.exists()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the files in array order into targetFilename and replaces any existing target.
	 * Returns false when a cancel or an interrupt stops the copy before every file is in.
	 */
	private boolean concatFiles(String[] files, String targetFilename)
			throws IOException {

		if (files == null || files.length == 0 || targetFilename == null) {
			return false;
		}

		if (!allExist(files))
			return false;

		FileUtils.deleteFile(targetFilename);
		FileOutputStream fos = new FileOutputStream(targetFilename);

		int count = files.length;

		byte[] buffer = new byte[4096];
		int n; // 字节数。
		int i;
		// A cancel or interrupt is checked before each file; Thread.interrupted() clears the
		// interrupt status.
		for (i = 0; i < count && !cancelled && !Thread.interrupted(); i++) {

			FileInputStream fis = new FileInputStream(files[i]);

			// 连续读出并写入文件。
			n = FileUtils.readChunk(fis, buffer);
			while (n > 0 && !cancelled) {

				fos.write(buffer, 0, n);
				n = FileUtils.readChunk(fis, buffer);
			}

			fis.close();
		}

		fos.close();
		// For example, with two inputs, i reaches 2 only when both were copied, so an early stop
		// returns false.
		return i == count && !cancelled;
	}

	@Override
	public void setResource(VoiceSample sm) {
		super.setResource(sm);

		// Mp3Name和pcmName
		this.fileName = FileNameUtils.getFileName(sm.audioUrl);
		this.pcmName = fileName + ".pcm";
	}

	@Override
	public boolean process() {
		boolean ok = false;
		// Clears any earlier cancel, so a cancel() made before process() is ignored.
		cancelled = false;
		try {
			String s = StoragePaths.getInstance().getAudioEffDir();

			// audio file
			s += pcmName;
			// Mode 1 writes the effect first and the speech after it.
			if (mode == 1) { // 在后 。
				String[] files = new String[] { s, sourcePath };
				ok = concatFiles(files, targetPath);
			} else {
				String[] files = new String[] { sourcePath, s };
				ok = concatFiles(files, targetPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ok;
	}

	@Override
	public void load() {

		String folder = StoragePaths.getInstance().getAudioEffDir();

		if (FileUtils.fileExists(folder + fileName)) {
			// 文件存在，不需要下载，直接解码
			Logger.log("VoiceModelClip", "音效文件存在，不需要下载，直接解码");
			this.decodeFile(fileName, pcmName, folder);
		} else {
			Logger.log("VoiceModelClip", "音效文件不存在，需要下载，正在下载......");
			// 下载文件。
			prepareFile(voiceSample.audioUrl, fileName, pcmName, folder);
		}
	}

	@Override
	public boolean isReady() {

		// pcmName is null until setResource has run.
		if (pcmName == null)
			return false;

		String s = StoragePaths.getInstance().getAudioEffDir();

		s += pcmName;
		return new File(s).exists() && super.isReady();
	}

	@Override
	protected void onRelease() {
	}
}
