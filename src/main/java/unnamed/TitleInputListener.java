package unnamed;

/**
 * Receives the text that DescriptionInputDialog's post button hands over.
 */
public interface TitleInputListener {
	void onTitleEntered(String title);
}
