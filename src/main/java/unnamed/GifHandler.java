/*
 * Advances a GifView on the main looper. Each message takes the view's current frame, or the
 * parser's first frame when none is set, passes it through the view's decoder if there is one, and
 * shows the result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.iflytek.control.GifView;

public class GifHandler extends Handler{

	final GifView view;
	
	public GifHandler(GifView view){
		this.view = view;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
      if (GifView.getParser(view) != null)
      {
        if (GifView.getCurrentFrame(view) == null) {
        	GifView.setCurrentFrame(view, GifView.getParser(view).getFirstFrame());
        }
        if (GifView.getCurrentFrame(view) != null)
        {
          if (GifView.getDecoder(view) != null)
          {
            Bitmap b = GifView.getDecoder(view).transformBitmap(GifView.getCurrentFrame(view));
            if (b != null) {
              // The old frame is recycled only when the decoder returned a bitmap, which then
              // replaces it as the current frame.
              GifView.getCurrentFrame(view).recycle();
              System.gc();
              GifView.setCurrentFrame(view, b);
            }
          }
          if (GifView.getCurrentFrame(view) != null)
            view.setFrame(GifView.getCurrentFrame(view), false, true);
        }
      }
		
	}
	
}
