/*
 * Serializable record for one pushed message, filled field by field through setters by the
 * push-info parser. getTitle and getContent return an empty string instead of null. The other
 * getters may return null. isSpecialDisplayType classifies displayType.
 */
package unnamed;

import java.io.Serializable;

public class PushInfo implements Serializable {
	private String id;
	private String title;
	private String content;
	private String releaseTime;
	private String typeId;
	
	private String actionId;
	private String downloadUrl;
	private String displayType;
	
	/**
	 * Stays 0 unless setFlag is called; the parser shown never sets it.
	 */
	private int flag = 0;
	
	public PushInfo() {
		
	}
	
	public String getId() {
		return id;
	}
	
	public void setFlag ( int flag ) {
		this.flag = flag;
	}
	
	public void setId(String id) {
		this.id = (id);
	}

	public String getTitle() {
		// A missing title is reported as an empty string, so callers need no null check.
		if ( title == null ) {
			return "";
		}
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		if ( content == null ) {
			return "";
		}
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getActionId() {
		return actionId;
	}
	
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public boolean isSpecialDisplayType() {
		// True only for the exact strings "2" or "3"; a null displayType gives false.
		return "2".equals( displayType ) || "3".equals( displayType );
	}
	
	public void setDisplayType(String type) {
		this.displayType = type;
	}
}
