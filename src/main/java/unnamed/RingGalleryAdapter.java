/*
 * Binds FineRingItem entries to fixed square grid cells and keeps one cell marked as the playing
 * one. The caller drives playback display through updatePlayState, which moves the highlight from
 * the old playing position to the new one, and updateProgress, which shows the progress bar only
 * on the playing cell while it plays or prepares. getView redraws from the stored position, state
 * and progress, so recycled cells come back in the right state after scrolling. Every tap is
 * passed to the GalleryItemListener through small click classes that carry the bound position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

/**
 * Square grid cells for FineRingItem entries. Tracks one playing position, its state and its last
 * progress.
 */
public class RingGalleryAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private ImageFetcher imageFetcher;
	private int itemSize  = 0;
	/**
	 * -1 means no cell is playing, since no adapter position equals it.
	 */
	private int playingPosition = -1;
	/**
	 * Last progress reported for the playing position; getView applies it again when that cell is
	 * rebound.
	 */
	private int progress = 0;
	private PlayerState playState ;
	/**
	 * Package-visible so the click classes can read it. It may be null, and then taps do nothing.
	 */
	GalleryItemListener listener;
	
	public RingGalleryAdapter(Context context, List items,
			ImageFetcher imageFetcher, int itemSize, GalleryItemListener l) {
		super();
		this.context = context;
		this.items = items;
		this.imageFetcher = imageFetcher;
		this.listener = l;
		this.itemSize = itemSize;
	}

	public int getPlayingPosition() {
		return playingPosition;
	}

	/**
	 * Turns the adapter position into a child index by subtracting the first visible position. For
	 * example, with 12 first visible, pos 15 is child 3. A cell scrolled off either end has no
	 * child and is skipped, but the stored progress is still updated when pos is the playing
	 * position.
	 */
	public void updateProgress(AdapterView gridView, int pos, int progress){
		if(pos == playingPosition){
			this.progress = progress;
		}
		int first = gridView.getFirstVisiblePosition();
		int relativePos = pos - first;
		if(relativePos < 0){
			return;
		}
		View view = gridView.getChildAt(relativePos);
		if(view == null ){
			return;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		if(holder == null){
			return;
		}
		// A cell that is not the playing position, or is in any state other than PLAYING or
		// PREPARE, shows its title again instead of the bar.
		if(pos != playingPosition ||
				(playState != PlayerState.PLAYING && playState != PlayerState.PREPARE)){
			holder.desc.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.INVISIBLE);
			return;
		}
		holder.desc.setVisibility(View.INVISIBLE);
		holder.progress.setVisibility(View.VISIBLE);
		this.progress = progress;
		holder.progress.setProgress(this.progress);
	}
	/**
	 * Progress is drawn only for the stored playingPosition, so this must run for a new position
	 * before updateProgress can show anything there. The previous playing cell is reset to the
	 * plain background first, then the new cell gets the current background, and only after that
	 * are the position and state stored.
	 */
	public void updatePlayState(AdapterView gridView, int pos, PlayerState state){
		int first = gridView.getFirstVisiblePosition();
		// Uses the old playingPosition. With -1 and 0 first visible, the index is negative, so the
		// reset is skipped.
		int relativePos = playingPosition  - first;
		if(relativePos >= 0 ){
			View view = gridView.getChildAt(relativePos);
			if(view != null){
				ViewHolder holder = (ViewHolder) view.getTag();
				if(holder != null){
					holder.desc.setVisibility(View.VISIBLE);
					holder.progress.setVisibility(View.INVISIBLE);
					holder.tagView.setBackgroundResource(R.drawable.ring_desc_bg);
				}
			}
		}
		relativePos = pos - first;
		if(relativePos >= 0){
			View view = gridView.getChildAt(relativePos);
			if(view != null){
				ViewHolder holder = (ViewHolder) view.getTag();
				if(holder != null){
					// PREPARE also shows the bar, so a cell still preparing already hides its
					// title.
					if (state == PlayerState.PLAYING || state == PlayerState.PREPARE) {
						holder.tagView.setBackgroundResource(R.drawable.ring_desc_cur_bg);
						holder.desc.setVisibility(View.INVISIBLE);
						holder.progress.setVisibility(View.VISIBLE);
					}else{
						holder.desc.setVisibility(View.VISIBLE);
						// Other states still give the cell the current background, because it
						// stays the tracked position.
						holder.tagView.setBackgroundResource(R.drawable.ring_desc_cur_bg);
						holder.progress.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		playState = state;
	    playingPosition = pos;
	}
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item. Callers wanting the FineRingItem must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  View view = null;
      
	      ViewHolder holder = null;
	      if (convertView == null) {
	        // Each new cell is set to itemSize by itemSize, which makes the grid cells square.
	        view = LayoutInflater.from(context).inflate(R.layout.ring_gallery_item, null);
	        view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));	         
	        holder = new ViewHolder(this);
	        holder.desc = (TextView) view.findViewById(R.id.ring_desc);
	        holder.picture = (ImageView) view.findViewById(R.id.ring_pic_id);
	        holder.playControl = (ImageView) view.findViewById(R.id.ring_playctrl_id);
	        holder.progress = (ProgressBar) view.findViewById(R.id.play_progress);
	        holder.tagView = view.findViewById(R.id.ring_tag_id);
	        view.setTag(holder);
	      }
	      else {
	        view = convertView;
	       
	        holder = (ViewHolder) view.getTag();
	        
	      }
	      
	      FineRingItem item = (FineRingItem) items.get(position);
	      String url = item.getPicUrl();
	      if(imageFetcher != null && url != null){
	    	  holder.picture.getDrawable();
	          imageFetcher.loadImage(item.getPicUrl(), holder.picture);
	      }
	      holder.desc.setText(item.getTitle());

	     // When a cell is rebound, the bar is shown only for PLAYING, at the stored progress.
	     if(position == this.playingPosition && playState == PlayerState.PLAYING){
	    	 holder.desc.setVisibility(View.INVISIBLE);
	    	 holder.progress.setVisibility(View.VISIBLE);
	    	 holder.progress.setProgress(progress);
	     }else{
	    	 holder.desc.setVisibility(View.VISIBLE);
	    	 holder.progress.setVisibility(View.INVISIBLE);
	     }
	     // The current background depends on the position alone, whatever the play state.
	     if(position == this.playingPosition){
	    	 holder.tagView.setBackgroundResource(R.drawable.ring_desc_cur_bg);
	     }else{
	    	 holder.tagView.setBackgroundResource(R.drawable.ring_desc_bg);
	     }
	      // Listeners are created again on every bind so that a recycled cell reports its new
	      // position, not the one it was inflated for.
	      holder.playControl.setOnClickListener(new ItemPlayClickListener(this, position));
	      holder.picture.setOnClickListener(new ItemPictureClickListener(this, position));
	      holder.desc.setOnClickListener(new ItemDescClickListener(this, position));
	      holder.progress.setOnClickListener(new ItemProgressClickListener(this, position));
	      view.setOnClickListener(new ItemRowClickListener(this, position));
		return view;
	}

}
