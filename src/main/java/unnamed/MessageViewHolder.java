/*
 * Caches one message row's avatar, text and time views, plus the adapter the row belongs to.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {

	MessageViewHolder(final MessageAdapter adapter){
		this.adapter=adapter;
	}
	final MessageAdapter adapter;
	
	public ImageView icon;

	public TextView content;

	public TextView dateTime;

}
