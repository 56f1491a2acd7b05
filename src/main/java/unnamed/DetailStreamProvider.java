/*
 * Supplies image streams for the detail screen's image fetcher. Each URL gets a new
 * MultiInputStream bound to the owner's context, with fragment download turned off and a retry
 * count of one.
 */
package unnamed;

import com.iflytek.http.MultiInputStream;
import com.iflytek.util.imagefetcher.InputStreamProvider;
import com.iflytek.util.imagefetcher.InputStreamWithOpen;

import java.net.MalformedURLException;

class DetailStreamProvider extends InputStreamProvider {

    final DymDetailViewEntity owner;

    DetailStreamProvider(DymDetailViewEntity dymDetailViewEntity) {
        this.owner = dymDetailViewEntity;
    }

    @Override
    public InputStreamWithOpen getInputStream(String url) {
        MultiInputStream multiInputStream;
        try {
            multiInputStream = new MultiInputStream(url, this.owner.context);
            multiInputStream.setUseFragmentDownload(false);
            multiInputStream.setRetryCount(1);
        }
        catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
            // A malformed URL yields null instead of an exception, so callers of getInputStream
            // must handle a null stream.
            multiInputStream = null;
        }
        return multiInputStream;
    }

}
