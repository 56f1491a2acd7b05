/*
 * Full-screen BaseDialog showing one bitmap placed by an image matrix, with touches on the image
 * handled by ImageMatrixTouchListener; a tap outside closes it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.shring.R;

public class ImageDialog extends BaseDialog {

	private ImageView imageView;

	public ImageDialog(Activity activity, Bitmap bp) {
		super(activity);
		LayoutInflater mInflater = LayoutInflater.from(activity);
		View root = mInflater.inflate(R.layout.image, null);
		imageView = (ImageView) root.findViewById( R.id.image);
		imageView.setImageBitmap(bp);
		// center the bitmap on the screen
		if (null != bp) {
			ScreenSize mScreenSize = DisplayUtils.getScreenSize(activity);
			Matrix matrix = new Matrix();
			int screenW = mScreenSize.width;
			int screenH = mScreenSize.height;
			int bpW = bp.getWidth();
			int bpH = bp.getHeight();
			// Each offset is half the space left over, using integer division, e.g. a 1080-wide
			// screen and a 400-wide bitmap give an x offset of 340; a bitmap larger than the
			// screen gets a negative offset.
			matrix.postTranslate((screenW - bpW) / 2, (screenH - bpH) / 2);
			imageView.setImageMatrix(matrix);
		}
		ImageMatrixTouchListener l = new ImageMatrixTouchListener();
		imageView.setOnTouchListener(l);
		this.setContentView(root);
		this.setCanceledOnTouchOutside(true);
	}

}
