/*
 * Adapter for the system message list. Each row shows a SysMessage's content plus a year and a
 * month-day taken from its timestamp, and inflated rows are reused through SystemInfoViewHolder.
 * updateItems swaps the list and triggers a redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

public class SystemInfoAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	private List items;
	
	private Context context;
	
	public SystemInfoAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	public void updateItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any messages arrive.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SystemInfoViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new SystemInfoViewHolder(this);
			
			convertView = inflater.inflate(R.layout.systeminfo_item_layout,null);
			
			viewHolder.contentView = (TextView)convertView.findViewById(R.id.systeminfo_content);
			viewHolder.yearView = (TextView)convertView.findViewById(R.id.year);
			viewHolder.dateView = (TextView)convertView.findViewById(R.id.date);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SystemInfoViewHolder)convertView.getTag();
		}
		
		// getItem returns null, so rows read messages from the list directly; a null entry leaves
		// the row's views unset.
		SysMessage msg = (SysMessage) items.get(position);
		if (msg != null) {
			viewHolder.contentView.setText(msg.content);
			if (msg.time != null) {
				// Year, month and day are each parsed separately from the time with the pattern
				// yyyy-MM-dd HH:mm:ss.
				int year = DateUtil.parseYear("yyyy-MM-dd HH:mm:ss", msg.time);
				viewHolder.yearView.setText(String.valueOf(year));
				
				int month = DateUtil.parseMonth("yyyy-MM-dd HH:mm:ss", msg.time);
				int day = DateUtil.parseDay("yyyy-MM-dd HH:mm:ss", msg.time);
				// Month and day ints are joined with a dash, so month 3 and day 5 give 3-5, with
				// no zero padding.
				String date = month + "-" + day;
				viewHolder.dateView.setText(date);
			}
		}
		return convertView;
	}

}
