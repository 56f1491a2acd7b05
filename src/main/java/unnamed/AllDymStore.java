/*
 * Keeps one DymListResponse on disk as XML in the app's private file
 * "com.iflytek.ringdiy.alldym.xml": saveAllDym writes the text from toXml(30, 0), and loadAllDym
 * parses that file back with DymListParser. Both methods close their stream in a finally block. A
 * missing file makes loadAllDym throw rather than return null. A null list, or a null result from
 * toXml, leaves the saved file untouched.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AllDymStore {

	public static final DymListResponse loadAllDym(Context context) throws IOException,
			XmlPullParserException {
		FileInputStream input = context.openFileInput("com.iflytek.ringdiy.alldym.xml");

		try {
			return (DymListResponse) new DymListParser().parse(input);
		} finally {
			input.close();
		}
	}

	public static final void saveAllDym(DymListResponse list, Context context) throws IOException {
		if (list == null) {
			return;
		}

		String xml = list.toXml(30, 0);
		if (xml != null) {
			FileOutputStream out = context.openFileOutput("com.iflytek.ringdiy.alldym.xml", Context.MODE_PRIVATE);
			try {
				out.write(xml.getBytes());
			} finally {
				out.close();
			}
		}
	}
}
