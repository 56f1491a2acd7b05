/*
 * Converts lists of ShareItem to and from XML files in app-private storage. writeItems serializes
 * through serializeItems, which nests one item element per entry under an items root and writes
 * each field via writeTag; readItems and parseItems hand a file stream or an existing pull parser
 * to ItemParser. The read methods print errors and return null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ShareItemXml {

	private static String serializeItems(List items) throws IOException {
		// A null list gives null, which makes writeItems skip the file entirely.
		if (items == null)
			return null;
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("utf-8", true);
		serializer.startTag("", "items");
		for (int i = 0; i < items.size(); i++) {
			// Every element must be a ShareItem, or the cast throws ClassCastException.
			ShareItem item = (ShareItem) items.get(i);
			serializer.startTag("", "item");
			writeTag(serializer, item.getId(), "id");
			writeTag(serializer, item.getName(), "name");
			writeTag(serializer, item.getSelectedPic(), "selectedpic");
			writeTag(serializer, item.getUnselectedPic(), "unselectedpic");
			writeTag(serializer, item.getBindedPic(), "bindedpic");
			writeTag(serializer, item.getUnbindPic(), "unbindpic");
			writeTag(serializer, item.getUsername(), "username");
			// Ints are always written as decimal text, e.g. selectState 2 becomes
			// <selectstate>2</selectstate>; null strings produce no element, and the drawable id
			// fields are not written.
			writeTag(serializer, "" + item.getSelectState(), "selectstate");
			writeTag(serializer, "" + item.getBindState(), "bindstate");
			writeTag(serializer, item.getMinPlatform(), "minplatform");
			writeTag(serializer, "" + item.getMinApiLevel(), "minapilevel");
			writeTag(serializer, item.getUsId(), "usid");
			writeTag(serializer, item.getIconUrl(), "iconurl");
			serializer.endTag("", "item");
		}
		serializer.endTag("", "items");
		serializer.endDocument();
		return writer.toString();
	}

	/**
	 * 读取序列化的数据
	 * 
	 * @param ctx
	 * @param xmlPath
	 * @return
	 */
	public static List readItems(Context ctx, String xmlPath) {
		List items = null;
		try {
			// A missing file raises FileNotFoundException, which is an IOException, so it also
			// ends in a null result.
			FileInputStream inputStream = ctx.openFileInput(xmlPath);
			items = ItemParser.parseStream(inputStream);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * 读取xml解析数据
	 * 
	 * @param parser
	 * @return
	 */
	public static List parseItems(XmlPullParser parser) {
		List items = null;
		try {
			items = ItemParser.parseItems(parser);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * 保存列表项数据到本地
	 * 
	 * @param items
	 * @param ctx
	 * @param xmlPath
	 * @throws java.io.IOException
	 */
	public static void writeItems(List items, Context ctx, String xmlPath)
			throws IOException {
		String xml = serializeItems(items);
		if (xml != null) {
			// MODE_PRIVATE replaces any earlier content of the file rather than appending.
			OutputStream fos = ctx.openFileOutput(xmlPath,
					Context.MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(fos);
			writer.write(xml);
			writer.close();
			fos.close();
		}
	}

	/**
	 * 如果str存在，返回true，并且往里写入xml，else，return false，不做任何处理
	 * 
	 * @param serializer
	 * @param tag
	 * @param str
	 * @throws IOException
	 */
	private static boolean writeTag(XmlSerializer serializer, String str,
			String tag) throws IOException {
		// Takes the value before the tag name, the reverse of the parameter order in the comment
		// above.
		if (str != null) {
			serializer.startTag("", tag);
			serializer.text(str);
			serializer.endTag("", tag);
			return true;
		}
		return false;
	}
}
