/*
 * Starts the request's executor with the url encrypted under a key built from the current time,
 * passing that time value along; a null url or any exception yields null.
 */
package unnamed;

import android.content.Context;

public class RequestSender {
	
	public static HttpRequest sendRequest(BaseRequest request, HttpRequestListener listener, String url, Context context) {
		HttpRequest task = null;
        
        if (url != null) {
        	Logger.log("somusic",url);
    		DebugLog.log("request ---> " + url);
    		
            // 创建并执行HTTP请求任务
            try {
            	task = request.createExecutor();
            	// t is read once, so the key bytes and the value passed to execute come from the
            	// same moment.
            	String t = DateKeyUtils.currentTimeHms();
            	byte[] keyBytes = DateKeyUtils.buildKeyBytes(context, t);
                task.execute(request, listener, RequestEncryptor.encrypt(url.getBytes("utf-8"), keyBytes), t, context);
            } catch (Exception e) {
                e.printStackTrace();
                task = null;
            }
        }
        
        return task;
	}
}
