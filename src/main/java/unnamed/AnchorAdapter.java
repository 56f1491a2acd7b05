/*
 * Binds a list of Anchor objects to grid cells that show an avatar, a "name:language" label and a
 * play button, with one position marked as selected. getView paints each cell from the stored
 * selectedPosition and playState. updateSelection repaints only the old and new on-screen cells in
 * place and then stores the new state, so both paths must apply the same selected and unselected
 * styling. Avatars come from the ImageFetcher when one is given, else from a bitmap already set on
 * the anchor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class AnchorAdapter extends BaseAdapter {
	
	private List anchors;
	private LayoutInflater inflater;
	/**
	 * Adapter position of the selected cell; it starts at 0, so the first anchor is drawn selected
	 * until updateSelection runs.
	 */
	private int selectedPosition = 0;
	private PlayerState playState;
	private Context context;
	private ImageFetcher imageFetcher;
	private int itemSize = 0;

	public AnchorAdapter(Context context, List anchors, int itemSize, ImageFetcher imageFetcher) {
		this.context = context;
    	this.anchors = anchors;
    	this.itemSize = itemSize;
    	inflater = LayoutInflater.from(this.context);
    	this.imageFetcher = imageFetcher;
    }
    
	public void updateSelection(int id, PlayerState playState, AdapterView gridView) {
		{
			// Grid children exist only for visible rows, so the adapter position is turned into a
			// child index: selectedPosition 7 with first visible 4 gives child 3. A negative
			// offset or a null child means the cell is off-screen, and getView restyles it when it
			// scrolls back.
			int visiblePos = gridView.getFirstVisiblePosition();
			int offset = this.selectedPosition - visiblePos;
			if (offset >= 0) {
				View oldAnchor = gridView.getChildAt(offset);
				if (oldAnchor != null) {
					AnchorViewHolder oldVh = (AnchorViewHolder) oldAnchor.getTag();
					if (oldVh != null) {
						oldVh.imageLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
						oldVh.nameText.setTextColor(context.getResources().getColor(R.color.anchor_name_normal));
						oldVh.playButton.setVisibility(View.INVISIBLE);
						oldVh.imageCover.setImageResource(R.drawable.un_select_anchor);
					}
				}
			}
		}
		{
			// The new cell is styled after the old one, so when id equals the current selection
			// the cell ends up selected, with the updated play icon.
			int id_ = id - gridView.getFirstVisiblePosition();
            if (id_ >= 0) {
                View anchor = gridView.getChildAt(id_);
                if (anchor != null) {
                	AnchorViewHolder vh = (AnchorViewHolder) anchor.getTag();
                    if (vh != null) {
                    	vh.playButton.setVisibility(View.VISIBLE);
                    	vh.imageLayout.setBackgroundColor(context.getResources().getColor(R.color.anchor_select_bg));
                    	vh.imageCover.setImageResource(R.drawable.default_anchor_bg);
                    	vh.nameText.setTextColor(context.getResources().getColor(R.color.white));
                        if (playState == PlayerState.PLAYING || playState == PlayerState.PREPARE) {
                        	vh.playButton.setImageResource(R.drawable.anchor_play_btn_stop);
                        } else {
                        	vh.playButton.setImageResource(R.drawable.anchor_play_btn_play);
                        }
                    }
                }
            }
		}
		// Stored only after repainting, because the first block still needs the previous
		// selectedPosition.
		this.playState = playState;
		this.selectedPosition = id;
	}
    
	@Override
	public int getCount() {
		return anchors.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the anchor; a caller that needs the Anchor must
		// index the list it passed in.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnchorViewHolder vh;
        // A recycled view keeps its holder in the tag, so findViewById runs once per inflated
        // cell.
        if (convertView == null) {
        	vh = new AnchorViewHolder(this);
            convertView = inflater.inflate(R.layout.creat_new_text_anchor_item, null);
            vh.imageLayout = (FrameLayout) convertView.findViewById(R.id.anchor_img_layout);
            vh.image = (ImageView) convertView.findViewById(R.id.anchor_img);
            vh.imageCover = (ImageView) convertView.findViewById(R.id.anchor_img_cover);
            vh.nameText = (TextView) convertView.findViewById(R.id.anchor_name);
            vh.playButton = (ImageView) convertView.findViewById(R.id.anchor_play_btn);
            convertView.setTag(vh);
        } else {
        	vh = (AnchorViewHolder) convertView.getTag();
        }
        
        // Sizes are set again on every bind, which makes the image, the cover and the frame a
        // square itemSize on each side.
        ViewGroup.LayoutParams params = vh.imageCover.getLayoutParams();
        params.width = params.height = itemSize;
        vh.imageCover.setLayoutParams(params);
        
        params = vh.image.getLayoutParams();
        params.width = params.height = itemSize;
        vh.image.setLayoutParams(params);
        
        params = vh.imageLayout.getLayoutParams();
        params.width = params.height = itemSize;
        vh.imageLayout.setLayoutParams(params);
        
        Anchor anchor = (Anchor) anchors.get(position);
        String temp = anchor.name + ":" + anchor.language;
        vh.nameText.setText(temp);
        // The fetcher takes precedence. A recycled cell with no fetcher and a null bitmap keeps
        // whatever avatar it showed before.
        if (imageFetcher != null) {
        	imageFetcher.loadImage(anchor.getPicUrl(), vh.image);
        } else if (anchor.bitmap != null) {
        	// without a fetcher the screen loads the avatars itself into anchor.bitmap
        	vh.image.setImageBitmap(anchor.bitmap);
        }
        
        // Both branches set the background, text colour, cover and button visibility, because a
        // recycled view may arrive in either state.
        if (position == selectedPosition) {
        	vh.playButton.setVisibility(View.VISIBLE);
        	vh.imageLayout.setBackgroundColor(context.getResources().getColor(R.color.anchor_select_bg));
        	vh.imageCover.setImageResource(R.drawable.default_anchor_bg);
        	vh.nameText.setTextColor(context.getResources().getColor(R.color.white));
            // PREPARE counts as playing, so the stop icon shows while the audio is still being
            // prepared.
            if (this.playState == PlayerState.PLAYING || this.playState == PlayerState.PREPARE) {
            	vh.playButton.setImageResource(R.drawable.anchor_play_btn_stop);
            } else {
            	vh.playButton.setImageResource(R.drawable.anchor_play_btn_play);
            }
        } else {
        	vh.imageLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
        	vh.nameText.setTextColor(context.getResources().getColor(R.color.anchor_name_normal));
        	vh.playButton.setVisibility(View.INVISIBLE);
        	vh.imageCover.setImageResource(R.drawable.un_select_anchor);
        }
        
		return convertView;
	}
	
}
