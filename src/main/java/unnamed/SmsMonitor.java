package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands every incoming SMS (sender and the whole text of a multi-part message) to its filter. It
 * listens from register on, for the life of the app.
 */
public class SmsMonitor extends BroadcastReceiver {

	private SmsFilter filter;

	public void setFilter(SmsFilter filter) {
		this.filter = filter;
	}

	public void register(Activity activity) {
		IntentFilter intentFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		activity.getApplicationContext().registerReceiver(this, intentFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (filter == null || messages == null || messages.length == 0) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		String from = messages[0] == null ? null : messages[0].getOriginatingAddress();
		if (from != null && filter.accept(body.toString(), from) && isOrderedBroadcast()) {
			abortBroadcast();
		}
	}
}
