package unnamed;

import android.content.Context;

public class ConfigHolder {

	public static VoiceSkinResponse config;

	/**
	 * The value sits in one static field, so every caller shares it whatever context is passed.
	 */
	public static final VoiceSkinResponse getConfig(Context ctxt){
		return config;
	}
	
	public static final void setConfig(VoiceSkinResponse cfg, Context ctxt){
		config = cfg;
	}
}
