package unnamed;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class VoiceSkinHolder {

	public static VoiceSkinResponse config;

	/**
	 * The value sits in one static field, so every caller shares it whatever context is passed.
	 */
	public static final VoiceSkinResponse getConfig(Context ctxt) throws XmlPullParserException, IOException {
		return config;
	}
	
	public static final void setConfig(VoiceSkinResponse cfg, Context ctxt) throws IOException {
		config = cfg;
	}
}
