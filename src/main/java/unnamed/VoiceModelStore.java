/*
 * Caches voice model XML in SharedPreferences "com.iflytek.diyring.voicemodel.xml" under the key
 * "content". saveVoiceModel stores a result's raw response, and saveVoiceModelContent stores the
 * given text. loadVoiceModel puts the saved text into a byte stream for VoiceRoleResultParser. It
 * returns null when nothing was saved or parsing throws. Saving null text is a no-op that keeps
 * the previous content.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;

public class VoiceModelStore {

	public static final VoiceRoleResult loadVoiceModel(Context context) {
		SharedPreferences settings;

		settings = context.getSharedPreferences("com.iflytek.diyring.voicemodel.xml", Context.MODE_PRIVATE);

		String xml = settings.getString("content", null);

		VoiceRoleResult result = null;
		if (xml != null) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(xml.getBytes());

				VoiceRoleResultParser parser = new VoiceRoleResultParser();
				result = (VoiceRoleResult) parser.parse(out);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	public static final void saveVoiceModelContent(Context context, String xml) {
		if (xml == null) {
			// 不需要保存
			return;
		}

		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = context.getSharedPreferences("com.iflytek.diyring.voicemodel.xml",
				Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putString("content", xml);
		// commit() writes synchronously, so the content is stored before this method returns.
		editor.commit();
	}

	public static final void saveVoiceModel(Context context, VoiceRoleResult result) {
		saveVoiceModelContent(context, result.getRawResponse());
	}
}
