/*
 * Turns a successful result into text; SetRingBusiness needs one before sending.
 */
package unnamed;

public interface ResponseMessageParser {
	
	String parseMessage(ApiResult result);

}
