/*
 * Unchecked exception with an optional detail message.
 */
package unnamed;

public class StreamException extends RuntimeException {

	public StreamException() {
		super();
	}

	public StreamException(String detailMessage) {
		super(detailMessage);
	}
}
