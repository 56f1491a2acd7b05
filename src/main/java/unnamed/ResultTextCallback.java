/*
 * Treats the result as a share-URL response, builds share text from it with value parsed as an
 * int, and queues that text as a reply when non-null. It always returns the fixed string given at
 * construction; a non-numeric value throws.
 */
package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class ResultTextCallback implements ResponseMessageParser {
	final BaseBLIViewEntity entity;
	final String value;
	final String result;
	public ResultTextCallback(BaseBLIViewEntity entity, String value, String result) {
		this.entity = entity;
		this.value = value;
		this.result = result;
	}
	
	@Override
	public String parseMessage(ApiResult result) {
		String reply = BaseBLIViewEntity.getShareText(entity, (ShareUrlResponse)result, Integer.parseInt(value));
		if (reply != null) {
			entity.sendReply(reply);
		}
		return this.result;
	}
	
}
