package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Sends a text message from the phone, split into parts when it is long. sentIntent, when given,
 * is fired for each part once it has been sent.
 */
public class SmsSender {

	public static void sendSms(Context context, PendingIntent sentIntent, String text, String to) {
		SmsManager manager = context.getSystemService(SmsManager.class);
		if (manager == null) {
			manager = SmsManager.getDefault();
		}
		ArrayList<String> parts = manager.divideMessage(text);
		if (parts.size() <= 1) {
			manager.sendTextMessage(to, null, text, sentIntent, null);
		} else {
			ArrayList<PendingIntent> sentIntents = null;
			if (sentIntent != null) {
				sentIntents = new ArrayList<PendingIntent>();
				for (int i = 0; i < parts.size(); i++) {
					sentIntents.add(sentIntent);
				}
			}
			manager.sendMultipartTextMessage(to, null, parts, sentIntents, null);
		}
	}
}
