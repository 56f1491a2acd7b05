/*
 * Holds an API result plus a captcha image: the text given to setImageData is decoded with
 * Base64Util, then turned into an Android Bitmap that is kept next to the raw text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CaptchaResult extends ApiResult {
    private Bitmap bitmap;
    private String imageData;

    public void setImageData(String data) {
        this.imageData = data;
        if (this.imageData != null) {
            try {
                // The earlier bitmap is recycled before a new one is decoded, so calling
                // setImageData twice frees the old pixels. A null argument clears imageData but
                // leaves the old bitmap in place.
                if (this.bitmap != null) {
                    this.bitmap.recycle();
                    this.bitmap = null;
                }
                byte[] dataArray = Base64Util.decode(this.imageData.getBytes());
                this.bitmap = BitmapFactory.decodeByteArray(dataArray, 0, dataArray.length);
            } catch (Exception ex) {
                ex.printStackTrace();
                // On any decode failure the bitmap ends up null rather than holding a recycled
                // one.
                this.bitmap = null;
            }
        }
    }
}
