/*
 * Runs on the UI thread with a finished reply and routes it by the request type held in
 * statusCode. A successful type 70 fills the color ring row, while 141 and 142 pass their lists to
 * onMakeListLoaded and onLikeListLoaded. Unsuccessful replies either continue the picker chain
 * with null or show the reply's return code as a toast.
 */
package unnamed;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

class ResponseTask implements Runnable {

	final CurrentRingPanel panel;
	final ApiResult response;
	final int statusCode;

	ResponseTask(CurrentRingPanel panel, ApiResult response, int statusCode) {
		this.panel = panel;
		this.response = response;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		if (this.response.isSuccess()) {
			switch (this.statusCode) {
			case 70:
				// 彩铃信息请求
				this.panel.pendingRefresh = false;
				this.panel.dismissLoading();
				RingDetailResult result = (RingDetailResult) this.response;
				this.panel.colorRing = result.getRing();
				this.panel.colorringLayout.setVisibility(RelativeLayout.VISIBLE);
				this.panel.bindCallerButton.setVisibility(Button.GONE);
				this.panel.colorringLayout2.setVisibility(RelativeLayout.GONE);
				this.panel.colorringName.setText(this.panel.colorRing.ringName);
				break;
			case 141:
				this.panel.onMakeListLoaded((UserActivityResult) this.response);
				break;
			case 142:
				this.panel.onLikeListLoaded((UserActivityResult) this.response);
				break;
			default:
				break;
			}
		} else {
			// A failed work list still continues the chain, so the liked list is fetched or the
			// picker opened next.
			if (this.statusCode == 141) {
				this.panel.onMakeListLoaded((UserActivityResult) null);
			} else if (this.statusCode == 142) {
				// For a color ring pick with neither list cached, the picker is not opened and a
				// toast is shown; otherwise it opens with whatever is cached.
				if (this.panel.ringType == 0
						&& this.panel.makeRing == null
						&& this.panel.likeRing == null) {
					this.panel.dismissLoading();
					Toast.makeText(this.panel.context, "您当前没有作品",
							Toast.LENGTH_SHORT).show();
				} else {
					this.panel.onLikeListLoaded((UserActivityResult) null);
				}
			} else if (this.statusCode == 70) {
				this.panel.dismissLoading();
				this.panel.colorringLayout.setVisibility(RelativeLayout.GONE);
				this.panel.bindCallerButton.setVisibility(Button.GONE);
				this.panel.colorringLayout2
						.setVisibility(RelativeLayout.VISIBLE);
				Toast.makeText(this.panel.context,
						this.response.getReturnCode(), Toast.LENGTH_SHORT)
						.show();
			} else {
				this.panel.dismissLoading();
				Toast.makeText(this.panel.context,
						this.response.getReturnCode(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
