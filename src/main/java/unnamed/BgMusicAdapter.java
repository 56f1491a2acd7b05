/*
 * Supplies square gallery tiles for voice items, each a fraction of the screen width, showing a
 * picture, a title and, on the selected tile only, a play or stop button. The owning entity sets
 * selectedPosition and clickEnabled, and each change redraws the tiles. While taps are enabled,
 * IconClickListener and PlayButtonClickListener read itemListener and selectedPosition to report a
 * tap.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;

import java.util.List;

public class BgMusicAdapter extends BaseAdapter {
	private boolean clickEnabled = false;
	
	private Context context;
	private List     items;
	
	private int itemWidth;
	/**
	 * Receives taps from the click listeners; package-visible so those listeners can reach it.
	 */
	OnItemPlayListener itemListener;

	/** 当前正在播放的序号 */
	int selectedPosition = -1;
	
	public BgMusicAdapter(Context context, List items, int rows, OnItemPlayListener l) {
		this.context = context;
		this.items = items;
		
		// The context must be an Activity to get the window manager. Tiles are width/rows pixels
		// square, so a 1080-pixel screen with 3 rows gives 360.
		WindowManager wm = ((Activity)this.context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		Log.e("ringdev","屏幕宽度"+width);
		itemWidth = width/ rows;
		itemListener = l;
	}
	
	/**
	 * 获取当前正在播放的序号
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}
	/**
	 * 设置当前正在播放的序号
	 */
	public void setSelectedPosition(int selectedPosition) {
		// Redraws only when the value actually changes.
		if (this.selectedPosition != selectedPosition) {
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}
	}
	/**
	 * 设置播放按钮是否有效
	 */
	public void setClickEnabled(boolean clickEnabled) {
		this.clickEnabled = clickEnabled;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BgMusicViewHolder holder;
		// Recycled views keep their holder in the tag, so child views are looked up only on first
		// inflation.
		if (convertView == null) {
			holder = new BgMusicViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.anchor_bgmusic_item, null);
			holder.itemView = convertView.findViewById(R.id.item);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.playView = (ImageView) convertView.findViewById(R.id.play_or_stop);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (BgMusicViewHolder) convertView.getTag();
		}
		VoiceItem item = (VoiceItem) this.items.get(position);
		context.getResources().getDimensionPixelOffset(R.dimen.voicecahnger_padding);
		holder.itemView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemWidth));
		// Kind 0 uses a bundled drawable found from the item path. Kind 1 uses the loaded bitmap,
		// or the default picture until the bitmap arrives. Other kinds leave the icon untouched.
		if (item.getKind() == 0) {
			holder.iconView.setImageResource(PicItem.getResourceId(context, item.getPath()));
		} else if (item.getKind() == 1) {
			Bitmap bmp = item.getBitmap();
			if (bmp != null) {
				holder.iconView.setImageBitmap(bmp);
			} else {
				holder.iconView.setImageResource(R.drawable.default_anchor_bgmusic);
			}
		}
		if (this.selectedPosition == position) {
			holder.playView.setVisibility(View.VISIBLE);
			// The button reflects the player's overall state: stop while it is PLAYING, start
			// otherwise or when no service exists.
			PlayerService service = MainActivity.getPlayerService();
			boolean playing;
			if (service != null) {
				playing = (service.getState() == PlayerState.PLAYING);
			} else {
				playing = false;
			}
			if (playing) {
				holder.playView.setImageResource(R.drawable.btn_play_stop);
			} else {
				holder.playView.setImageResource(R.drawable.btn_play_start);
			}
		} else {
			holder.playView.setVisibility(View.GONE);
		}
		// Listeners are set or removed on every bind, because a recycled view may still carry
		// listeners from an earlier bind.
		if (clickEnabled) {
			holder.playView.setOnClickListener(new PlayButtonClickListener(this, position));
			holder.iconView.setOnClickListener(new IconClickListener(this, position));
		} else {
			holder.playView.setOnClickListener(null);
			holder.playView.clearFocus();
			holder.playView.setClickable(false);
			holder.iconView.setOnClickListener(null);
			holder.iconView.clearFocus();
			holder.iconView.setClickable(false);
		}
		holder.iconView.setBackgroundResource(R.drawable.transparent_background);
		holder.titleView.setText(item.getTitle());
		return convertView;
	}
}
