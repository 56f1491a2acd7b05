package unnamed;

import java.io.Serializable;

public class RingListSongItem implements Serializable {
    private String id;
    private String name;
    private String audioUrl;
    private String lyric;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setLyric(String lyricContent) {
        // Puts a newline before every '[', then trim drops the leading one: "[x]a[y]b" becomes
        // "[x]a\n[y]b". Null stays null.
        if (lyricContent != null)
            lyricContent = lyricContent.replaceAll("[\\[]", "\n[").trim();
        this.lyric = lyricContent;
    }
}
