package unnamed;

import java.io.InputStream;

/**
 * Receives the server response, or an error type.
 */
public interface StreamListener {
	
	void onStream(InputStream in) ;
	
	/**
	 * 错误类型：0 其他，1 未找到，2 超时
	 *
	 */
	void onError(int errorType);
	
}
