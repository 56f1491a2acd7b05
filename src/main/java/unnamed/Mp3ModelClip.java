/*
 * Background-music clip. load() decodes the MP3 in the bgm folder to name + ".pcm", or downloads
 * it first when it is missing. process() mixes the source PCM with that background PCM into the
 * target path, weighting the background by 0.4 and looping it when it is shorter than the source.
 * isReady() requires the background PCM to exist as well as the base task's own readiness.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

//背景音乐，需要先下载，下载完直接解码成pcm存到bgm目录
public class Mp3ModelClip extends ClipDownloadTask {

	private String mp3Name;
	private String pcmName;

	public Mp3ModelClip(Context context) {
		super(context);
	}

	// 把两段pcm数据混在一起，结果写回s。
	// 混合公式 ： M = 1/(1+p)*S + P/1+p*T
	private void mixPcm(short[] s, short[] t, int length, float p) {

		// The two weights sum to 1; with p = 0.4, S is about 0.714 and T about 0.286, so s = 14000
		// and t = 7000 mix to about 10000 + 2000 = 12000.
		float S = 1.0f / (1.0f + p);
		float T = p / (1.0f + p);
		for (int i = 0; i < length; i++) {
			int temp = (int) (s[i] * S) + (int) (t[i] * T);
			// The sum is clamped to the range -31129..31128 before narrowing, so loud sums cannot
			// wrap around when cast to short.
			if (temp > 31128)
				temp = 31128;
			else if (temp < -31129)
				temp = -31129;
			s[i] = (short) temp;
		}
	}

	// 混合两个文件，背景文件不够长时循环使用。注意数据对齐。
	// s - 原音， t - 背景音
	// p 是背景文件的比例系数。
	private boolean mixFiles(String sourceFile, String changeableFile,
			String targetFile, float p) throws IOException {

		// Returns false for any null path, missing file or empty file, and in those cases creates
		// no target.
		if (sourceFile == null || changeableFile == null || targetFile == null) {
			return false;
		}

		File f1 = new File(sourceFile);
		File f2 = new File(changeableFile);

		if (!f1.exists())
			return false;
		if (!f2.exists())
			return false;

		if (f1.length() == 0)
			return false;
		if (f2.length() == 0)
			return false;

		boolean flag = true;

		FileInputStream sourceReader = new FileInputStream(f1);
		FileInputStream soundRefReader = new FileInputStream(f2);
		FileUtils.deleteFile(targetFile);
		FileOutputStream finalWriter = new FileOutputStream(targetFile);

		byte[] src = new byte[4096];
		byte[] ref = new byte[4096];
		short[] s = new short[src.length / 2];
		short[] t = new short[ref.length / 2];

		int n = FileUtils.readChunk(sourceReader, src);
		while (n > 0 && !cancelled) {
			// Each source chunk gets a background chunk; at the background's end the stream is
			// reopened, so the background repeats from its start.
			int m = FileUtils.readChunk(soundRefReader, ref);
			int offset = m;

			if (m <= 0) {// 已经读到文件尾，重新来过
				soundRefReader.close();
				soundRefReader = new FileInputStream(f2);
				m = FileUtils.readChunk(soundRefReader, ref);
				offset = m;
			}
			// Tops up ref until it holds as many bytes as the source chunk, so both arrays cover
			// the same samples; a reopen that still yields no data sets flag to false.
			while (offset < n && !cancelled) {
				m = soundRefReader.read(ref, offset, n - offset);
				if (m <= 0) { // 已经读到文件尾，重新来过
					soundRefReader.close();
					soundRefReader = new FileInputStream(f2);
					m = soundRefReader.read(ref, offset, n
							- offset);
				}

				if (m <= 0) {
					flag = false; //出错 !
					break;
				}
				offset += m;
			}

			if (!flag || cancelled)
				break;

			PcmConverter.bytesToShorts(src, n, s);
			if (cancelled)
				break;
			PcmConverter.bytesToShorts(ref, n, t);
			if (cancelled)
				break;
			mixPcm(s, t, n/2, p);
			if (cancelled)
				break;
			PcmConverter.shortsToBytes(s, n / 2, src);
			if (cancelled)
				break;

			FileUtils.writeChunk(finalWriter, src, n);
			n = FileUtils.readChunk(sourceReader, src);
		}

		sourceReader.close();
		soundRefReader.close();
		finalWriter.close();

		return flag;
	}

	@Override
	public void setResource(VoiceSample sm) {
		super.setResource(sm);

		mp3Name = FileNameUtils.getFileName(voiceSample.audioUrl);
		pcmName = mp3Name + ".pcm";
	}

	@Override
	public boolean process() {

		boolean ok  = false ;
		try {
			String s = StoragePaths.getInstance().getBgmDir();
			s += pcmName;

			// 0.4 is the background weight passed to mixPcm; any exception makes the result false.
			ok = mixFiles(sourcePath, s, targetPath, 0.4f);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("devuser", "混音出错：" + e.getMessage());

			ok = false;
		}
		
		return ok;
	}

	@Override
	public void load() {
		// 检查Mp3文件是否存在,如果存在则直接解码，否则下载
		String folder = StoragePaths.getInstance().getBgmDir();
		
		String f = folder + mp3Name;
		File file = new File(f);
		// An existing MP3 is decoded straight away; otherwise it is downloaded from audioUrl and
		// decoded after the download, and nothing happens when the URL is null.
		if (file.exists()) {
			// MP3文件存在，不需要下载，直接解码得到pcm文件
			Logger.log("VoiceModelClip", "MP3文件存在，不需要下载，直接解码");
			this.decodeFile(mp3Name, pcmName, folder);
		} else {
			Logger.log("VoiceModelClip", "MP3文件不存在，需要下载......");
			String url = voiceSample.audioUrl;
			if (url != null) {
				// 下载完后会自动解码。
				prepareFile(url, mp3Name, pcmName, folder);
			} 
		}
	}

	@Override
	public boolean isReady() {
		String paths = StoragePaths.getInstance().getBgmDir();
		paths += pcmName;

		return new File(paths).exists() && super.isReady();
	}

	@Override
	protected void onRelease() {
		
	}

}
