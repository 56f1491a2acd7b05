package unnamed;

/**
 * Receives the verification code that VerificationCodeMonitor reads from an incoming SMS.
 */
public interface HttpCallback {
	void onCodeReceived(String code);
}
