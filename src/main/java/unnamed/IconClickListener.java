/*
 * Reports a tap on a tile's icon to the adapter's listener, pairing the tile's fixed position with
 * the selected position read at tap time.
 */
package unnamed;

import android.view.View;

class IconClickListener implements View.OnClickListener{

	final int position;
	final BgMusicAdapter adapter;

	IconClickListener(BgMusicAdapter bgmusicadapter, int i) {
		adapter = bgmusicadapter;
		position = i;
	}

	@Override
	public void onClick(View view) {
		if (adapter.itemListener != null) {
			adapter.itemListener.onItemAction(position,
					adapter.selectedPosition);
		}
	}
}
