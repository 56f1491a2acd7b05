/*
 * Supplies image streams to the image fetcher by opening a MultiInputStream for the given URL,
 * with the activity passed in.
 */
package unnamed;

import com.iflytek.http.MultiInputStream;
import com.iflytek.ui.finering.FineRingActivity;
import com.iflytek.util.imagefetcher.InputStreamProvider;
import com.iflytek.util.imagefetcher.InputStreamWithOpen;

import java.net.MalformedURLException;

public class FineRingStreamProvider extends InputStreamProvider {
    final FineRingActivity activity;

    public FineRingStreamProvider(FineRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public InputStreamWithOpen getInputStream(final String imgUrl) {
        try {
            return new MultiInputStream(imgUrl, this.activity);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Returned only when the URL could not be parsed. The exception is printed first.
        return null;
    }
}
