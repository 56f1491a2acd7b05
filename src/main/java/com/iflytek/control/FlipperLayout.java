/*
 * Slides the child at index 1 sideways over the child at index 0 by animating child 1's scroll
 * offset, leaving a strip edgeWidth wide of it on screen when open. flip opens it to either side,
 * and resetContent closes it. A tap on the exposed strip also closes it, and a gesture that starts
 * in an edge zone settles open or closed on release. One Scroller drives all motion, and
 * computeScroll copies its offsets to child 1 on each frame. The fields opened, scrollState,
 * edgeTouch and pendingReset carry a gesture's state from dispatchTouchEvent into
 * onInterceptTouchEvent and onTouchEvent, and every path reads getChildAt(1), so two children must
 * be present.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class FlipperLayout extends ViewGroup {
   private Scroller scroller;
   /**
    * 56dp in pixels, used both as the touch zone at each side and as the width of content left
    * visible when open; at density 3.0 this is 168 px.
    */
   private int edgeWidth;
   private int direction = 0;
   /**
    * 0 after flip(0), 2 after flip(1), 1 when closed; only the value 2 changes how ACTION_DOWN is
    * hit-tested.
    */
   private int scrollState = 1;
   private int opened = 0;
   /**
    * 1 while the Scroller was still running at the last check, which blocks new flips and new
    * gestures.
    */
   private int scrolling = 0;
   /**
    * 1 when the current gesture began in an edge zone, the only case in which a release moves the
    * content.
    */
   private int edgeTouch = 0;
   /**
    * Horizontal velocity in pixels per second, captured at release and compared with ±2000 in
    * onTouchEvent.
    */
   private int flingVelocity = 0;

   private boolean pendingReset = false;

   public FlipperLayout(Context context) {
      super(context);
      this.scroller = new Scroller(context);
      this.edgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
   }

   public FlipperLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.scroller = new Scroller(context);
      this.edgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
   }

   public FlipperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.scroller = new Scroller(context);
      this.edgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
   }

   private VelocityTracker velocityTracker;

   private void trackVelocity(MotionEvent event) {
      if (velocityTracker == null) {
         velocityTracker = VelocityTracker.obtain();
      }

      velocityTracker.addMovement(event);
   }

   /**
    * After recycling, the next trackVelocity obtains a fresh tracker.
    */
   private void releaseVelocityTracker() {
      if (velocityTracker != null) {
         velocityTracker.recycle();
         velocityTracker = null;
      }
   }

   /**
    * Ignored while an animation is still running. Direction 0 moves the content right until
    * scrollX is -(width - edgeWidth), and direction 1 moves it left to width - edgeWidth. Any
    * other value only marks it opened. Example: width 1080 and edgeWidth 168 from scrollX 0 make
    * flip(0) scroll by -912 over 500 ms.
    */
   public void flip(int direction) {
      this.direction = direction;
      this.scrolling = this.scroller.isFinished() ? 0 : 1;
      if (scrolling == 0) {
         opened = 1;

         switch (direction) {
            case 0: {
               scroller.startScroll(getChildAt(1).getScrollX(), 0, -(getWidth() - Math.abs(getChildAt(1).getScrollX()) - edgeWidth), 0, 500);
               scrollState = 0;
               break;
            }
            case 1: {
               scroller.startScroll(getChildAt(1).getScrollX(), 0, getWidth() - edgeWidth - getChildAt(1).getScrollX(), 0, 500);
               scrollState = 2;
               break;
            }
         }

         invalidate();
      }
   }

   /**
    * The closing scroll starts before the swap, and computeScroll targets whatever sits at index
    * 1, so the rest of that animation moves the new view.
    */
   public void resetContent(View newView) {
      scrollState = 1;
      opened = 0;
      scroller.startScroll(getChildAt(1).getScrollX(), 0, -getChildAt(1).getScrollX(), 0, 500);
      invalidate();
      replaceContent(newView);
   }

   public boolean isFlipped() {
      return opened != 0;
   }

   /**
    * The new view takes this layout's own LayoutParams at index 1; index 0 is left as it is.
    */
   public void replaceContent(View newView) {
      removeViewAt(1);
      addView(newView, 1, getLayoutParams());
   }

   /**
    * While the Scroller still yields offsets, the current one is applied to child 1 and another
    * frame is requested, so an animation keeps stepping until it finishes.
    */
   @Override
   public void computeScroll() {
      super.computeScroll();
      if (scroller.computeScrollOffset()) {
         getChildAt(1).scrollTo(scroller.getCurrX(), scroller.getCurrY());
         postInvalidate();
      }
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      boolean valie = false;
      trackVelocity(event);
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN: {
            scrolling = scroller.isFinished() ? 0 : 1;

            if (scrolling == 0) {
               int x = (int) event.getX();
               int w = getWidth();

               // With the content moved left by flip(1), its visible strip is at the left, so a
               // down within edgeWidth of x = 0 claims the gesture and schedules a close.
               if (scrollState == 2) {
                  if (x <= edgeWidth) {
                     pendingReset = true;
                     edgeTouch = 1;
                  } else {
                     pendingReset = false;
                     edgeTouch = 0;
                  }
               } else if ((x <= edgeWidth && opened == 0 && scrolling == 0) || (x >= w - edgeWidth && opened == 1 && scrolling == 0)) {
                  if (opened == 1) {
                     pendingReset = true;
                  }
                  edgeTouch = 1;
               } else {
                  pendingReset = false;
                  edgeTouch = 0;
               }
            } else {
               // Returning false on ACTION_DOWN declines the whole gesture, so none of its later
               // events reach this view.
               return valie;
            }
            break;
         }
         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP: {
            // Velocity is read before super.dispatchTouchEvent because onTouchEvent uses
            // flingVelocity during that call.
            velocityTracker.computeCurrentVelocity(1000);
            flingVelocity = (int) velocityTracker.getXVelocity();
            releaseVelocityTracker();
            valie = super.dispatchTouchEvent(event);
            // This runs after onTouchEvent has seen the release, and its startScroll replaces any
            // settle animation begun there, so a tap on the exposed strip always closes.
            if (pendingReset) {
               pendingReset = false;
               opened = 0;
               scroller.startScroll(getChildAt(1).getScrollX(), 0, -getChildAt(1).getScrollX(), 0, 500);
               invalidate();
               scrollState = 1;
            }
            return valie;
         }
      }

      valie = super.dispatchTouchEvent(event);
      return valie;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      boolean valie = false;
      trackVelocity(event);
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN: {
            scrolling = scroller.isFinished() ? 0 : 1;
            if (scrolling == 1) {
               return valie;
            }

            break;
         }
         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP: {
            releaseVelocityTracker();
            // Intercepting the release of an edge gesture on opened content makes the framework
            // send the child ACTION_CANCEL, so the tap does not click through.
            if (edgeTouch == 1) {
               if (opened == 1) {
                  return true;
               }
            }
            break;
         }
      }
      valie = super.onInterceptTouchEvent(event);
      return valie;
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      // Every child is placed at the top-left at its measured size, so children stack and
      // horizontal position comes only from scrollX.
      for (int i = 0; i < getChildCount(); i++) {
         View child = getChildAt(i);
         int mh = child.getMeasuredHeight();
         char offset = 0;

         child.layout(0, offset, child.getMeasuredWidth(), offset + mh);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // Spec sizes are taken as they are whatever the mode, and each child is measured with the
      // same specs so it can fill the layout.
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
      for (int i = 0; i < getChildCount(); i++) {
         View child = getChildAt(i);
         child.measure(widthMeasureSpec, heightMeasureSpec);
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean valie = false;
      trackVelocity(event);
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN: {
            scrolling = scroller.isFinished() ? 0 : 1;
            if (scrolling == 1) {
               return valie;
            }

            // Claiming a down that started in an edge zone brings the rest of the gesture,
            // including its release, to this method.
            return super.onTouchEvent(event) || edgeTouch == 1;
         }
         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP: {
            if (edgeTouch == 1) {
               // Above 2000 px/s rightward the content opens in 250 ms, and below -2000 it closes
               // in 250 ms. Slower releases close left of the middle and open otherwise, over 500
               // ms. Example: width 1080 with a slow release at x = 700 opens.
               if (flingVelocity > 2000) {
                  opened = 1;
                  scroller.startScroll(getChildAt(1).getScrollX(), 0, -(getWidth() - Math.abs(getChildAt(1).getScrollX()) - edgeWidth), 0, 250);
                  invalidate();
               } else if (flingVelocity < -2000) {
                  opened = 0;
                  scroller.startScroll(getChildAt(1).getScrollX(), 0, -getChildAt(1).getScrollX(), 0, 250);
                  invalidate();
               } else if (event.getX() < getWidth() / 2) {
                  opened = 0;
                  scroller.startScroll(getChildAt(1).getScrollX(), 0, -getChildAt(1).getScrollX(), 0, 500);
                  invalidate();
               } else {
                  opened = 1;
                  scroller.startScroll(getChildAt(1).getScrollX(), 0, -(getWidth() - Math.abs(getChildAt(1).getScrollX()) - edgeWidth), 0, 500);
                  invalidate();
               }
            }
            break;
         }
      }
      valie = super.onTouchEvent(event);
      return valie;
   }
}
