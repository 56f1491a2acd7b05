/*
 * Clickable span over a nickname. On a tap it passes the row position captured at bind time to the
 * adapter's listener, and does nothing when no listener is set.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

class NicknameSpan extends ClickableSpan {

	NicknameSpan(final MessageAdapter adapter,final int position) {
		super();
		this.adapter=adapter;
		this.position = position;
	}

	@Override
	public void onClick(View widget) {
		if(this.adapter.listener != null) {
			this.adapter.listener.onNicknameClick(position);
		}
	}
	final MessageAdapter adapter;
	final int position;

}
