package unnamed;

/**
 * response holding a text
 * 
 *
 */
public class TextResponse extends ApiResult {
	/**
	 * Nothing in this class assigns text, so getText returns null until it is set elsewhere.
	 */
	private String text;
	
	public String getText(){
		return text;
	} 
}
