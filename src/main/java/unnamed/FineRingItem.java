package unnamed;

import java.io.Serializable;

public class FineRingItem implements Serializable {
	private String id;
	private String dymId;
	private String type;
	private String picUrl;
	private String title;
	private String size;
	private String audioUrl;	
	private String downloadCount;
	
	private int likeCount;
	
	/**
	 * Parsing never sets this, so it starts false.
	 */
	private boolean selected = false;
	
	
	/**
	 * Adds the delta, so a negative value lowers the count. There is no bound check.
	 */
	public void addLikeCount(int likeCount) {
		this.likeCount += likeCount;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public String getId() {
		return this.id;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getDymId() {
		return dymId;
	}
	
	public void setDymId(String dymId) {
		this.dymId = dymId;
	}
	
	public String getType() {
		return this.type;
	}
	
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
		
	public String getPicUrl() {
		return this.picUrl;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return this.title;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getAudioUrl() {
		return audioUrl;
	}
	
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * A null or non-numeric count restarts from 0 and becomes "1"; "41" becomes "42".
	 * Integer.MAX_VALUE wraps to a negative number.
	 */
	public void incrementDownloadCount() {		
		int count = 0;
		try {
			count = Integer.parseInt(downloadCount);
		} catch(Exception x) {
		}
		
		++count;
		downloadCount = String.valueOf(count);
	}
	
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
	
	public int getLikeCount() {
		return likeCount;
	}

	/**
	 * Null or unparseable text sets 0, so a bad value never keeps the old count.
	 */
	public void setLikeCount( String likeCount ) {
		try {
			this.likeCount = Integer.parseInt(likeCount);
		} catch (Exception e) {
			this.likeCount = 0;
		}
	}
}
