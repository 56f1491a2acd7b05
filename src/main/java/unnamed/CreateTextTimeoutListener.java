/*
 * Timeout callback for the text-ring progress dialog. It stops the entity's player and shows the
 * network-timeout toast on the entity's activity; the dialog and status arguments are not used.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.create.tts.BaseCreateTextEntity;

public class CreateTextTimeoutListener implements DialogTimeoutListener {

	private final BaseCreateTextEntity entity;
	
	public CreateTextTimeoutListener(BaseCreateTextEntity e) {
		this.entity = e;
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int status) {
		entity.getPlayerAndStop();
		Toast.makeText(this.entity.activity, R.string.network_timeout, Toast.LENGTH_LONG)
        	.show();
	}

}
