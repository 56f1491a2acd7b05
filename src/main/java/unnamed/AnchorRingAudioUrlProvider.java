package unnamed;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * ResponseMessageParser that provides user audio url for helper.
 */
public class AnchorRingAudioUrlProvider implements ResponseMessageParser {
    final AnchorListDialogHelper helper;

    public AnchorRingAudioUrlProvider(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public String parseMessage(ApiResult result) {
        // Throws ClassCastException unless the result is an AudioUrlResponse2. It returns the
        // audio URL.
        return ((AudioUrlResponse2) result).getAudioUrl();
    }
}
