package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

public class ResultTextProvider implements ResponseMessageParser{
	
	final FineRingActivity activity;
	
	public ResultTextProvider(FineRingActivity fineRingActivity) {
		super();
		this.activity = fineRingActivity;
	}

	/**
	 * Side effect: sets the activity's ring type from the response description before returning
	 * the selected ring's text. The response must be a ShareUrlResponse.
	 */
	@Override
	public String parseMessage(ApiResult response) {
		FineRingActivity.setRingType(this.activity, FineRingActivity.getDescription(this.activity, (ShareUrlResponse) response));
		return FineRingActivity.getSelectedRing(this.activity).getText();
	}

}
