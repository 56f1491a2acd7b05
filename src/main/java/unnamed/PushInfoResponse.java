package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects parsed push messages, filtered as they are added, together with the count value as raw
 * text.
 */
public class PushInfoResponse extends ApiResult{
	private String count;
	private List pushInfos = new ArrayList();
	
	/**
	 * Returns the live list, so changes made by callers show up in this response.
	 */
	public List getPushInfos() {
		return pushInfos;
	}

	public void setCount(String count) {
		this.count = count;
	}	
	
	public void addPushInfo(PushInfo info) {
		if (info != null) {
			// actionid 为 3001 且下载地址为空的 pushinfo 不加入列表
			boolean ignored = false;
			// The comparison is run on the literal, so a null actionId does not match and that
			// item is kept.
			if ( "3001".equalsIgnoreCase( info.getActionId() ) ) {
				String downloadUrl = info.getDownloadUrl();
				// trim makes a URL that is only whitespace count as empty.
				if ( ( downloadUrl == null ) || "".equals( downloadUrl.trim() ) ) {
					ignored = true;
				}
			}			
			if ( !ignored ) {
				this.pushInfos.add(info);				
			}
		}
	}	
}
