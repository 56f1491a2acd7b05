package unnamed;

/**
 * Base for playable sources. The defaults describe a non-streaming, non-seekable, non-remote
 * source allowed on any network.
 */
public abstract class MediaSource {
	private Object tag;
	
	public void setTag(Object x) {
		tag = x;
	}
	
	public void setTitle(String title) {
		
	}
	
	public abstract MediaSourceType getType();
	
	/**
	 * Kind of media this source provides.
	 */
	public abstract MediaType getKind();
	
	public Object getTag() {
		return tag;
	}
	
	public boolean isStreaming() {
		return false;
	}
	
	public boolean isSeekable() {
		return false;
	}
	
	public boolean isAllowedOnNetwork() {
		return true;
	}
	
	public boolean isRemote() {
		return false;
	}
	
	/**
	 * Whether the given source of the same type refers to the same media.
	 */
	protected abstract boolean isSameSource(MediaSource h);
	
	public String getUrl() {
		return null;
	}
	
	/**
	 * A null source never matches. isSameSource is only consulted once both types are equal.
	 */
	public boolean matches(MediaSource h) {
		if(h == null || getType() != h.getType())
			return false; 
		
		return this.isSameSource(h);
	}
}
