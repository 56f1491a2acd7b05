package unnamed;

import com.iflytek.ui.BaseScriptListActivity;

public class ScriptAudioUrlExtractor implements ResponseMessageParser {

    final BaseScriptListActivity activity;

    public ScriptAudioUrlExtractor(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public String parseMessage(ApiResult response) {
        // Assumes every response given here is an AudioUrlResponse; any other type throws
        // ClassCastException.
        return ((AudioUrlResponse)response).getAudioUrl();
    }
}
