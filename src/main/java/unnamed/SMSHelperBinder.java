/*
 * Wraps an SMSHelperService in an Android Binder and keeps the service given to its constructor in
 * a final field.
 */
package unnamed;

import android.os.Binder;

import com.iflytek.ui.SMSHelperService;

public class SMSHelperBinder extends Binder {
	final SMSHelperService helperService;

	public SMSHelperBinder(SMSHelperService service) {
		helperService = service;
	}

}
