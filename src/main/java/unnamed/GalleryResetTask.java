/*
 * Runnable that clears a gallery's busy flag through the static setter and then calls update on
 * the same gallery.
 */
package unnamed;

import com.iflytek.control.MyGallery;

public class GalleryResetTask
    implements Runnable
{

    public GalleryResetTask(MyGallery mygallery)
    {
        this.gallery = mygallery;
    }

    public void run()
    {
        MyGallery.setBusy(gallery,false);
        gallery.update();
    }

    final MyGallery gallery;
}
