package unnamed;

import android.view.View;

/**
 * Forwards an avatar tap with the row position captured at bind time.
 */
class MessageAvatarClickListener implements View.OnClickListener{

	MessageAvatarClickListener(final MessageAdapter adapter, final int position){
		this.adapter=adapter;
		this.position=position;
	}
	final MessageAdapter adapter;
	final int position;
	@Override
	public void onClick(View v) {
		this.adapter.listener.onAvatarClick(position);
		
	}

}
