package unnamed;

/**
 * this interface declared a method to get base url
 * 
 *
 */
public interface BaseUrlProvider {
	/**
	 * UrlBuilder appends page names directly to this value, so it should end with a separator.
	 */
	String getBaseUrl();
}
