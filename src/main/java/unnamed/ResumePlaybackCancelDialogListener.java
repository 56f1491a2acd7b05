package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class ResumePlaybackCancelDialogListener implements DialogInterface.OnCancelListener
{
	final BaseBLIViewEntity entity;

	public ResumePlaybackCancelDialogListener(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Cancelling the dialog resumes playback, as a timeout does.
		entity.resumePlayback();
	}
}
