/*
 * Supplies a fixed default screen width of 480.
 */
package unnamed;

public class ScreenConstants {
    public static int getDefaultWidth() {
        return 480;
    }
}
