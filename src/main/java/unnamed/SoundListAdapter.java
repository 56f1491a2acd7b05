/*
 * List adapter for sound effects. Each row shows the SoundEffect's resource as its image
 * background, along with its name. Views are cached in a SoundViewHolder stored in the row tag,
 * and every position maps directly onto the items list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

public class SoundListAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param soundItems
	 *            音效列表数据
	 */
	public SoundListAdapter(Context context, List soundItems) {
		this.items = soundItems;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// items must be non-null for the count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SoundViewHolder holder = null;
		if (convertView == null) {
			holder = new SoundViewHolder(this);
			convertView = inflater.inflate(R.layout.sounditem, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.sound_img);
			holder.name = (TextView) convertView.findViewById(R.id.sound_name);
			convertView.setTag(holder);
		} else {
			holder = (SoundViewHolder) convertView.getTag();
		}
		// Every item must be a SoundEffect. The resource is set as the view's background rather
		// than its image source, so it is scaled to the view's bounds.
		holder.icon.setBackgroundResource(((SoundEffect) items.get(position)).getResId());
		holder.name.setText(((SoundEffect) items.get(position)).getName());
		return convertView;
	}
}
