package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags and pinch-zooms an ImageView by editing its image matrix; the view must be an ImageView.
 */
public class ImageMatrixTouchListener
  implements View.OnTouchListener
{
  private Matrix matrix = new Matrix();
  private Matrix savedMatrix = new Matrix();
  private int touchMode = 0;
  PointF startPoint = new PointF();
  PointF midPoint = new PointF();
  float oldDistance = 1.0F;

  /**
   * Midpoint of the first two pointers: (0,0) and (100,50) give (50,25).
   */
  private void setMidPoint(PointF paramPointF, MotionEvent paramMotionEvent)
  {
    float f1 = paramMotionEvent.getX(0);
    float f2 = paramMotionEvent.getX(1);
    float f3 = paramMotionEvent.getY(0);
    float f4 = paramMotionEvent.getY(1);
    paramPointF.set((f1 + f2) / 2.0F, (f3 + f4) / 2.0F);
  }

  /**
   * Logs every event with its action, pointer ids and each pointer position.
   */
  private void logEvent(MotionEvent paramMotionEvent)
  {
    String[] arrayOfString = new String[10];
    arrayOfString[0] = "DOWN";
    arrayOfString[1] = "UP";
    arrayOfString[2] = "MOVE";
    arrayOfString[3] = "CANCEL";
    arrayOfString[4] = "OUTSIDE";
    arrayOfString[5] = "POINTER_DOWN";
    arrayOfString[6] = "POINTER_UP";
    arrayOfString[7] = "7?";
    arrayOfString[8] = "8?";
    arrayOfString[9] = "9?";
    StringBuilder localStringBuilder = new StringBuilder();
    int i = paramMotionEvent.getAction();
    // The low byte is the action. For 5 and 6 the bits above hold the pointer index, hence i >> 8.
    int j = i & 0xFF;
    localStringBuilder.append("event ACTION_").append(arrayOfString[j]);
    if ((j == 5) || (j == 6))
    {
      localStringBuilder.append("(pid").append(i >> 8);
      localStringBuilder.append(")");
    }
    localStringBuilder.append("[");
    for (int k = 0; ; k++)
    {
      if (k < paramMotionEvent.getPointerCount())
      {
        localStringBuilder.append("#").append(k);
        localStringBuilder.append("(pid").append(paramMotionEvent.getPointerId(k));
        localStringBuilder.append(")=").append((int)paramMotionEvent.getX(k));
        localStringBuilder.append(", ").append((int)paramMotionEvent.getY(k));
        if (k + 1 < paramMotionEvent.getPointerCount())
          localStringBuilder.append("; ");
      }
      else
      {
        localStringBuilder.append("]");
        Log.e("devuser1", localStringBuilder.toString());
        return;
      }
    }
  }

  /**
   * Distance between the first two pointers; needs two pointers down.
   */
  private float spacing(MotionEvent paramMotionEvent)
  {
    float f1 = paramMotionEvent.getX(0) - paramMotionEvent.getX(1);
    float f2 = paramMotionEvent.getY(0) - paramMotionEvent.getY(1);
    return FloatMath.sqrt(f1 * f1 + f2 * f2);
  }

  // touch modes: 0 none, 1 drag, 2 zoom
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    ImageView localImageView = (ImageView)paramView;
    logEvent(paramMotionEvent);
    switch (0xFF & paramMotionEvent.getAction())
    {
    // DOWN remembers the matrix and start point and begins dragging.
    case 0:
      this.matrix.set(localImageView.getImageMatrix());
      this.savedMatrix.set(this.matrix);
      this.startPoint.set(paramMotionEvent.getX(), paramMotionEvent.getY());
      this.touchMode = 1;
      break;
    case 1:
    // Lifting any finger ends drag or zoom until the next DOWN.
    case 6:
      this.touchMode = 0;
      break;
    case 2:
      if (this.touchMode == 1)
      {
        // Each move starts from the saved matrix and applies the total offset, so moves do not add
        // up.
        this.matrix.set(this.savedMatrix);
        this.matrix.postTranslate(paramMotionEvent.getX() - this.startPoint.x, paramMotionEvent.getY() - this.startPoint.y);
        break;
      }
      if (this.touchMode == 2)
      {
        float f = spacing(paramMotionEvent);
        // Spacing of 10 pixels or less is ignored to keep the ratio from blowing up.
        if (f > 10.0F)
        {
          this.matrix.set(this.savedMatrix);
          // Scale is relative to the spacing at second finger down: 100 to 150 pixels gives 1.5,
          // about the saved midpoint.
          float f1 = f / this.oldDistance;
          this.matrix.postScale(f1, f1, this.midPoint.x, this.midPoint.y);
        }
      }
      break;
    case 5:
      // Switches to zoom only if the fingers are more than 10 pixels apart.
      this.oldDistance = spacing(paramMotionEvent);
      if (this.oldDistance > 10.0F)
      {
        this.savedMatrix.set(this.matrix);
        setMidPoint(this.midPoint, paramMotionEvent);
        this.touchMode = 2;
      }
      break;
    default:
      break;
    }
    localImageView.setImageMatrix(this.matrix);
    // The event is always consumed.
    return true;
  }
}
