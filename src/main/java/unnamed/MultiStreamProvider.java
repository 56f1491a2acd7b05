/*
 * Supplies the image fetcher with a stream for each URL, opened with the dialog's context, with
 * fragment download turned off and one retry allowed.
 */
package unnamed;

import com.iflytek.http.MultiInputStream;
import com.iflytek.util.imagefetcher.InputStreamProvider;
import com.iflytek.util.imagefetcher.InputStreamWithOpen;

import java.net.MalformedURLException;

class MultiStreamProvider extends InputStreamProvider {
    final WriteTextDialog owner;

    MultiStreamProvider(WriteTextDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public InputStreamWithOpen getInputStream(String url) {
        MultiInputStream stream;
        try {
            stream = new MultiInputStream(url, owner.context);
            stream.setUseFragmentDownload(false);
            stream.setRetryCount(1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            stream = null;
        }
        return stream;
    }
}
