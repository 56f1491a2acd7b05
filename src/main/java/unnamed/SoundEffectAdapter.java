/*
 * Backs a list of SoundItem rows. Each new row view inflates sound_item_a once, and its child
 * views are cached in a SoundEffectHolder tag. The row at selectedIndex gets the selected
 * background, icon and text color, and other rows get the default look; since views are reused,
 * both branches set all three.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

public class SoundEffectAdapter extends BaseAdapter {

	private List items;

	private Context context;

	/**
	 * -1 highlights no row, because positions start at 0.
	 */
	private int selectedIndex = -1;

	
	public SoundEffectAdapter(Context context, List items, int position) {
		
		this.items = items;
		this.context = context;
		this.selectedIndex = position;
	}

	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// Redraws every row so the old selection loses its highlight.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return items.size();
	
	}

	@Override
	public Object getItem(int index) {
	
		// Returns the position, not the SoundItem; callers read the list themselves.
		return index;
	
	}

	@Override
	public long getItemId(int index) {
	
		return index;
	
	}

	@Override
	public View getView(int index, View view, ViewGroup group) {
		
		SoundEffectHolder holder;
		
		if (view == null) {
			
			view = LayoutInflater.from(context).inflate(R.layout.sound_item_a, null);
			
			holder = new SoundEffectHolder(this);
			
			holder.itemBackground = ((LinearLayout) view.findViewById(R.id.sound_item_bg));
			
			holder.logo = ((ImageView) view.findViewById(R.id.sound_item_logo));
			
			holder.nameView = ((TextView) view.findViewById(R.id.sound_item_name));
			
			view.setTag(holder);
			
		} else {
			
			holder = (SoundEffectHolder) view.getTag();
		
		}
		
		// The list must hold SoundItem objects, or this cast fails.
		SoundItem item = (SoundItem) items.get(index);
		int color;
		
		if (index == selectedIndex) {
			
			holder.itemBackground.setBackgroundResource(R.drawable.sound_effect_select_item_bg);
			
			holder.logo.setImageResource(R.drawable.sound_effect_select);
			
			color = context.getResources().getColor(R.color.effect_select_text_color);
		
		} else {
			
			holder.itemBackground.setBackgroundResource(R.drawable.sound_effect_list_bg);
			
			holder.logo.setImageResource(R.drawable.sound_effect_default);
			
			color = context.getResources().getColor(R.color.white);
		
		}
		
		holder.nameView.setTextColor(color);
		
		holder.nameView.setText(item.name);
	
		return view;
	
	}

}
