/*
 * Supplies square gallery cells for a list of VoiceItem entries. The constructor sizes each cell
 * to one fifth of the display width. getView reuses views through a VoiceChangeHolder tag, sets
 * the icon from a resource or a bitmap, and styles the cell as selected or normal. selectPosition
 * records the highlighted index.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.control.MyGallery;
import com.iflytek.shring.R;

import java.util.List;

public class VoiceChangeAdapter extends BaseAdapter {
    
    private Context context;
    
    private List voices;

    private int selectedPosition = -1;

    private int itemSize;

    /**
     * The context must be an Activity because of the cast below; for example a 1080-pixel-wide
     * display gives 216-pixel cells.
     */
    public VoiceChangeAdapter(Context context, List voiceList) {
        this.context = context;
        this.voices = voiceList;

        int width = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();

        Log.e("sampleuser", "屏幕宽度" + width);
        this.itemSize = (width / 5);
    }

    public void selectPosition(int position, MyGallery gallery) {
        // Refreshes only when the position actually changes.
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return voices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the VoiceItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        VoiceChangeHolder holder;

        if (view == null) {
            holder = new VoiceChangeHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.voice_change_item, null);
            holder.container = ((RelativeLayout) view.findViewById(R.id.voice_item));
            holder.logo = ((ImageView) view.findViewById(R.id.voice_logo));
            holder.logoCover = ((ImageView) view.findViewById(R.id.voice_logo_cover));
            holder.label = ((TextView) view.findViewById(R.id.voice_text));
            view.setTag(holder);
        } else {

            holder = (VoiceChangeHolder) view.getTag();
        }
        VoiceItem item = (VoiceItem) this.voices.get(position);

        // Unselected icons are inset by this padding while the selected one gets none, so the
        // selected icon fills more of its cell.
        int padding = this.context.getResources().getDimensionPixelOffset(R.dimen.voicecahnger_padding);
        // Every cell is forced to itemSize by itemSize pixels using Gallery layout parameters.
        holder.container.setLayoutParams(new Gallery.LayoutParams(this.itemSize, this.itemSize));

        // Kind 0 resolves getPath to a drawable resource. Kind 1 uses the item's bitmap, and a
        // null bitmap clears the image the view already shows.
        if (item.getKind() == 0) {
            holder.logo.setImageResource(PicItem.getResourceId(this.context, item.getPath()));
        } else if (item.getKind() == 1) {
            Bitmap bitmap = item.getBitmap();

            if (bitmap != null) {
                holder.logo.setImageBitmap(bitmap);
            } else {
                holder.logo.setImageDrawable(null);
            }
        }

        // Both branches set the padding, cover and text style, so a reused cell does not keep the
        // previous cell's look.
        if (this.selectedPosition == position) {
            holder.logo.setPadding(0, 0, 0, 0);
            holder.logoCover.setImageResource(R.drawable.transparent_background);
            holder.label.setTextAppearance(this.context, R.style.voice_select_ts);
        } else {
            holder.logo.setPadding(padding, padding, padding, padding);
            holder.logoCover.setImageResource(R.drawable.transparent_background);
            holder.label.setTextAppearance(this.context, R.style.voice_normal_ts);
        }
        holder.logo.setBackgroundResource(R.drawable.transparent_background);
        holder.label.setText(item.getTitle());
        return view;
    }
}
