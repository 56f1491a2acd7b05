/*
 * One piece of text with a flag that says whether to join it to its neighbour with a space.
 */
package unnamed;

import java.io.Serializable;

/*
 *  文本块中的一段文本
 */
public class TextSegment implements Serializable {
	private String text;
	private String spaced;
	
	public String getText() {
		return text;
	}
	
	/*
	 *  是否在分段的文本之间添加空格。
	 *  1：与同为 1 的前一段文本之间添加空格
	 *  其他：不添加空格
	 */
	public boolean isSpaced() {
		// A null or any other value gives false.
		return "1".equalsIgnoreCase(spaced);
	}
}
