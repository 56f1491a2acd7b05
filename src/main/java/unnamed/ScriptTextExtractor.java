package unnamed;

import com.iflytek.ui.BaseScriptListActivity;

public class ScriptTextExtractor implements ResponseMessageParser {

    final BaseScriptListActivity activity;

    public ScriptTextExtractor(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public String parseMessage(ApiResult response) {
        // Assumes every response given here is an AudioUrlResponse; any other type throws
        // ClassCastException.
        return ((AudioUrlResponse)response).getAudioUrl();
    }
}
