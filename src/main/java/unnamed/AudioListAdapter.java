/*
 * Binds a list of DisplayItem rows to the sh_audio_item layout, each row with a title, a play/stop
 * icon and an upload button. Two separate selections set the look: selectedItem, compared by
 * reference, shows the stop icon while the shared player is playing, and selectedPosition
 * highlights the upload button. Clicks on either control go through per-row listeners to the
 * AudioItemListener with the row position. The setters call notifyDataSetChanged so that visible
 * rows are rebound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;

import java.util.List;

public class AudioListAdapter extends BaseAdapter {
    
    private Context context;
    
    private LayoutInflater inflater;
    
    /**
     * Raw list; getView casts each element to DisplayItem, so every element must implement it.
     */
    @SuppressWarnings("rawtypes")
    private List items;
    
    /**
     * -1 matches no row, so no upload button is highlighted.
     */
    private int selectedPosition = -1;
    
    private DisplayItem selectedItem;
    
    AudioItemListener listener;
    
    @SuppressWarnings("rawtypes")
	public AudioListAdapter(Context context, List items, AudioItemListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.listener = listener;
    }
    
    @SuppressWarnings("rawtypes")
	public List getItems() {
        return this.items;
    }
    
    public void setSelectedPosition(int selected) {
        // Only a real change triggers a redraw; setting the same value again does nothing.
        if (selectedPosition != selected) {
            selectedPosition = selected;
            this.notifyDataSetChanged();
        }
    }
    
    public void setSelectedItem(DisplayItem selected) {
        if (selectedItem != selected) {
            selectedItem = selected;
            this.notifyDataSetChanged();
        }
    }
    
    public void setItems(@SuppressWarnings("rawtypes") List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the position itself, not the element; callers that need the data should use
     * getItems.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        AudioViewHolder holder;
        // Recycled views already carry their holder in the tag, so only new views are inflated and
        // searched.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sh_audio_item, null);
            holder = new AudioViewHolder(this);
            holder.playStopIcon = (ImageView) convertView.findViewById(R.id.play_or_stop);
            holder.uploadButton = (Button) convertView.findViewById(R.id.upload);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (AudioViewHolder) convertView.getTag();
        }
        DisplayItem itemData = (DisplayItem) items.get(position);
        
        String title = itemData.getText();
        holder.titleView.setText(title);
        
        boolean isPlaying = false;
        // Reference comparison: an equal but distinct item object does not count as selected, and
        // a missing player service counts as not playing.
        if(itemData == selectedItem) {
        	PlayerService player = MainActivity.getPlayerService();
            isPlaying = (player != null && player.getState() == PlayerState.PLAYING)? true: false;
        }
        
        if(isPlaying) {
        	holder.playStopIcon.setImageResource(R.drawable.btn_play_stop);
        } else {
        	holder.playStopIcon.setImageResource(R.drawable.btn_play_start);
        }
        
        if(selectedPosition == position) {  
        	holder.uploadButton.setBackgroundResource(R.drawable.upload_select);
        	holder.uploadButton.setTextColor(context.getResources().getColor(R.color.white));
        } else {
        	holder.uploadButton.setBackgroundResource(R.drawable.upload_normal);
        	holder.uploadButton.setTextColor(context.getResources().getColor(R.color.gray));
        }
        
        // Listeners are replaced on every bind because a recycled view may have belonged to
        // another position.
        holder.playStopIcon.setOnClickListener(new AudioListPlayClickListener(this, position));
        holder.uploadButton.setOnClickListener(new UploadClickListener(this, position));
        return convertView;
    }
    
}
