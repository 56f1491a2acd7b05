/*
 * Contract for objects that offer one no-argument refresh call.
 */
package unnamed;

public interface Refreshable
{
	public void refresh();
}
