package unnamed;

import android.content.Context;

public class UrlSource extends UrlBasedSource {
	private String url2;
	private Context context;
	private int sessionId = -1;
	
	public UrlSource(String url, Context ctx) {
		this.url2 = url;
		this.context = ctx;
	}
	
	public String getPath() {
		return url2;
	}
	
	/**
	 * The same only with an equal sessionId and a matching url2, ignoring case. url2 is separate
	 * from the inherited url that setTitle replaces.
	 */
	protected boolean isSameSource(MediaSource h) {
		if(h == null || !(h instanceof UrlSource))
			return false;
		
		UrlSource us = (UrlSource)h;
		if(this.sessionId != us.sessionId)
			return false;
		
		return this.url2 != null &&
			url2.equalsIgnoreCase(us.url2);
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
