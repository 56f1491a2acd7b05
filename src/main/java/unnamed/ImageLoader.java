/*
 * Loads a queue of items one at a time. Each item is read from a cached file when its key names a
 * non-empty file, and downloaded into a buffer otherwise. The list tasks and currentIndex are
 * shared state: loadNext picks the item at currentIndex, then decodeFile or onDownloadDone advance
 * the index and call loadNext again. In Bitmap mode, decoded images pass through an optional
 * processor before listeners receive them; in other modes the raw bytes go to byteListener.
 * Downloader start and error callbacks are relayed to the handler as messages. restart, resume and
 * clear use recycleAll and cancelCurrent to free bitmaps and stop the download before reloading or
 * emptying the queue.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 图片加载
 * 
 */
public class ImageLoader implements DownloaderListener {

	/**
	 * A new one is created for each item not found in the cache, so cancelCurrent can only cancel
	 * the latest download.
	 */
	private Downloader downloader = null;
	private Context context;

	ByteArrayOutputStream buffer = null;
	DataListener byteListener;
	List<LoadItem> tasks = new ArrayList<LoadItem>();
	/**
	 * Index into tasks of the item being loaded; listener callbacks read the title at this index,
	 * so it must still point at the item when they fire.
	 */
	int currentIndex = 0;
	private LoadHandler handler = new LoadHandler(this);
	List<ImageLoaderListener> listeners = new ArrayList<ImageLoaderListener>();
	LoadType loadMode = LoadType.Bitmap;
	private BitmapProcessor bitmapProcessor = null;
	BitmapDecoder bitmapDecoder = null;

	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Each listener's exception is caught and printed, so one failing listener does not stop the
	 * others from being told.
	 */
	void notifyListenersError(int errCode) {
		for (int i = 0; i < listeners.size(); i++) {
			try {
				listeners.get(i).onItemError(this,
						tasks.get(currentIndex).title, errCode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * If the processor returns a different non-null bitmap, the original is recycled and the
	 * item's bitmap is replaced, so listeners and the item hold only the processed one; a null or
	 * identical result keeps the original.
	 */
	void onBitmapLoaded(Bitmap bmp) {
		if (bitmapProcessor != null) {
			Bitmap newBmp = bitmapProcessor.process(bmp);
			if (newBmp != null && newBmp != bmp) {
				bmp.recycle();
				tasks.get(currentIndex).bitmap = newBmp;
				bmp = newBmp;
			}
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onBitmapLoaded(this,
					tasks.get(currentIndex).title,
					bmp);
		}
	}

	/**
	 * Writes bytes to the file path given by key, replacing any existing file. Does nothing when
	 * bytes or key is null; write errors are printed and the stream is still closed.
	 */
	void saveBytes(LoadItem item, byte[] bytes) {
		if (bytes != null && item.key != null) {
			String key = item.key;
			File file = new File(key);
			if (file.exists())
				file.delete();
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(file);
				fout.write(bytes);
				fout.flush();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (fout != null)
						fout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the cached file for the current item, then advances the queue. In Bitmap mode it
	 * decodes with BitmapFactory or with the custom decoder, which gets the path rather than the
	 * open stream; otherwise it reads the whole file for byteListener.
	 */
	private void decodeFile(File file) {
		FileInputStream fin = null;
		Bitmap bmp = null;
		try {
			fin = new FileInputStream(file);
			if (loadMode == LoadType.Bitmap) {
				if (bitmapDecoder == null) {
					bmp = BitmapFactory.decodeStream(fin);
				} else {
					bmp = bitmapDecoder.decode(null,
							file.getAbsolutePath());
				}
				tasks.get(currentIndex).bitmap = bmp;
			} else if (byteListener != null) {
				// The array is sized to the whole file, so a 2048-byte file yields byte[2048].
				byte[] bytes = new byte[(int) file.length()];
				fin.read(bytes);
				tasks.get(currentIndex).data = bytes;
				byteListener.onDataLoaded(this,
						tasks.get(currentIndex).title, bytes);
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs in every mode, with a null bitmap when nothing was decoded.
		onBitmapLoaded(bmp);

		// Advancing only after notifying keeps currentIndex on this item while listeners read its
		// title. A run of cached items is processed in one recursive call chain, ending with
		// onLoadComplete.
		currentIndex++;
		if (currentIndex < tasks.size())
			loadNext();
		else
			notifyListenersFinish();
	}

	/**
	 * An item counts as cached only if its key names an existing file longer than 0 bytes; an
	 * empty file is downloaded again. An index past the end does nothing.
	 */
	private void loadNext() {
		if (currentIndex < tasks.size()) {
			String url = tasks.get(currentIndex).url;
			String key = tasks.get(currentIndex).key;
			File file = null;

			boolean foundInCache = false;
			if (key != null) {
				file = new File(key);
				if (file.exists()) {
					if (file.length() > 0) {
						foundInCache = true;
					}
				}
			}
			if (foundInCache) {
				decodeFile(file);
			} else {
				buffer = new ByteArrayOutputStream();
				buffer.reset();
				downloader = new Downloader(context);
				// The proxy is enabled exactly when isMobileNetwork reports true.
				downloader.setUseProxy(isMobileNetwork());
				downloader.download(url, buffer, this);
			}
		}
	}

	/**
	 * 判断当前是否是手机网络
	 * 
	 * @return
	 */
	private boolean isMobileNetwork() {
		// Returns true when there is no context. A null network name counts as "Wifi"; otherwise
		// the trimmed, case-insensitive name decides, e.g. " WIFI " gives false and "3G" gives
		// true.
		boolean isMobile = true;
		if (context != null) {
			String networkName = NetworkUtil.getNetworkName(context);
			if (networkName == null)
				networkName = "Wifi";
			networkName = networkName.trim();
			if (!"Wifi".equalsIgnoreCase(networkName))
				isMobile = true;
			else
				isMobile = false;
		}
		return isMobile;
	}

	/**
	 * Moves to the next item; loadNext ignores an index past the end.
	 */
	final void onDownloadDone() {
		currentIndex++;
		loadNext();
	}

	private void notifyListenersStart() {
		for (int i = 0; i < listeners.size(); i++)
			listeners.get(i).onLoadStart(this);
	}

	final void notifyListenersFinish() {
		for (int i = 0; i < listeners.size(); i++)
			listeners.get(i).onLoadComplete(this);
	}

	/**
	 * Bitmaps are freed and the download is cancelled before the list is emptied and the index
	 * rewound.
	 */
	public void clear() {
		recycleAll();
		while (!tasks.isEmpty()) {
			tasks.remove(0);
		}
		currentIndex = 0;
	}

	@Override
	public void onError(int statusCode, String url) {
		// Passes the status code in arg1 of a message with what 2; the url is not forwarded.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = statusCode;
		handler.sendMessage(msg);
	}

	public void setLoadMode(LoadType mode) {
		// A null mode is ignored and the previous mode kept.
		if (mode != null)
			loadMode = mode;
	}

	public void setBitmapProcessor(BitmapProcessor processor) {
		bitmapProcessor = processor;
	}

	public void setByteListener(DataListener listener) {
		byteListener = listener;
	}

	public void addListener(ImageLoaderListener listener) {
		// Duplicates, as judged by equals, are not added twice.
		if (listeners.indexOf(listener) < 0)
			listeners.add(listener);
	}

	@Override
	public void onProgress(String url, long current, String eType) {
	}

	public void addTask(String url, String title, String key) {
		if (url != null && url.toLowerCase().startsWith("http://")) {
			LoadItem item = new LoadItem(this, url, title, key);
			tasks.add(item);
		}
	}

	@Override
	public void onStart() {
		// Signals the start to the handler as empty message 1.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Cancels the download, recycles every bitmap and drops byte data, then requests a GC; the
	 * items stay in the list.
	 */
	public void recycleAll() {
		cancelCurrent();
		for (int i = 0; i < tasks.size(); i++) {
			LoadItem item = tasks.get(i);
			if (item.bitmap != null) {
				item.bitmap.recycle();
				item.bitmap = null;
			}
			item.data = null;
		}
		System.gc();
	}

	/**
	 * Frees everything, then reloads from the first item.
	 */
	public void restart() {
		recycleAll();
		currentIndex = 0;
		if (tasks.size() > 0) {
			loadNext();
		}
	}

	/**
	 * Continues from currentIndex without recycling what was already loaded.
	 */
	public void resume() {
		cancelCurrent();
		if (currentIndex < tasks.size()) {
			loadNext();
		}
	}

	/**
	 * Also sends onLoadStart to every listener, so restart, resume, clear and recycleAll each fire
	 * it.
	 */
	public void cancelCurrent() {
		if (downloader != null)
			downloader.cancel();
		notifyListenersStart();
	}
}
