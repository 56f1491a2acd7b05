/*
 * Streams audio entries from the external MediaStore on a background thread. run reports the row
 * count through onScanStarted, passes each existing file's path and title to SongFoundListener,
 * then calls onScanFinished. start takes effect once per instance. The volatile cancelled flag
 * stops the loop and suppresses the finishing callback.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.provider.MediaStore;

import java.io.File;

public class SongScanner implements Runnable 
{
	
	private static final String[] PROJECTION = 
	{ 
		MediaStore.Audio.Media.TITLE, 
		MediaStore.Audio.Media.DURATION, 
		MediaStore.Audio.Media.ARTIST,
		MediaStore.Audio.Media._ID,
		MediaStore.Audio.Media.DATA
	};
	
	private boolean started = false;
	
	private volatile boolean cancelled = false;
	
	private Context context;
	
	private ScanListener callback;
	
	private SongFoundListener itemListener;
	
	private Thread thread;
	
	/**
	 * Cancel the scan.
	 */
	
	public void cancel()
	{
		this.cancelled = true;
	}
	
	/**
	 * Start the scan.
	 * 
	 * @param context the context
	 * @param callback the callback
	 * @param itemListener the listener notified for each song found
	 */
	
	public void start(Context context, ScanListener callback, SongFoundListener itemListener){
		if (this.started || context == null)
		{
			return;
		}
		
		this.started = true;
		
		this.cancelled = false;
		this.context = context;
		this.callback = callback;
		this.itemListener = itemListener;
		this.thread = new Thread(this);
		this.thread.start();
	}
	
	@Override
	public void run()
	{
		Cursor cursor = null;
		int songCount;
		
		try
		{
			cursor = this.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
		}
		catch (SQLiteDiskIOException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		if (cursor == null)
		{
			// A failed query still reports finished, without a preceding onScanStarted.
			if (!this.cancelled && this.callback != null)
			{
				this.callback.onScanFinished();
			}
			
			return;
		}
		
		songCount = cursor.getCount();
		
		try
		{
		if (songCount > 0)
		{
			if (this.callback != null)
			{
				// The count is of cursor rows, including rows later skipped for a null path or a
				// missing file, so fewer onSongFound calls may follow.
				this.callback.onScanStarted(songCount);
			}
			
			while (!this.cancelled && cursor.moveToNext())
			{
				String path = cursor.getString(4);
				if (path == null)
				{
					continue;
				}
				int suffixIndex = path.lastIndexOf(".");
				int slashIndex = path.lastIndexOf("/");

				String title = cursor.getString(0);

				if(suffixIndex > slashIndex && slashIndex != -1){
					title = path.substring(slashIndex+1, suffixIndex);
				}
				
				File checkedFile = new File(path);
				
				if (checkedFile.exists())
				{
					try
					{
						// Exceptions from each callback are caught here, so one failing row does
						// not end the scan.
						this.itemListener.onSongFound(path, title);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Closing in finally releases the cursor even when the loop throws.
			cursor.close();
		}
		
		// Also reached for zero rows, so onScanFinished can arrive without onScanStarted.
		if (!this.cancelled && this.callback != null)
		{
			this.callback.onScanFinished();
		}
	}
}
