/*
 * List adapter for choosing staff from contacts. Each row shows a contact's name and alias with a
 * status view chosen by rank, and tapping the status icon reports the row position to a
 * StaffItemSelectListener. As a SectionIndexer it maps a section letter to its first row, either
 * through a supplied map or by scanning pinyin initials.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StaffContactsAdapter extends BaseAdapter implements SectionIndexer{
	
	/**
	 * The constructor casts the given List to ArrayList, so callers must pass an ArrayList.
	 */
	private ArrayList contacts;
	
	private Context context;
	
	StaffItemSelectListener listener;
	
	/**
	 * Maps one-character letter strings, or "#", to first row positions. When it is null,
	 * getPositionForSection scans the list instead.
	 */
	private Map sectionIndex;

	public StaffContactsAdapter(Context context, List contacts, StaffItemSelectListener listener, Map indexMap) {
		this.context = context;
		this.contacts = (ArrayList) contacts;
		this.listener = listener;
		this.sectionIndex = indexMap;
	}

	public List getContacts() {
		return contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the contact; getView reads contacts from the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		
		if(sectionIndex == null){
			for (int i = 0; i < contacts.size(); i++) {
				// Each name's pinyin is uppercased and its first character compared. Section 'Z'
				// returns the first row starting with Z, and '#' returns the first row starting
				// with a non-letter.
				String l = PinyinUtils.toUpperPinyin(((SongInfo)contacts.get(i)).title)
						.substring(0, 1).toUpperCase();
				char firstChar = l.charAt(0);
				if (section == '#') {
					if (!PinyinUtils.isAlphabetic(firstChar)) {
						return i;
					}
				} else if (firstChar == section) {
					return i;
				}
			}
		} else {
			// An absent key, like an unmatched scan, yields -1.
			String key = section == '#' ? "#" : String.valueOf((char)section);
			if(sectionIndex.containsKey(key)){
				return (Integer)sectionIndex.get(key);
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position maps to section 0 and getSections returns null, so only
		// section-to-position lookups carry data.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaffContactViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_contacts_item,null);
			viewHolder = new StaffContactViewHolder(this);
			viewHolder.callerView = (TextView)convertView.findViewById(R.id.contact_caller);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.contact_name);
			viewHolder.statusView = (ImageView)convertView.findViewById(R.id.status);
			viewHolder.addedButton = (Button)convertView.findViewById(R.id.added);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StaffContactViewHolder) convertView.getTag();
		}
		
		SongInfo info = (SongInfo) contacts.get(position);
		viewHolder.nameView.setText(info.title);
		viewHolder.callerView.setText(info.getAlias());
		
		// Rank 2 shows the added button, rank 1 the adding icon, and any other rank the unadded
		// icon.
		if (info.rank == 2) {
			viewHolder.statusView.setVisibility(View.GONE);
			viewHolder.addedButton.setVisibility(View.VISIBLE);	
		} else if (info.rank == 1) {
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.addedButton.setVisibility(View.GONE);
			viewHolder.statusView.setImageResource(R.drawable.add_staff_adding);
		} else {
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.addedButton.setVisibility(View.GONE);
			viewHolder.statusView.setImageResource(R.drawable.add_staff_unadd);
		}
		// A new listener is set on each bind so that a recycled row reports its current position.
		viewHolder.statusView.setOnClickListener(new StaffContactClickListener(this, position));
		return convertView;
	}

}
