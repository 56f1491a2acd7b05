package unnamed;

/**
 * Looks at each incoming SMS that SmsMonitor sees; returns true when it has used the message.
 */
public interface SmsFilter {
	boolean accept(String body, String from);
}
