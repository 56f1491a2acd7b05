package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The URL client that keeps link navigation inside the WebView.
 */
public class WebViewUrlClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
