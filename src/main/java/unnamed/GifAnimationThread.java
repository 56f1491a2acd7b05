/*
 * Background loop that advances a GifView's animation. While the view is playing and the thread is
 * not interrupted, it takes the parser's next frame, stores it on the view, posts a message to the
 * view's frame handler and sleeps for the frame's delay. It ends when there is no parser or
 * handler, when playing stops, or when it is interrupted.
 */
package unnamed;

import android.os.Message;

import com.iflytek.control.GifView;

public class GifAnimationThread extends Thread {
    final GifView gifView;

    public GifAnimationThread(GifView gifView, GifHandler gifHandler) {
        this(gifView);
    }

    private GifAnimationThread(GifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public void run() {
        if (GifView.getParser(gifView) != null) {
            while (GifView.isPlaying(gifView) && !isInterrupted()) {
                BitmapEntry entry = GifView.getParser(gifView).nextBitmap();
                if (!GifView.isFinished(gifView) && entry != null) {
                    GifView.setCurrentFrame(gifView, entry.bitmap);
                    // The entry's position field serves as the delay in milliseconds. For example,
                    // 100 keeps this frame up for 100 ms.
                    long sleepMs = entry.position;
                    if (GifView.getFrameHandler(gifView) == null) {
                        return;
                    }
                    Message m = GifView.getFrameHandler(gifView).obtainMessage();
                    GifView.getFrameHandler(gifView).sendMessage(m);
                    try {
                        Thread.sleep(sleepMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // When the view reports finished or the parser has no frame, the loop polls
                    // again after 10 ms.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            }
        }
    }
}
