/*
 * Request with content upload_exceptionlog_request and type 102 that carries a log id and a list
 * of log files, executed by ExceptionLogUploadTask.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class UploadExceptionLogRequest extends BaseRequest
{
	private String logId;
	/**
	 * A raw list, stored as passed and not copied.
	 */
	private List	logFiles;
	
	public UploadExceptionLogRequest()
	{
		content = "upload_exceptionlog_request";
		requestType = 102;
	}
	
	/**
	 * Returns the id stored through setTag.
	 */
	public String getCaller()
	{
		return logId;
	}
	
	/**
	 * Builds the URL from a context and a configuration, while getBaseUrl below builds it from the
	 * request alone.
	 */
	public String buildUrl(Context context, AppConfig config)
	{
		RequestBuilder builder = new RequestBuilder ();
    return builder.buildLogRequest(context, this, config);
	}
	
	public void setLogs(List logFiles)
	{
		this.logFiles = logFiles;
	}
	
	public List getLogs()
	{
		return logFiles;
	}
	
	@Override
	public void setTag(String tagObject)
	{
		this.logId = tagObject;
	}
	
	@Override
	public HttpRequest createExecutor()
	{
		return new ExceptionLogUploadTask ();
	}
	
	@Override
	public String getBaseUrl()
	{
		RequestBuilder builder = new RequestBuilder ();
		return builder.buildLogOnlyRequest(this);
	}
	

}
