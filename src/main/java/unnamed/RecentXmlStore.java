/*
 * Saves and loads the recent-items list as XML in a fixed app-private file, using toXml to write
 * and StorableScriptListParser to read.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RecentXmlStore {

	public static final StorableScriptListResult loadRecent(Context ctx)
			throws IOException, XmlPullParserException {
		// openFileInput throws FileNotFoundException when nothing has been saved yet, and that
		// reaches the caller.
		FileInputStream _fis = ctx
				.openFileInput("com.iflytek.ringdiyclient.recent.xml");
		
		try {
			return (StorableScriptListResult) new StorableScriptListParser().parse(_fis);
		} finally {
			_fis.close();
		}
	}

	public static final void saveRecent(StorableScriptListResult _listResult,
			Context ctx) throws IOException {
		if (_listResult != null) {
			// 最多30个
			String _xml = _listResult.toXml(30, 0);
			// A null list or null XML writes nothing, leaving any earlier file intact.
			if (_xml != null) {
				FileOutputStream _os = ctx.openFileOutput(
						"com.iflytek.ringdiyclient.recent.xml",
						Context.MODE_PRIVATE);
				try {
					_os.write(_xml.getBytes());
				} finally {
					_os.close();
				}
			}
		}
	}

}
