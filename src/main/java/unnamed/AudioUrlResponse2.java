/*
 * Result object holding the audio URL that TextScriptParser reads from an audiourl element.
 */
package unnamed;

public class AudioUrlResponse2 extends ApiResult
{
	private String audioUrl = null;

	public String getAudioUrl()
	{
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl)
	{
		this.audioUrl = audioUrl;
	}
	
}
