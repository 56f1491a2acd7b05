/*
 * Result type that carries the returned audio address alongside the common status fields;
 * AudioUrlParser fills it in.
 */
package unnamed;

/**
 * 设置铃音的返回结果，含音频地址
 */
public class AudioUrlResponse extends ApiResult {

// ------------------------------ FIELDS ------------------------------
	private String audioUrl;

// --------------------- GETTER / SETTER METHODS ---------------------

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
