package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one gallery tile, stored as the tile's tag.
 */
public class BgMusicViewHolder{
	public View itemView;
	public ImageView iconView;
	public ImageView playView;
	public TextView  titleView;

	final BgMusicAdapter adapter;

	public BgMusicViewHolder(BgMusicAdapter bgmusicadapter) {
		adapter = bgmusicadapter;
	}
}
