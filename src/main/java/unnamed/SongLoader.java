/*
 * Reads audio entries from the external MediaStore. findSongById looks up one song synchronously.
 * start launches a background thread whose run collects every audio file that still exists into
 * SongItems and hands the list to a SongListListener on that thread. cancelled is volatile, so
 * cancel from another thread stops the row loop and suppresses the callback. Each instance runs
 * only once, because started is never reset.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class SongLoader implements Runnable
{
	public static synchronized SongItem findSongById(Context context, long id)
	{
		if (context == null)
		{
			return null;
		}
		
		SongItem songItem = null;
		
		try
		{
			Cursor cursor;
			
			try
			{
				cursor = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media._ID
							+ "=?", new String[]
					{ String.valueOf(id) }, MediaStore.Audio.Media.TITLE_KEY);
				
				if (cursor == null)
				{
					return null;
				}
			}
			catch (SQLiteDiskIOException ex)
			{
				return songItem;
			}
			
			// An empty result closes the cursor and returns null.
			if (!cursor.moveToFirst() || cursor.getCount() <= 0)
			{
				cursor.close();
				return songItem;
			}
			
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			String name = cursor.getString(cursor
				.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
			
			if (path == null)
			{
				cursor.close();
				return songItem;
			}
			
			songItem = new SongItem();
			
			// Only a dot after the first character marks an extension, so "a.mp3" becomes "a"
			// while ".mp3" is kept whole.
			int suffixIndex = name == null ? -1 : name.lastIndexOf(".");
			if (suffixIndex > 0)
			{
				name = name.substring(0, suffixIndex);
			}
			
			songItem.path = path;
			
			songItem.title = name;
			
			cursor.close();
			return songItem;
		}
		catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * The column order matters: run reads the path at index 4 and the title at index 0.
	 */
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
	
	private SongListListener listener;
	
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
	 * @param listener the listener
	 */
	
	public void start(Context context, SongListListener listener)
	{
		// Ignored after the first call on this instance or with a null context; no listener
		// callback happens in those cases.
		if (this.started || context == null)
		{
			return;
		}
		
		this.started = true;
		
		this.cancelled = false;
		this.context = context;
		this.listener = listener;
		this.thread = new Thread(this);
		this.thread.start();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void run()
	{
		Cursor cursor = null;
		
		try
		{
			cursor = this.context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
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
			// On a failed query the listener receives null, unless the scan was cancelled.
			if (!this.cancelled && this.listener != null)
			{
				this.listener.onSongsLoaded(null);
			}
			
			return;
		}
		
		ArrayList<SongItem> songs = null;
		int songCount = cursor.getCount();
		
		// songs stays null when there are no rows, so the listener must accept null as well as a
		// list that may be empty.
		if (songCount > 0)
		{
			songs = new ArrayList<SongItem>(songCount);
			SongItem song = null;
			
			while (!this.cancelled && cursor.moveToNext())
			{
				String title;
				song = new SongItem();
				
				song.path = cursor.getString(4);
				
				if (song.path == null)
				{
					continue;
				}
				
				int suffixIndex = song.path.lastIndexOf(".");
				int slashIndex = song.path.lastIndexOf("/");
				
				title = cursor.getString(0);
				
				// Uses the file name without its extension, e.g. "/sdcard/Music/song.mp3" gives
				// "song"; if the last dot comes before the last slash, as in "/a.b/track", the
				// MediaStore title is kept.
				if (suffixIndex > slashIndex && slashIndex != -1)
				{
					title = song.path.substring(slashIndex + 1, suffixIndex);
				}
				
				song.title = title;
				
				File checkedFile = new File(song.path);
				
				// Rows whose file is missing on disk are dropped, so the list can be shorter than
				// the cursor count.
				if (checkedFile.exists())
				{
					songs.add(song);
				}
			}
		}
		
		cursor.close();
		
		if (!this.cancelled && this.listener != null)
		{
			this.listener.onSongsLoaded(songs);
		}
	}
}
