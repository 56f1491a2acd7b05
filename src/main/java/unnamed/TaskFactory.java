/*
 * Builds one processing task per voice sample of a role, choosing the task type from the sample's
 * action flags.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TaskFactory {
	public static final List createTasks(VoiceRole config, Context context){
		if(config == null || config.samples.isEmpty()){
			return null;
		}
		List tasks = new ArrayList();
		for(Object obj : config.samples){
			VoiceSample sample = (VoiceSample) obj;
			if(sample == null) continue;
			// The flags are tested in order and the first true one wins; a sample matching none is
			// skipped.
			ClipDownloadTask task = null;
			
			// 根据 action 来选择任务
			if (sample.isActionTwo()) {
				task = new Mp3ModelClip(context);						
			} else if (sample.isValidActionOne()){
				task = new VoiceChangeTask(context);						
			} else if (sample.isActionThree()){
				task = new SoundEffectClip(context,1);
			} else if (sample.isActionFour()){
				task = new SoundEffectClip(context,2);
			}	
			
			if(task != null){
				task.setResource(sample);
				tasks.add(task);
			}						
		}		
		// Returns null, not an empty list, when no task was built.
		return tasks.isEmpty() ? null : tasks;
	}

}
