/*
 * Gives each Gallery item a camera transform that depends on how far the item's center lies from
 * the gallery's center. Every constructor enables static transformations so the framework calls
 * getChildStaticTransformation per child. That method turns the offset into an angle, and
 * transformImage turns the angle into a translation. centerX is set in onSizeChanged and stays 0
 * before the first size change.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.iflytek.shring.R;

public class GalleryFlow extends Gallery {

   private Camera camera = new Camera();
   /**
    * Cap in degrees on the computed angle; at this value transformImage skips its second
    * translation.
    */
   private int maxAngle = 60;
   private int baseDepth = -120;
   private int centerX;

   public GalleryFlow(Context context) {
      super(context);
      this.setStaticTransformationsEnabled(true);
   }

   public GalleryFlow(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setStaticTransformationsEnabled(true);
   }

   public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.setStaticTransformationsEnabled(true);
   }

   private int computeCenter() {
      return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
   }

   private static int getViewCenter(View view) {
      return view.getLeft() + view.getWidth() / 2;
   }

   @Override
   protected boolean getChildStaticTransformation(View child,
                                                  Transformation t) {
      int childCenter = getViewCenter(child);
      int childWidth = child.getWidth();

      t.clear();

      t.setTransformationType(Transformation.TYPE_MATRIX);

      // Each child must contain an ImageView with id ring_pic_id, whose layout params width and
      // height set the pivot.
      ImageView imageView = (ImageView) child.findViewById(R.id.ring_pic_id);
      if (childCenter == centerX) {
         transformImage(imageView, t, 0);
      } else {
         // The angle is the center offset in child widths times maxAngle. Example: width 200 and a
         // center 100 px left of centerX give 0.5 × 60 = 30.
         int rotationAngle = (int) (((float) (centerX - childCenter)
               / childWidth) * maxAngle);
         if (Math.abs(rotationAngle) > maxAngle) {
            rotationAngle = (rotationAngle < 0) ? -maxAngle : maxAngle;
         }

         transformImage(imageView, t, rotationAngle);
      }

      return true;
   }

   /**
    * The camera is never rotated, so the angle only sets depth. Every item moves by (20, 0, 100),
    * and items under maxAngle add (-30, 10, -120 + 1.5 × angle). Angle 30 thus totals depth 25,
    * and the centered item -20.
    */
   private void transformImage(ImageView imageView, Transformation t, int rotationAngle) {
      // save and restore bracket the translations so each child starts from the same camera state.
      camera.save();
      final Matrix imageMatrix = t.getMatrix();
      final int imageHeight = imageView.getLayoutParams().height;
      final int imageWidth = imageView.getLayoutParams().width;
      final int rotation = Math.abs(rotationAngle);

      camera.translate(20.0f, 0.0f, 100.0f);

      if (rotation < maxAngle) {
         final float zoomAmount = (float) (baseDepth + rotation * 1.5);
         camera.translate(-30.0f, 10.0f, zoomAmount);
      }

      camera.getMatrix(imageMatrix);
      // Shifting by half the image size before and after makes the transform act about the image
      // center instead of its top-left corner.
      imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
      imageMatrix.postTranslate(imageWidth / 2, imageHeight / 2);
      camera.restore();
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      this.centerX = computeCenter();
      super.onSizeChanged(w, h, oldw, oldh);
   }
}
