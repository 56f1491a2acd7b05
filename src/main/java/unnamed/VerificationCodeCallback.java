package unnamed;

/**
 * Receives the verification code that VerificationCodeMonitor reads from an incoming SMS.
 */
public interface VerificationCodeCallback {
	void onCodeReceived(String code);
}
