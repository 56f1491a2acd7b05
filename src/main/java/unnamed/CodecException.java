package unnamed;

/**
 * Unchecked, so a failed decoder can be reported from a constructor without throws clauses.
 */
public class CodecException extends RuntimeException {

	public CodecException(String detailMessage) {
		super(detailMessage);
	}
}
