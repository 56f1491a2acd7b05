/*
 * Launches ring registration screens for a result: type 1 opens RegisterRingActivity with request
 * code 0, and any other type opens RegisterDiyRingActivity with request code 2, passing the type
 * as the "tag_ring_reg_type" extra. Each method returns 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.ui.RegisterDiyRingActivity;
import com.iflytek.ui.RegisterRingActivity;

public class RingRegisterLauncher {
	
	public static int startRegisterRing(Activity activity) {
			AccountSession.getInstance().getAccount();
			Intent intent = new Intent(activity, RegisterRingActivity.class);			
			activity.startActivityForResult(intent, 0);
			return 0;
	}
	public static int startRegister(Activity activity, int registerType) {
		if(registerType == 1) {
			return startRegisterRing(activity);
		} else {
			return startRegisterDiyRing(activity, registerType);
		}
	}
	
	public static int startRegisterDiyRing(Activity activity, int registerType) {
			AccountSession.getInstance().getAccount();
			Intent intent = new Intent(activity, RegisterDiyRingActivity.class);
			intent.putExtra("tag_ring_reg_type", registerType);
			activity.startActivityForResult(intent, 2);
			return 0;
	}
	
}
