/*
 * When a timeout progress dialog expires, resumes the entity's playback and shows a long
 * network-timeout toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class TimeoutListener implements DialogTimeoutListener
{
	final BaseBLIViewEntity entity;

	public TimeoutListener(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void onTimeout(TimeoutProgressDialog loading, int what)
	{
		entity.resumePlayback();
		Toast.makeText(entity.context, R.string.network_timeout, Toast.LENGTH_LONG).show();
	}
}
