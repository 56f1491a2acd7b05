/*
 * Constants that sources return from getKind and that players test in supportsType.
 */
package unnamed;

/**
 * 媒体元数据类目
 */
public enum MediaType {
	TypeTTS,
	TypeNetMusic,
	TypeLocalMusic,
	TypeResMusic,
	TypePCM,
	TypeAssets
}
