/*
 * Grid adapter that shows each ShareItem's bound-state icon and name. It reuses cell views through
 * a ShareTargetViewHolder stored in each view's tag. Unlike the account list, it hides no entries:
 * count, items and ids map straight onto list positions.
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

/**
 * 分享gridview数据适配
 * 
 */
public class ShareTargetAdapter extends BaseAdapter {

	private Context context;
	private List shares;

	public ShareTargetAdapter(Context context, List shares) {
		this.context = context;
		this.shares = shares;
	}

	@Override
	public int getCount() {
		// shares must be non-null; the count is the full list size.
		return shares.size();
	}

	@Override
	public Object getItem(int index) {
		return shares.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ShareTargetViewHolder holder = null;
		if (convertView == null) {
			holder = new ShareTargetViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.share_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tip = (TextView) convertView.findViewById(R.id.tip);
			convertView.setTag(holder);
		} else {
			holder = (ShareTargetViewHolder) convertView.getTag();
		}
		ShareItem item = (ShareItem) shares.get(index);
		// Null entries are skipped, so the cell keeps whatever the inflated or recycled view
		// already shows.
		if (item != null) {
			holder.icon.setImageResource(item.getBindedPicRes());
			holder.tip.setText(item.getName());
		}

		return convertView;
	}

}
