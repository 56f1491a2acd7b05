/*
 * Uploads one block of a script stream and reports the server's reply. A caller sets the stream
 * and listener, then calls upload, which stores the request fields and runs startUpload.
 * startUpload launches a StreamUploader whose callbacks come back to onStream or onError. onStream
 * parses the reply into an UploadPathResponse for the listener, and this class reports its own
 * failures as onProgress(-1).
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class ScriptUploader implements StreamListener
{
	private StreamUploader uploadThread;
	private UploadListener listener;
	private String appId;
	private String uid;
	private String path;
	private int blockIndex;
	private int blockCount;
	private String contentType;
	private InputStream stream;
	
	/**
	 * The path parameter is left out when path is null; block 2 of 5 ends the query with
	 * &blkindex=2&blkcount=5.
	 */
	private String buildUploadUrl(String baseUrl, String tag)
	{
		if (path != null)
		{
			return baseUrl+"uploadscript.aspx?t="+tag+"&appid="+appId+"&uid="+uid+"&path="+path +"&blkindex="+blockIndex + "&blkcount=" + blockCount;
			
		}
		else
		{
			return baseUrl+"uploadscript.aspx?t="+tag+"&appid="+appId+"&uid="+uid+"&blkindex="+blockIndex + "&blkcount=" + blockCount;
		}
	}
	
	/**
	 * Does nothing until startUpload has created the uploader.
	 */
	public void  cancel()
	{
		if (uploadThread != null)
		{
			uploadThread.cancel();
		}
	}
	
	public void setBlockIndex(int blockIndex)
	{
		this.blockIndex = blockIndex;
	}
	
	public void startUpload(Context ctx, String baseUrl, String tag)
		throws IOException
	{
		// The stream must be set first: its available() count is passed as the source length, and
		// a null stream throws here.
		uploadThread = new StreamUploader(ctx);
		uploadThread.setListener(this);
		uploadThread.setSource(stream, stream.available());
		String uploadUrl = buildUploadUrl(baseUrl, tag);
		uploadThread.openConnection(uploadUrl, contentType);
		uploadThread.start();
	}
	
	public void upload(Context ctx, String baseUrl, String tag,
		String appId, String uid, String path, int blockIndex, 
		int blockCount)
		throws IOException
	{
		setAppId(appId);
		setUid(uid);
		setPath(path);
		setBlockIndex(blockIndex);
		setBlockCount(blockCount);
		startUpload(ctx, baseUrl, tag);
	}
	
	@Override
	public void onStream(InputStream is)
	{
		if (is == null)
		{
			onError(-1);
		}
		else
		{
			// Without a listener the reply is not parsed at all.
			if (listener != null)
			{
				UploadPathResponse result = null;
				try {
					UploadPathResponseParser parser = new UploadPathResponseParser();
					result = (UploadPathResponse) parser.parse(is);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A parse exception and a null parse result are both reported as error -1.
				if (result == null)
				{
					onError(-1);
				}
				else
				{
					listener.onResult(result);
				}
			}
		}
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}
	
	public void setListener(UploadListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Error codes are passed to onProgress, so a listener receives them on the same channel as
	 * progress.
	 */
	@Override
	public void onError(int error)
	{
		if (listener != null)
		{
			listener.onProgress(error);
		}
	}

	public void setStream(InputStream stream)
	{
		this.stream = stream;
	}

	public void setUid(String appUser)
	{
		this.uid = appUser;
	}

	public void setPath(String path)
	{
		this.path = path;
	}
	
	public void setBlockCount(int blockCount)
	{
		this.blockCount  = blockCount;
	}
}
