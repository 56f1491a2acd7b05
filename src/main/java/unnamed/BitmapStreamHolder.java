/*
 * Lazily created shared holder for one bitmap and one input stream, which release() frees
 * together.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class BitmapStreamHolder {
    public static BitmapStreamHolder instance = null;

    public static BitmapStreamHolder getInstance() {
        if (instance == null) {
            instance = new BitmapStreamHolder();
        }

        return instance;
    }

    public Bitmap bitmap;
    public InputStream stream;


    /**
     * Recycles and clears the bitmap, then closes and clears the stream. Both fields are
     * null-checked, so repeated calls do nothing more. If close throws, the error is only logged
     * and the stream field stays set.
     */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        try {
            if (stream != null) {
                stream.close();
                stream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
