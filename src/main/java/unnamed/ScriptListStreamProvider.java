/*
 * Opens a MultiInputStream for each URL the image fetcher requests, using the root context of the
 * script list activity kept from construction; both settings are applied before the stream is
 * returned.
 */
package unnamed;

import com.iflytek.http.MultiInputStream;
import com.iflytek.ui.BaseScriptListActivity;
import com.iflytek.util.imagefetcher.InputStreamProvider;
import com.iflytek.util.imagefetcher.InputStreamWithOpen;

import java.net.MalformedURLException;

/**
 * Supplies image-fetcher streams with fragment download off and a retry count of 1.
 */
public class ScriptListStreamProvider extends InputStreamProvider {

    final BaseScriptListActivity activity;

    public ScriptListStreamProvider(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public InputStreamWithOpen getInputStream(String url) {
        MultiInputStream stream;
        try {
            stream = new MultiInputStream(url, this.activity.getRootContext());
            stream.setUseFragmentDownload(false);
            stream.setRetryCount(1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL is only printed, so the fetcher receives null and must check for it.
            stream = null;
        }

        return stream;
    }
}
