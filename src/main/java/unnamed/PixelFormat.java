/*
 * Lists four pixel formats; the constants carry no fields or behavior.
 */
package unnamed;

public enum PixelFormat {
    RGB_565,
    ALPHA_8,
    ARGB_4444,
    ARGB_8888;
    
}
