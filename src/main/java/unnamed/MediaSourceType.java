/*
 * Constants that media sources return from getType to name their source type.
 */
package unnamed;

public enum MediaSourceType {
	Type_TTS,
	Type_TTS2,
	Type_Res,
	Type_Network,
	Type_Url,
	Type_Local,
	Type_PCM,
	Type_MultiPCM,
	Type_Assets
}
