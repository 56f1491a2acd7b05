/*
 * Turns an XML reply into an ApiResult: the bytes are wrapped in a stream, read as UTF-8 by a
 * namespace-aware pull parser, and the text of recognised elements is copied into a new result.
 * Reading stops at the end of a result element or of the document.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML返回结果解析器
 */
public class XmlResultParser {

	/**
	 * XML字节数组解析返回
	 * 
	 * @param arrayOutputStream
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public ApiResult parse(ByteArrayOutputStream arrayOutputStream)
			throws IOException, XmlPullParserException {
		ByteArrayInputStream inputStream;
		inputStream = new ByteArrayInputStream(arrayOutputStream.toByteArray());
		return parse(inputStream);

	}

	/**
	 * 输入流解析
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public ApiResult parse(InputStream inputStream) throws IOException,
			XmlPullParserException {
		XmlPullParserFactory factory;
		factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		String inputEncoding = "utf-8";
		parser.setInput(inputStream, inputEncoding);
		return parseResult(parser);
	}

	/**
	 * 解析
	 * 
	 * @param parser
	 *            解析器
	 * @return ApiResult
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	protected ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		
		// Fields whose elements are absent stay null, so isSuccess and isFailure both return
		// false.
		ApiResult result = new ApiResult();
		int eventType;
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Text and other events have a null name here, which the literal-first comparisons
			// tolerate.
			String name = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				// status and returndesc must match in exact case, while returncode matches in any
				// case; later duplicates overwrite earlier values.
				if ("status".equals(name)) {
					String status =  XmlParserUtil.readElementText(parser, "status");
					result.setStatus(status);
				} else if ("returndesc".equals(name)) {
					String returndesc = XmlParserUtil.readElementText(parser, "returndesc");
					
					result.setReturnCode(returndesc);
				} else if ("returncode".equalsIgnoreCase(name)) {
					String returncode = XmlParserUtil.readElementText(parser, name);
					result.setReturnDesc(returncode);
				}
			}
			// Anything after the closing result tag is not read.
			if (eventType == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(name)) {
				break;
			}
			eventType = parser.next();
		}
		return result;
	}
}
