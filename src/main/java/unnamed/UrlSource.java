package unnamed;

import android.content.Context;

public class UrlSource extends UrlBasedSource {
	private String streamUrl;
	private Context context;
	private int sessionId = -1;
	
	public UrlSource(String url, Context ctx) {
		this.streamUrl = url;
		this.context = ctx;
	}
	
	public String getPath() {
		return streamUrl;
	}
	
	/**
	 * The same only with an equal sessionId and a matching streamUrl, ignoring case. streamUrl is separate
	 * from the inherited url that setTitle replaces.
	 */
	protected boolean isSameSource(MediaSource h) {
		if(h == null || !(h instanceof UrlSource))
			return false;
		
		UrlSource us = (UrlSource)h;
		if(this.sessionId != us.sessionId)
			return false;
		
		return this.streamUrl != null &&
			streamUrl.equalsIgnoreCase(us.streamUrl);
	}

	public MediaSourceType getType() {
		return MediaSourceType.Type_Url;
	}
	
	public MediaType getKind() {
		return MediaType.TypeNetMusic;
	}
	
	public boolean isStreaming() {
		return true;
	}
	
	/**
	 * Returns true on any network except Wifi. An unknown network name counts as Wifi, and without
	 * a context the result is true.
	 */
	public boolean isAllowedOnNetwork() {
		if(context != null) {
			String netType = NetworkUtil.getNetworkName(context);
			if(netType == null)
				netType = "Wifi";
			
			return !"Wifi".equalsIgnoreCase(netType.trim());
		}
		
		return true;
	}
	
	public boolean isRemote() {
		return true;
	}
}
