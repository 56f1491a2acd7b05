/*
 * Runs a clip's pipeline off the main thread: copy the source, let tasks prepare, normalize the
 * gain, run each task, then encode to MP3. Every stage reads name.tmp1 and writes name.tmp2, and
 * renameFile then moves tmp2 over tmp1. Cancellation is checked between steps, and any failure or
 * cancel jumps to the reporting and deletion at the end.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class ProcessThread extends Thread{
	
	@Override
	public void run() {
		// A null or empty task list ends the run with no callback and no cleanup.
		if(owner.tasks == null || owner.tasks.isEmpty()){
			return;
		}			

		int result = 0;
		String processedPath = owner.name + ".tmp1";
		String secondPath = owner.name + ".tmp2";
		// Breaking out of this block skips the remaining stages and encoding.
		work: {
		// An existing processed file means only encoding is left.
		if(!FileUtils.fileExists(owner.name)){				
			// Step.1 复制文件
			Logger.log("VoiceModelClip", "正在复制文件");
			try {
				owner.copyFile(owner.sourcePath, processedPath);
			} catch (IOException e) {
				break work;
			}
			if(owner.cancelled){
				break work;
			}
			
			// Step.2 执行 Prepare
			int tlen = owner.tasks.size();
			Logger.log("VoiceModelClip", "正在执行prepare");
			for(int i=0; i<tlen && !owner.cancelled; i++){
				ClipDownloadTask task = (ClipDownloadTask) owner.tasks.get(i);
				task.setPaths(processedPath, secondPath);
				if(task.isReady()) continue;
				
				Logger.log("VoiceModelClip", "正在执行prepare: " + i + " / " + tlen);					
				// This thread exits here with no cleanup. When onFinished is called, it starts a
				// new thread that repeats these steps.
				owner.postResult(task); // 执行 load
				return;
			}	
			if(owner.cancelled){
				break work;
			}
						
			// Step.3 正则化处理
			try{
				float energy = AudioGainAdjuster.readGain(processedPath);
				Logger.log("mroe", "原始文件的" + processedPath + "energy = " + energy);
				if(owner.cancelled){
					break work;
				}
				
				// A negative gain reading counts as failure.
				if(energy < 0){
					result = -1;
					break work;
				}
				Logger.log("VoiceModelClip", "正在进行能量规整");
				
				owner.normalizer = new AudioGainAdjuster();						
				owner.normalizer.applyGainAndDenoise(processedPath, secondPath, energy);		
				
				if(owner.cancelled){
					break work;
				}
				
				if(!renameFile(processedPath, secondPath)){
					result = -1;
					break work;
				}
				
				// Step.4 各个变声/混音等操作
				Logger.log("VoiceModelClip", "正在进行策略execute");
				for(int i=0; i<tlen && !owner.cancelled; i++){
					ClipDownloadTask task = (ClipDownloadTask) owner.tasks.get(i);
					Logger.log("VoiceModelClip", "正在进行策略execute: " + i + " / " + tlen);
					task.setPaths(processedPath, secondPath); // 输出作为下一步的输入
					if(task.process()){
						if(!renameFile(processedPath, secondPath)){
							result = -1;
							break;
						}
					}else{
						result = -1;
						break;
					}
				}	
				
				if(result != 0){
					break work;
				}
				
				File finnalFile = new File(owner.name);
				File processedFile = new File(processedPath);
				if(finnalFile.exists()){
					finnalFile.delete();
				}
				processedFile.renameTo(finnalFile);
				// Milliseconds from the byte count: 512000 bytes gives 512000*8000/256000 = 16000,
				// computed as a long before the int cast.
				owner.duration = (int)(finnalFile.length() * 1000 * 8 / 256000);
				Logger.log("VoiceModelClip", "duration = " + owner.duration);
			}catch(Exception ex){
				result = -1;
				break work;
			}
		}
			
		// Step.6 保存并完成
		if(!owner.cancelled){
			try{
				// Quality 1, or an already existing encoded file, needs no encoding.
				if(owner.quality == 1 || FileUtils.fileExists(owner.filePath)){					
					owner.notifyCreated();
					return;
				}
				Logger.log("VoiceModelClip", "正在编码");
				owner.encoder = new Mp3Writer();
				// Encoding to a .tmp name and then renaming means filePath appears only once it is
				// fully written.
				String encodedFile = owner.filePath+".tmp"; 
				owner.encoder.encodeToMp3(owner.name, encodedFile, 1, 16000, 16, 4096);
				if(!owner.cancelled){
					File finnalFile = new File(encodedFile);				
					if(finnalFile.renameTo(new File(owner.filePath))){
						Logger.log("VoiceModelClip", "完成");
						owner.notifyCreated();
						return;
					}
					result = -1;
				}
			}catch(IOException ex){
				ex.printStackTrace();
				result = -1;
			}
		}
		}
		if(result != 0 && !owner.cancelled){
			owner.notifyResult(result, false); // result only can be '-1'
		}
		
		// Reached on failure or cancel, so both outputs are deleted and isReady then returns
		// false.
		FileUtils.deleteFile(owner.name);
		FileUtils.deleteFile(owner.filePath);			
	}
	
	/**
	 * Deletes file1 and renames file2 to it, so the same two paths serve the next stage. Returns
	 * false when either file is missing.
	 */
	private boolean renameFile(String file1, String file2){
		File oldFile = new File(file1);
		File newFile = new File(file2);
		Logger.log("mroe", "file1 length = " + oldFile.length());
		Logger.log("mroe", "file2 length = " + newFile.length());
		if(oldFile.exists() && newFile.exists()){
			oldFile.delete();
			boolean result = newFile.renameTo(oldFile);
		    Logger.log("mroe", "after rename file2 length = " + oldFile.length());
			return result;
		}
		return false;
	}
	
	final ClipProcessor owner;		
	ProcessThread(ClipProcessor outer){
		owner = outer;
	}
	
}
