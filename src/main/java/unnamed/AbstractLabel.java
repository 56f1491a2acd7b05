/*
 * Base type whose subclasses supply a display string through getLabel.
 */
package unnamed;

public abstract class AbstractLabel {
	public abstract String getLabel();
}
