/*
 * Caches the views of one gallery cell so that RingGalleryAdapter can rebind a recycled cell
 * without looking up its child views again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder{
	public ImageView picture;
	public ImageView playControl;
	public TextView desc;
	public ProgressBar progress;
	public View tagView;
	final RingGalleryAdapter adapter;
	ViewHolder(RingGalleryAdapter a){
		this.adapter = a;
	}
}
