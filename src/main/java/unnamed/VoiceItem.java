/*
 * Voice entry that VoiceChangeAdapter draws from a resource path or a bitmap, depending on its
 * kind.
 */
package unnamed;

import android.graphics.Bitmap;

public interface VoiceItem
{
    int getKind();

    Bitmap getBitmap();

    int getId();

    void setBitmap(Bitmap bitmap);

    String getPath();

    String getTitle();
}
