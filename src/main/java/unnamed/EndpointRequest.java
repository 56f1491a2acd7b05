/*
 * HTTP request bound to one endpoint: its URL comes from the session manager's page-URL builder,
 * and the response bytes go to an XmlResultParser.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 端点请求
 */
public class EndpointRequest extends HttpRequest {


	private String endpoint;
	private XmlResultParser parser;

	/**
	 * 构造函数
	 * 
	 * @param endpoint
	 *            服务端地址
	 * @param parser
	 *            解析器
	 */
	public EndpointRequest(String endpoint, XmlResultParser parser) {
		this.endpoint = endpoint;
		this.parser = parser;
	}

	/**
	 * 解析器返回
	 * 
	 * @param arrayOutputStream
	 * @return ApiResult
	 */
	@Override
	protected ApiResult parseResponse(
			ByteArrayOutputStream arrayOutputStream) {
		try {

			return parser.parse(arrayOutputStream);

		} catch (XmlPullParserException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		// Any parse failure yields null, which HttpRequest still hands to its listener as the
		// result.
		return null;
	}

	@Override
	protected String buildUrl(BaseRequest baseRequest, String path) {
		// The last String argument of execute arrives here as path.
		return AccountSession.getInstance().getManager().buildPageUrl(this.endpoint, path);
	}
}
