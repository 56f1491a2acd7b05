package unnamed;

import java.util.List;

/**
 * Supplies LyricsPlayer with the LyricLine entries around a line: from is the current line and
 * count the number of lines wanted on each side of it.
 */
public interface LyricsSource {
	List getLines(int from, int count);
}
