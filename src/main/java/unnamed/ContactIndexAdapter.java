/*
 * Backs the contact list with one row per SongInfo entry, showing its title, its alias, and a
 * check mark when it is marked favorite. Of the SectionIndexer methods, only getPositionForSection
 * carries real data: it maps a side-bar character to the first row under that letter. When built
 * with a letter-to-position map, it looks the answer up there; with a null map, it scans the
 * entries and converts each title to upper-case pinyin. Rows are recycled through a
 * ContactViewHolder kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;
import java.util.Map;

public class ContactIndexAdapter extends BaseAdapter implements
		SectionIndexer {
	private Context context;
	private LayoutInflater inflater;
	private Map letterIndex;
	private List contacts = null;

	public ContactIndexAdapter(Context context, List allContacts,
			Map indexMap) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.contacts = allContacts;
		this.letterIndex = indexMap;
	}

	@Override
	public int getCount() {
		return this.contacts == null ? 0 : this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SongInfo entry, so callers must read the list
		// passed to the constructor directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// With no precomputed map, this is a linear scan over the entries in list order, returning
		// the first match or -1. For example, section 66 ('B') returns the first index whose
		// title's first pinyin letter upper-cases to 'B'.
		if (this.letterIndex == null) {
			for (int i = 0; i < this.contacts.size(); i++) {
				String aa = PinyinUtils.toUpperPinyin(
						((SongInfo)this.contacts.get(i)).title)
						.substring(0, 1).toUpperCase();
				char firstChar = aa.charAt(0);
				// section 35 ('#') collects names not starting with a letter
				if (section == 35) {
					if (!PinyinUtils.isAlphabetic(firstChar))
						return i;
				} else if (firstChar == section)
					return i;
			}
			return -1;
		}

		 // The key follows the same scheme ContactRingView.buildContactIndex writes: a letter maps
		 // to itself and 35 maps to "#". For example, section 65 becomes "A".
		 String key;
		 if (section == 35){
			 key = "#";
		 }
		 else{
			 key = String.valueOf((char)section);
		 }
		 
		 if (this.letterIndex.containsKey(key))
	      {
	        // The stored value is the first list position recorded for that key.
	        return ((Integer) this.letterIndex.get(key)).intValue();
	      }
	      
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, and no section array is offered; only the
		// section-to-position lookup is implemented.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder = null;
		// Inflates and looks up child views only when no recycled view is offered; otherwise the
		// cached holder is reused from the tag.
		if (convertView == null) {
			// use layoutinflater from context to inflate the view
			convertView = this.inflater.inflate(R.layout.setring_specialitem_layout,null);
			holder = new ContactViewHolder(this);
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.contact_name));
			holder.numView = ((TextView) convertView
					.findViewById(R.id.contact_num));
			holder.checkView = ((ImageView) convertView
					.findViewById(R.id.setring_ok));
			convertView.setTag(holder);
		}
		else{
			holder = (ContactViewHolder) convertView.getTag();
		}
		SongInfo contact = (SongInfo) this.contacts.get(position);
		if (contact != null) {
			// A null or empty title hides the name line, so the row shows only the alias.
			if ((contact.title == null) || ("".equals(contact.title))) {
				holder.nameView.setVisibility(View.GONE);
			} else {
				holder.nameView.setText(contact.title);
				holder.nameView.setVisibility(View.VISIBLE);
			}
			holder.numView.setText(contact.getAlias());
			int normalColor = this.context.getResources().getColor(R.color.set_ring_item_normal);
			int selectedColor = this.context.getResources().getColor(R.color.set_ring_item_select);
			// Both branches set the colors, check mark and background, because a recycled row may
			// still carry the other state from its previous entry.
			if (contact.favorite) {
				holder.nameView.setTextColor(selectedColor);
				holder.numView.setTextColor(selectedColor);
				holder.checkView.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.drawable.setring_specialitem_select);
			} else {
				holder.nameView.setTextColor(normalColor);
				holder.numView.setTextColor(normalColor);
				holder.checkView.setVisibility(View.INVISIBLE);
				convertView.setBackgroundResource(R.drawable.setring_specialitem_normal);
			}
		}
		return convertView;
	}

}
