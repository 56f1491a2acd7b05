/*
 * Mutable holder for a width and height, filled in pixels by DisplayUtils.
 */
package unnamed;

public class ScreenSize {
  public int width;
  public int height;
}
