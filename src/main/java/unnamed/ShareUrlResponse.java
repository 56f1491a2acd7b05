package unnamed;

/**
 * 分享的 url 地址协议
 */
public class ShareUrlResponse extends ApiResult {
	/**
	 * Filled by CommonResultParser from the shareurl element. Stays null if the element is absent.
	 */
	public String shareUrl;
}
