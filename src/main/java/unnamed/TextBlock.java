/*
 * A titled block of text made of TextSegment pieces. joinSegments combines them into one string.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TextBlock implements Serializable {
	private String title;
	private List segments = new ArrayList();
	
	/*
	 *  一段文本块的标题
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * Returns null when there are no segments. Segments that are null or have null text are
	 * skipped. A space is inserted only when both the current and the previous segment are spaced.
	 * For example, "a"(1), "b"(1), "c"(0) gives "a bc".
	 */
	public String joinSegments() {
		String text = null;
		
		if(segments != null  && segments.size() > 0) {
			StringBuilder b = new StringBuilder();
			TextSegment s;
			
			for(int i = 0; i < segments.size(); ++i) {
				s = (TextSegment) segments.get(i);								
				if(s == null || s.getText() == null) {
					continue;
				}				
				
				if(i>=1) {
					TextSegment prev = (TextSegment)segments.get(i - 1);
					// The previous segment is checked even if its text was null and it was
					// skipped. A spaced predecessor with no text can therefore still add a leading
					// space.
					if(prev!=null && s.isSpaced() && prev.isSpaced()) {
						b.append(" ");
					}
				}				
				b.append(s.getText());
			}	
			
			text = b.toString();
		}
		
		return text;
	}
}
