/*
 * Pauses the player service and marks it suspended when a call rings or is answered. When the call
 * ends, it clears the suspension and applies the service's pending action.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.player.PlayerService;

public class PhoneCallListener extends PhoneStateListener {
	final PlayerService service;
	
	public PhoneCallListener(PlayerService service) {
		this.service = service;
	}
	
	public void onCallStateChanged (int state, String incomingNumber)
	{
		switch (state)
		{
		// in call
		case TelephonyManager.CALL_STATE_OFFHOOK :
			PlayerService.setSuspended(service, true);
			service.pause();
			break;
		// incoming call
		case TelephonyManager.CALL_STATE_RINGING :
			PlayerService.setSuspended(service, true);
			service.pause();
			break;
		// finished
		case TelephonyManager.CALL_STATE_IDLE:
			PlayerService.setSuspended(service, false);
			service.applyPendingAction();
			break;
		}
		// Any other state changes nothing here before the base handler runs.
		super.onCallStateChanged (state, incomingNumber);
	}
}
