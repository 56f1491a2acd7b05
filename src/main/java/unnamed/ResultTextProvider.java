package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

public class ResultTextProvider implements ResponseMessageParser{
	
	final FineRingActivity activity;
	
	public ResultTextProvider(FineRingActivity fineRingActivity) {
		super();
		this.activity = fineRingActivity;
	}

	/**
	 * Side effect: shares the set ring with the response's share URL before returning the selected
	 * ring's audio URL, which is then downloaded. The response must be a ShareUrlResponse.
	 */
	@Override
	public String parseMessage(ApiResult response) {
		FineRingActivity.shareSetRing(this.activity, FineRingActivity.getDescription(this.activity, (ShareUrlResponse) response));
		return FineRingActivity.getSelectedRing(this.activity).getAudioUrl();
	}

}
