/*
 * ScriptBase.setTypeCode maps "0" to "3" onto Text through TTS; anything else gives Unknow.
 */
package unnamed;

public enum ScriptType {
	Unknow,
	Text,
	Record,
	SingTTS,
	TTS
}
