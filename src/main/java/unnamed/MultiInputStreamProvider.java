/*
 * Supplies URL streams for the record dialog. Each call makes a MultiInputStream with fragment
 * download off and one retry, using the dialog's context. A malformed URL prints the error and
 * returns null instead of throwing, so callers must handle a null stream.
 */
package unnamed;

import com.iflytek.http.MultiInputStream;
import com.iflytek.ui.create.CreateRecordDialog;
import com.iflytek.util.imagefetcher.InputStreamProvider;
import com.iflytek.util.imagefetcher.InputStreamWithOpen;

import java.net.MalformedURLException;

public class MultiInputStreamProvider extends InputStreamProvider {
	final CreateRecordDialog dialog;

	public MultiInputStreamProvider(CreateRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public InputStreamWithOpen getInputStream(String url) {
		MultiInputStream inputStream = null;
		try {
			inputStream = new MultiInputStream(url, dialog.context);
			inputStream.setUseFragmentDownload(false);
			inputStream.setRetryCount(1);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			inputStream = null;
		}
		return inputStream;
	}
}
