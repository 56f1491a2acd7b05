/*
 * Applies one voice change to an audio file, chosen by parsing the sample's vcParam. Type 8
 * streams the data through a native effect, and type 7 adds echo. Types 1, 5 and 6 use fixed pitch
 * and tempo, and all other types derive them from the file's average frequency before calling the
 * native file-to-file changer. process() reads sourcePath and writes targetPath; load and
 * onRelease do nothing.
 */
package unnamed;

import android.content.Context;

import com.iflytek.voicechange.VoiceChanger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceChangeTask extends ClipDownloadTask
{
	/**
	 * Static, so changing it affects type 8 in every instance.
	 */
	public static int effectId = 1;
	
	public VoiceChangeTask(Context context) {
		super(context);
	}

	/***
	 * 根据原始文件平均频率和变声类型返回变声参数
	 * @param freq 平均频率[0,+∞]
	 * @param voiceChanged 变声类型 
	 * @return 变声参数
	 */
	public static VoiceParams computeParams(float freq, int voiceChanged){
		int tempo = 0;
		int semitone = -10;
		VoiceParams ret = new VoiceParams();
		ret.rateChange = 0;
		switch (voiceChanged) {
			case 2:{
				// Type 2 raises the pitch by 12*log2(400/freq) plus 0.5, cast to int and capped at
				// 15; freq 200 gives 12. A freq of zero or of at least 400 gives 15.
				if(freq != 0 && freq < 400){
					semitone = (int)(Math.log(400.0/freq) / Math.log(2) * 12 +0.5);
				}else{
					semitone = 15;
				}
				semitone = semitone>15?15:semitone;
				break;
			}
			
			case 3:{
				tempo = -5;
				// Type 3 also slows the tempo by 5 and pulls the pitch toward 90, with a floor of
				// -10. The cast truncates toward zero, so freq 180 gives -11.5, then -11, which
				// clamps to -10.
				semitone = freq != 0?(int)(Math.log(90.0/freq) / Math.log(2) * 12 +0.5):-10;
				semitone = semitone<-10?-10:semitone;
				break;
			}
			
			case 4:
				// Type 4 lowers voices above 180 toward 180 with a floor of -15; freq 360 gives
				// -11. At or below 180 it falls through to default.
				if(freq > 180){
					semitone = (int)(Math.log(180.0/freq) / Math.log(2) * 12 +0.5);
					semitone = semitone<-15?-15:semitone;
					break;
				}
			
			default:
				// Any other type keeps pitch and tempo unchanged; rateChange is always 0.
				semitone = 0;
				break;
		}
		
		ret.pitchSemitones = semitone;
		ret.tempoChange = tempo;
		return ret;
	}
	@Override
	public void load() {
	}
	@Override
	protected void onRelease() {
	}
	@Override
	public boolean process() {
		boolean result = false;
		if(sourcePath == null || voiceSample == null){
			return false;
		}
		
		VoiceParams params = new VoiceParams();
		int voiceChanged = -1;
		try{
			voiceChanged = Integer.parseInt(voiceSample.vcParam);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// An unparsable vcParam leaves -1, and the task fails.
		if(voiceChanged == -1){
			return false;
		}
		File sourceFile = new File(sourcePath);
		if(!sourceFile.exists()){
			return false;
		}
		File targetFile = new File(targetPath);
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			fin = new FileInputStream(sourceFile);
			// The target is deleted and reopened empty before any branch writes to it.
			FileUtils.deleteFile(targetPath);
			fout = new FileOutputStream(targetFile);
			int bytesRead;
			
			// Each chunk of up to 4096 bytes is changed in place by addEffect and then written
			// out.
			if(voiceChanged == 8){
				byte[] buffer = new byte[4096];
				bytesRead = fin.read(buffer);
				while(bytesRead>0 && !cancelled){
					VoiceChanger.addEffect(buffer, bytesRead, effectId);
					if(cancelled) break;
					fout.write(buffer, 0, bytesRead);
					if(!cancelled)
						bytesRead = fin.read(buffer);
					else
						break;
				}
			}else{
				if(voiceChanged == 7){
					if(!cancelled)
						VoiceChanger.addEcho(sourcePath, targetPath);
				}else{
					if(voiceChanged == 1){
						params.pitchSemitones = 7;
						params.tempoChange = 5;
						params.rateChange = 0;
					}else if(voiceChanged == 5){
						params.pitchSemitones = 0;
						params.tempoChange = 50;
						params.rateChange = 0;
					}else if(voiceChanged == 6){
						params.pitchSemitones = 0;
						params.tempoChange = -50;
						params.rateChange = 0;
					}else{
						float freq = VoiceChanger.getAvgFreqParamOnFile(sourcePath);
						params = computeParams(freq, voiceChanged);
						
						if(cancelled){
							if(fin!=null){
								fin.close();
							}
							if(fout!=null){
								fout.close();
							}
							return false;
						}
						if(fin!=null){
							fin.close();
						}
					}
					
					// The native call writes targetPath by its path; a negative return fails the
					// task.
					if(!cancelled){
						Logger.log("变声线程", "原始文件长度"+sourceFile.length());
						int ret = VoiceChanger.voiceChangeOnFile(sourcePath, targetPath, params.pitchSemitones, params.tempoChange);
						Logger.log("变声线程", "变声数据长度"+ret);
						if(ret<0){
							if(fin!=null){
								fin.close();
							}
							if(fout!=null){
								fout.close();
							}
							return false;
						}
					}
				}		
			}
			
			if(fin!=null){
				fin.close();
			}
			if(fout!=null){
				fout.close();
			}
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
		finally{
			// Covers the exception paths, which skip the explicit closes above.
			FileUtils.closeQuietly(fin);
			FileUtils.closeQuietly(fout);
		}
		return result;
	}

}
