/*
 * Supplies image streams for a message fragment's avatar fetcher: each URL gets a MultiInputStream
 * on the fragment's context, with fragmented download turned off and a retry count of one.
 */
package unnamed;

import com.iflytek.http.MultiInputStream;
import com.iflytek.util.imagefetcher.InputStreamProvider;
import com.iflytek.util.imagefetcher.InputStreamWithOpen;

import java.net.MalformedURLException;

class IconStreamProvider extends InputStreamProvider {

	IconStreamProvider(final SysMsgFragment fragment) {
		super();
		owner=fragment;
	}

	@Override
	public InputStreamWithOpen getInputStream(String url) {
		InputStreamWithOpen stream=null;
		try {
			stream = new MultiInputStream(url, owner.context);
			((MultiInputStream)stream).setUseFragmentDownload(false);
			((MultiInputStream)stream).setRetryCount(1);
		} catch (MalformedURLException e) {
			// A malformed URL is only logged, and the method then returns null instead of
			// throwing.
			e.printStackTrace();
		}
		return stream;
	}
	final SysMsgFragment owner;

}
