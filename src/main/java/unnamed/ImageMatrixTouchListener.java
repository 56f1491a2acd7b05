/*
 * Pans an ImageView with one finger and pinch-zooms it with two, applying the edited Matrix after
 * every event. Down copies the view's matrix into both matrices and records the start point;
 * pointer down saves the matrix, finger spacing and midpoint and enters zoom mode. Moves rebuild
 * matrix from savedMatrix, so changes never compound, and up or pointer up ends both modes. Each
 * event is also logged.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchListener
  implements View.OnTouchListener
{
  private Matrix matrix = new Matrix();
  private Matrix savedMatrix = new Matrix();
  private int touchMode = 0;
  PointF startPoint = new PointF();
  PointF midPoint = new PointF();
  float oldDistance = 1.0F;

  private void setMidPoint(PointF point, MotionEvent event)
  {
    float x0 = event.getX(0);
    float x1 = event.getX(1);
    float y0 = event.getY(0);
    float y1 = event.getY(1);
    point.set((x0 + x1) / 2.0F, (y0 + y1) / 2.0F);
  }

  private void logEvent(MotionEvent event)
  {
    String[] actionNames = new String[10];
    actionNames[0] = "DOWN";
    actionNames[1] = "UP";
    actionNames[2] = "MOVE";
    actionNames[3] = "CANCEL";
    actionNames[4] = "OUTSIDE";
    actionNames[5] = "POINTER_DOWN";
    actionNames[6] = "POINTER_UP";
    actionNames[7] = "7?";
    actionNames[8] = "8?";
    actionNames[9] = "9?";
    StringBuilder builder = new StringBuilder();
    int i = event.getAction();
    // The low byte is the action code; for pointer down and up, the value shifted right by 8 is
    // logged as pid.
    int j = i & 0xFF;
    builder.append("event ACTION_").append(actionNames[j]);
    if ((j == 5) || (j == 6))
    {
      builder.append("(pid").append(i >> 8);
      builder.append(")");
    }
    builder.append("[");
    for (int k = 0; ; k++)
    {
      if (k < event.getPointerCount())
      {
        builder.append("#").append(k);
        builder.append("(pid").append(event.getPointerId(k));
        builder.append(")=").append((int)event.getX(k));
        builder.append(", ").append((int)event.getY(k));
        if (k + 1 < event.getPointerCount())
          builder.append("; ");
      }
      else
      {
        builder.append("]");
        Log.e("devuser1", builder.toString());
        return;
      }
    }
  }

  private float spacing(MotionEvent event)
  {
    float dx = event.getX(0) - event.getX(1);
    float dy = event.getY(0) - event.getY(1);
    // Distance between the first two pointers, e.g. dx 30 and dy 40 give 50.
    return FloatMath.sqrt(dx * dx + dy * dy);
  }

  // touch modes: 0 none, 1 drag, 2 zoom
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    ImageView imageView = (ImageView)view;
    logEvent(event);
    switch (0xFF & event.getAction())
    {
    case 0:
      this.matrix.set(imageView.getImageMatrix());
      this.savedMatrix.set(this.matrix);
      this.startPoint.set(event.getX(), event.getY());
      this.touchMode = 1;
      break;
    case 1:
    case 6:
      this.touchMode = 0;
      break;
    case 2:
      if (this.touchMode == 1)
      {
        this.matrix.set(this.savedMatrix);
        this.matrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
        break;
      }
      if (this.touchMode == 2)
      {
        float distance = spacing(event);
        // Spacings of 10 px or less are ignored. Scale is the ratio to the spacing at the second
        // finger's down, e.g. 50 to 100 px gives 2, applied around the saved midpoint.
        if (distance > 10.0F)
        {
          this.matrix.set(this.savedMatrix);
          float scale = distance / this.oldDistance;
          this.matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
        }
      }
      break;
    case 5:
      this.oldDistance = spacing(event);
      // Zoom starts only when the fingers are more than 10 px apart, which also keeps oldDistance
      // from being a near-zero divisor.
      if (this.oldDistance > 10.0F)
      {
        this.savedMatrix.set(this.matrix);
        setMidPoint(this.midPoint, event);
        this.touchMode = 2;
      }
      break;
    default:
      break;
    }
    // Returning true consumes the event, so later moves keep arriving here.
    imageView.setImageMatrix(this.matrix);
    return true;
  }
}
