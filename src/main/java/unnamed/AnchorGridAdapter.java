/*
 * Feeds a grid of anchor cells, each an avatar in a square frame with name and specialty text, and
 * highlights one selected cell. Adapter positions are shifted by one: position 0 is a synthesized
 * entry, and position n shows anchors.get(n - 1). setSelected changes the highlighted position and
 * triggers a redraw, and getView reads that position through selectedPosition.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

public class AnchorGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Raw list whose elements getView casts to Anchor; getCount and getView read it on every call,
     * so it must not be null.
     */
    private List anchors;
    /**
     * Adapter position of the highlighted cell, counted including the leading cell; a value
     * matching no position leaves every cell unhighlighted.
     */
    private int selectedPosition = -1;
    private PlayerState selectedInfo;
    /**
     * Side length in pixels applied to both the frame and the avatar image of each cell.
     */
    private int itemSize = 0;
    private Context context;
    private Bitmap defaultBitmap;
    
    public AnchorGridAdapter(Context context, List anchors, int position) {
        this.context = context;
        this.anchors = anchors;
        inflater = LayoutInflater.from(this.context);
        this.selectedPosition = position;
        // The context is cast to Activity here, so any other Context throws ClassCastException.
        // Example: a 1080 px wide screen gives 1080 * 0.95 / 3 = 342 px per cell, which leaves
        // room for three cells across.
        ScreenSize screenSize = DisplayUtils.getScreenSize((Activity) context);
        itemSize = (int) ((screenSize.width * 0.95 / 3));
    }
    
    /**
     * Redraws only when the position differs or a different PlayerState object, compared by
     * reference, is passed; repeated calls with the same values do nothing.
     */
    public void setSelected(int position, PlayerState selectedInfo) {
        if (this.selectedPosition != position || this.selectedInfo != selectedInfo) {
            this.selectedInfo = selectedInfo;
            this.selectedPosition = position;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // One more than the list size to make room for the leading cell, so an empty list still
        // yields one cell.
        return anchors.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the Anchor at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnchorGridViewHolder viewHolder;
        
        // New views get a holder that caches their child views in the tag, and recycled views
        // reuse it, so findViewById runs once per inflated cell.
        if (convertView == null) {
            viewHolder = new AnchorGridViewHolder(this);
            convertView = inflater.inflate(R.layout.anchorgrid_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.anchor_name);
            viewHolder.frameView = (ImageView) convertView.findViewById(R.id.anchor_img);
            viewHolder.playView = (ImageView) convertView.findViewById(R.id.anchor_play_or_stop);
            viewHolder.specialtyView = (TextView) convertView.findViewById(R.id.anchor_specialty);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.anchor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AnchorGridViewHolder) convertView.getTag();
        }
        
        // Sizes are set on every call, not only on inflation, so recycled views also get the
        // computed square size.
        viewHolder.frameView.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
        viewHolder.avatarView.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
        Anchor rawInfo;
        
        // the first cell is the original voice
        if (position == 0) {
            rawInfo = new Anchor();
            rawInfo.specialty = "原声";
            rawInfo.bitmap = defaultBitmap;
        } else {
            rawInfo = (Anchor) anchors.get(position - 1);
        }
        // A null bitmap falls back to the bundled default singer image.
        Bitmap avatar = rawInfo.bitmap;
        if (avatar == null) {
            viewHolder.avatarView.setImageResource(R.drawable.default_singer);
        } else {
            viewHolder.avatarView.setImageBitmap(avatar);
        }
        
        if (position == selectedPosition) {
            viewHolder.frameView.setImageResource(R.drawable.default_anchor_bg);
        } else {
            viewHolder.frameView.setImageResource(R.drawable.un_select_anchor);
        }
        
        // The play indicator is hidden on every bind, whatever its state was in a recycled view.
        viewHolder.playView.setVisibility(View.GONE);
        viewHolder.nameView.setText(rawInfo.name);
        viewHolder.specialtyView.setText(rawInfo.specialty);
        
        return convertView;
    }
}
