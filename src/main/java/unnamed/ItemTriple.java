/*
 * Groups three public strings with no behavior of their own.
 */
package unnamed;

public class ItemTriple {
	public String first;
	public String second;
	public String third;
}
