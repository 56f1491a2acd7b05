/*
 * The result of a voice-model query. It holds the parsed voice roles and the raw reply text, plus
 * the action codes 0 to 4 that VoiceSample compares against.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoleResult extends ApiResult {
	/**
	 * These codes are public static and not final, so any code can reassign them and change what
	 * VoiceSample matches.
	 */
	public static String ACTION_TYPE_0 = "0";
	public static String ACTION_TYPE_1 = "1";
	public static String ACTION_TYPE_2 = "2";
	public static String ACTION_TYPE_3 = "3";
	public static String ACTION_TYPE_4 = "4";

	private String rawResponse;

	public String getRawResponse() {
		return rawResponse;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	/**
	 * addVoiceRole skips null, and getVoiceRoles returns this list itself rather than a copy.
	 */
	List voiceRoles = new ArrayList();

	public void addVoiceRole(VoiceRole role) {
		if (role != null) {
			voiceRoles.add(role);
		}
	}

	public List getVoiceRoles() {
		return voiceRoles;
	}

	public int getVoiceRoleCount() {
		return voiceRoles.size();
	}
}
