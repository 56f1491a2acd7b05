/*
 * Supplies image-fetcher streams for a URL using the entity's context, set to one retry and no
 * fragmented download. A malformed URL is printed and yields null, so callers must handle a null
 * stream.
 */
package unnamed;

import com.iflytek.http.MultiInputStream;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.util.imagefetcher.InputStreamProvider;
import com.iflytek.util.imagefetcher.InputStreamWithOpen;

import java.net.MalformedURLException;

public class EntityStreamProvider extends InputStreamProvider {
	final BaseBLIViewEntity entity;
	public EntityStreamProvider(BaseBLIViewEntity entity) {
		super();
		this.entity = entity;
	}
	@Override
	public InputStreamWithOpen getInputStream(String url) {
		MultiInputStream inputStream = null;
		try {
			inputStream = new MultiInputStream(url, entity.context);
			inputStream.setUseFragmentDownload(false);
			inputStream.setRetryCount(1);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			inputStream = null;
		}
		return inputStream;
	}
	
}
