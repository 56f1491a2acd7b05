/*
 * Watches incoming SMS through an SmsMonitor and, while listening, extracts a numeric verification
 * code from messages whose sender is one of the logged-in account's SMS numbers, passing it to the
 * callback. startListening turns matching on and arms a one-hour timer that turns it off again
 * through ResetTimerTask and the handler. stopListening clears the flag, the stored code and the
 * timer. A code that arrives before a callback is set is delivered when setCallback is called.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeMonitor implements SmsFilter{

	public static VerificationCodeMonitor instance = null;

	/**
	 * Last extracted code; cleared by stopListening.
	 */
	private String code = null;

	private SmsMonitor smsObserver;

	private VerificationCodeCallback callback;

	private boolean listening = false;

	private Timer timer = null;

	private TimerTask timeoutTask = null;
	
	Handler handler = new Handler();
	
	public static VerificationCodeMonitor getInstance(){
		if (instance == null) {
			instance = new VerificationCodeMonitor();
		}
		return instance;
	}
	
	/**
	 * Turns every run of non-digits into a space and returns the first 6-digit group: "Your code:
	 * 123456" yields 123456. With no such group it returns the whole spaced string, so "Code 1234"
	 * yields " 1234".
	 */
	public static String extractCode(String str){  
        if (str != null) {  
            String trimmedStr = new String(str);  
            String tmpStr = trimmedStr.replaceAll("[^0-9]+", " ");  
            String[] resultArray = tmpStr.split(" ");  
            for (int i = 0; i < resultArray.length; i++) {  
                if (resultArray[i].length() == 6  )  
                    return resultArray[i];  
            }  
            return tmpStr;  
        }  
        return null;  
    }  
	
	
	/**
	 * Registers the SMS observer only once; later calls with another activity are ignored.
	 */
	public void register(Activity activity) {
		if (smsObserver == null) {
			smsObserver = new SmsMonitor();
			smsObserver.setFilter(this);
			smsObserver.register(activity);
		}
	}

	public void setCallback(VerificationCodeCallback callback) {
		this.callback = callback;
		if(code!=null && this.callback!=null){
			this.callback.onCodeReceived(code);
		}
	}

	/**
	 * Returns true only for a message from an account number that yields a non-blank code; any
	 * throwable is printed and treated as no match.
	 */
	@Override
	public boolean accept(String body, String from) {
		if (listening) {
			try {
				if (AccountSession.getInstance().isLoggedIn()) {
					List<String> downNums = AccountSession.getInstance().getAccount().getSmsDownNumbers();
					if (downNums != null && downNums.size() > 0) {
						// Removes a +86 prefix so the sender compares against numbers stored
						// without it.
						if(from.startsWith("+86")){
							from = from.substring(3);
						}
						boolean match = false;
						for (String num : downNums) {
							if (from.equals(num)) {
								match = true;
								break;
							}
						}

						if (match) {
							// The callback is called even when the extracted code is blank.
							code = extractCode(body);
							if (callback != null) {
								callback.onCodeReceived(code);
							}
							if (code != null && code.trim().length() > 0) {
								return true;
							} else {
								return false;
							}
						}
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		return false;
	}

	
	public void release(){
		stopListening();
		instance = null;
	}
	
	public void startListening() {
		// Cancels any earlier timer first so that only one timeout is pending.
		stopListening();
		listening = true;
		timer = new Timer();
		timeoutTask = new ResetTimerTask(this);
		// Timeout of 60 * 60 * 1000 ms, one hour.
		timer.schedule(timeoutTask, 60 * 60 * 1000); 
	}

	/**
	 * Timer.cancel drops the pending timeout task; clearing code means a later setCallback
	 * delivers nothing.
	 */
	public void stopListening() {
		listening = false;
		this.code = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
}
