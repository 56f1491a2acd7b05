/*
 * Chooses whether LoadHandler decodes bytes to a bitmap or passes them on.
 */
package unnamed;

public enum LoadType {
	Bitmap, Data;
}
