/*
 * Persists one StorableScriptListResult as XML in the private file
 * "com.iflytek.ringdiyclient.hot.xml". save writes the text from toXml(30, 0) and skips a null
 * result or null text. load parses the file with StorableScriptListParser and throws when the file
 * does not exist.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class HotListStore {
	public static final StorableScriptListResult load(Context context) throws IOException,
			XmlPullParserException {
		FileInputStream input = context.openFileInput("com.iflytek.ringdiyclient.hot.xml");
		return (StorableScriptListResult) new StorableScriptListParser().parse(input);
	}

	public static final void save(StorableScriptListResult result, Context c) throws IOException {
		if (result == null) {
			return;
		}
		String xml = result.toXml(30, 0);
		if (xml != null) {
			FileOutputStream out = c.openFileOutput("com.iflytek.ringdiyclient.hot.xml", Context.MODE_PRIVATE);
			try {
				out.write(xml.getBytes());
			} finally {
				out.close();
			}
		}
	}
}
