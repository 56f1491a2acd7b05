package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlOpener
{
	/**
	 * Open the url in user-selected browser.
	 * 
	 * @param context the context
	 * @param url the url string
	 */
	
	public static final void openUrl(Context context, String url)
	{
		// With no component given, the system chooses the handling activity.
		openUrlWithComponent(context, url, null, null);
	}
	
	/**
	 * Open the url in user-selected browser.
	 * 
	 * @param context the context
	 * @param url the url string
	 * @param packageName the optional package name of the browser
	 * @param className the optional classname of the browser
	 */
	
	private static final void openUrlWithComponent(Context context, String url, String packageName, String className)
	{
		String data;
		
		if (url.indexOf("http://") < 0 && url.indexOf("https://") < 0)
		{
			data = "http://" + url;
		}
		else
		{
			data = url;
		}
		
		Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse(data));
    	
    	// The target is set only when both names are present.
    	if (packageName != null && className != null)
    	{
    		intent.setClassName(packageName, className);
    	}
    	
    	context.startActivity(intent);
    }
}
