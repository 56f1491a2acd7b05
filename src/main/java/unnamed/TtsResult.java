/*
 * Adds to the common reply the audio URL that TtsResultParser reads, which stays null if the reply
 * has no audiourl element.
 */
package unnamed;

public class TtsResult extends ApiResult {
    private String audioUrl = null;

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
