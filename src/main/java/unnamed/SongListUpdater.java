/*
 * Applies a scanned song list on the UI thread. It stores the list on the owner, closes the
 * loading indicator, and shows a toast when the list is null or empty. It then creates the local
 * adapter on the first run or hands the new items to the existing one.
 */
package unnamed;

import android.widget.Toast;

import java.util.ArrayList;

class SongListUpdater implements Runnable {

	final ArrayList songs;
	
	final RingChooserViewEntity owner;
	
	SongListUpdater(RingChooserViewEntity owner,ArrayList songs){
		this.owner = owner;
		this.songs = songs;
	}

	@Override
	public void run() {
		
		owner.localSongs = songs;
		
		//dismiss loading...
		owner.dismissLoading();
		
		if (owner.localSongs == null || owner.localSongs.isEmpty()) {
			Toast.makeText(owner.context, "没有扫描到音乐", Toast.LENGTH_LONG).show();
		}
		
		// The adapter and its list-view binding are created once; later runs only replace the
		// items through setItems.
		if (owner.localAdapter == null) {
			owner.localAdapter = new RingChooserAdapter(owner.context,owner.localSongs,
					owner, 2);
			owner.localListView.setAdapter(owner.localAdapter);
		}
		else {
			owner.localAdapter.setItems(owner.localSongs);
		}
	}
	
	
}
