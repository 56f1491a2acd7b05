/*
 * Shows GIF frames in an ImageView. A decoder reports readiness through onStateChanged, which
 * either caches the first frame and posts to frameHandler or starts a GifAnimationThread,
 * depending on decodeMode and the frame count. The static accessors expose the private parser,
 * frame, flags, decoder and handler to other classes, and GifHandler and GifAnimationThread are
 * each built with this view. Setting a bitmap or resource from outside goes through setFrame or
 * setImageResource, both of which stop playback.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.BitmapFilter;
import unnamed.FrameCallback;
import unnamed.GifAnimationThread;
import unnamed.GifFrameDecoder;
import unnamed.GifHandler;
import unnamed.Logger;
import unnamed.SaveMode;
import unnamed.StateListener;

public class GifView extends ImageView implements StateListener {
   private GifFrameDecoder parser = null;
   private Bitmap currentFrame = null;
   private boolean playing = false;
   private boolean finished = false;
   private GifAnimationThread decodeThread = null;
   private SaveMode decodeMode = SaveMode.SYNC_DECODER;
   private Handler frameHandler = new GifHandler(this);
   private BitmapFilter decoder;
   private FrameCallback callback;

   public GifView(Context context) {
      super(context);
   }

   public GifView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public GifView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public static GifFrameDecoder getParser(GifView view) {
      return view.parser;
   }

   /**
    * Stores and returns the same bitmap, so a caller can assign and use it in one expression.
    */
   public static Bitmap setCurrentFrame(GifView view, Bitmap currentFrame2) {
      view.currentFrame = currentFrame2;
      return currentFrame2;
   }

   public static Bitmap getCurrentFrame(GifView view) {
      return view.currentFrame;
   }

   /**
    * Posts an empty message; what follows is decided by GifHandler.
    */
   private void notifyFrameReady() {
      if (frameHandler != null) {
         Message message = frameHandler.obtainMessage();
         frameHandler.sendMessage(message);
      }
   }

   public static BitmapFilter getDecoder(GifView view) {
      return view.decoder;
   }

   public static boolean isPlaying(GifView view) {
      return view.playing;
   }

   public static boolean isFinished(GifView view) {
      return view.finished;
   }

   public static Handler getFrameHandler(GifView view) {
      return view.frameHandler;
   }

   /**
    * The parser, if any, is recycled before the flag is cleared and the thread interrupted; any
    * exception from these steps is only printed.
    */
   public void stopPlayback() {
      try {
         if (parser != null) {
            parser.recycle();
         }
         playing = false;
         if (decodeThread != null) {
            decodeThread.interrupt();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // A collection is requested after every stop, even when no parser or thread existed.
      System.gc();
   }

   /**
    * A null bitmap is only logged and is still passed on, which clears the image. cancelPlayback
    * then stops decoding, and dispatchEvent runs the callback when one is set.
    */
   public void setFrame(Bitmap bitmap, boolean cancelPlayback, boolean dispatchEvent) {
      if (bitmap == null) {
         Logger.log("jdoe", "bitmap is null");
      }
      super.setImageBitmap(bitmap);
      if (cancelPlayback) {
         stopPlayback();
      }
      if (dispatchEvent) {
         if (callback != null) {
            callback.invoke();
         }
      }
   }

   @Override
   public void onStateChanged(boolean fileReady, int totalFrames) {
      if (fileReady) {
         if (parser != null) {
            switch (decodeMode) {
               case SYNC_DECODER:
                  if (totalFrames == 1) {
                     currentFrame = parser.getFirstFrame();
                     notifyFrameReady();
                  } else if (totalFrames == -1) {
                     notifyFrameReady(); // 错误提示
                  } else {
                     // decodeThread is assigned only in this method and never reset to null, so a
                     // view starts at most one GifAnimationThread and a stopped one is not
                     // replaced.
                     if (decodeThread == null) {
                        decodeThread = new GifAnimationThread(this, null);
                        decodeThread.start();
                     }
                  }
                  break;
               // COVER caches the first frame for a single frame. For -1 it starts playback only
               // when the parser holds more than one frame, and it ignores other counts.
               case COVER:
                  if (totalFrames == 1) {
                     currentFrame = parser.getFirstFrame();
                     notifyFrameReady();
                  } else if (totalFrames == -1) {
                     if (parser.getFrameCount() > 1) {
                        if (decodeThread == null) {
                           decodeThread = new GifAnimationThread(this, null);
                           decodeThread.start();
                        }
                     } else {
                        notifyFrameReady();
                     }
                  }
                  break;
               case WAIT_FINISH:

                  // WAIT_FINISH reacts only to -1, with the same frame-count check as COVER.
                  if (totalFrames == -1) {
                     if (parser.getFrameCount() > 1) {
                        // This thread is stored in decodeThread under the same single-thread guard.
                        if (decodeThread == null) {
                           decodeThread = new GifAnimationThread(this, null);
                           decodeThread.start();
                        }
                     } else {
                        notifyFrameReady();
                     }
                  }

                  break;
               default:
                  break;
            }

         } else {
            Logger.log("gif", "parse error");
         }
      }
   }

   @Override
   public void setImageBitmap(Bitmap bitmap) {
      // Every external bitmap goes through setFrame with playback cancelled and no callback.
      setFrame(bitmap, true, false);
   }

   @Override
   public void setImageResource(int resId) {
      super.setImageResource(resId);
      stopPlayback();
   }
}
