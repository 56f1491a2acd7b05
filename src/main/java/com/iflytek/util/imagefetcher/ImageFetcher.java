/*
 * loadImage runs on the UI thread: it checks the memory cache, marks the view in pending and hands
 * the URL to a shared pool. On a pool thread, fetch tries the disk cache, then download and
 * decode, and stores any bitmap in ImageCache. The result goes back through the main-looper
 * handler and is applied only if the view still waits for that URL. Two disk layers exist: decoded
 * bitmaps in ImageCache and raw bytes in the http folder. imageCache is read on pool threads
 * without locking, so setters are meant for before the first load.
 */
package com.iflytek.util.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures by URL into ImageViews off the UI thread: memory cache, then disk cache, then the
 * stream the InputStreamProvider gives, decoded down to about the size passed to the constructor.
 * A view keeps only the picture of the URL it was last asked to show. Raw downloads are kept in an
 * "http" cache folder only while the HTTP cache size is above 0.
 */
public class ImageFetcher {
	private static final int FADE_IN_TIME = 200;
	private static final long DEFAULT_HTTP_CACHE_SIZE = 10 * 1024 * 1024;
	/**
	 * One pool is shared by every instance. Its three threads bound parallel downloads, and daemon
	 * threads don't keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageFetcher");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	private final int imageSize;
	/**
	 * Posts results back to the main thread, whatever thread built the fetcher.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The URL each view waits for; touched on the UI thread only. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private InputStreamProvider inputStreamProvider;
	private ImageCache imageCache;
	private Bitmap loadingBitmap;
	private boolean fadeIn = true;
	/**
	 * In bytes. At 0 or less, raw downloads are neither read from nor written to the http folder.
	 */
	private long httpCacheSize = DEFAULT_HTTP_CACHE_SIZE;
	private final File httpCacheDir;

	public ImageFetcher(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
		this.httpCacheDir = ImageCache.getDiskCacheDir(context, "http");
	}

	public void setInputStreamProvider(InputStreamProvider provider) {
		this.inputStreamProvider = provider;
	}

	public void setHttpCacheSize(int size) {
		this.httpCacheSize = size;
	}

	public void addImageCache(ImageCache.ImageCacheParams params) {
		this.imageCache = new ImageCache(params);
	}

	public void setLoadingImage(int resId) {
		this.loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public void setImageFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * Without a loading image the view keeps what it shows until the picture comes.
	 */
	public void loadImage(final String url, final ImageView imageView) {
		if (url == null || imageView == null)
			return;
		// A memory hit is shown at once and drops any pending request for this view, so a late
		// result for an older URL is ignored.
		Bitmap bitmap = imageCache != null ? imageCache.getBitmapFromMemCache(url) : null;
		if (bitmap != null) {
			pending.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The same URL is already pending for this view, so no second task is queued.
		if (url.equals(pending.get(imageView)))
			return;
		// Replaces an older URL for this view, and the older task's result then fails the check on
		// the UI thread.
		pending.put(imageView, url);
		if (loadingBitmap != null)
			imageView.setImageBitmap(loadingBitmap);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread, since fetch may block on disk and network.
				final Bitmap result = fetch(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view was reused for another URL, or got a memory hit, while this
						// task ran.
						if (!url.equals(pending.get(imageView)))
							return;
						pending.remove(imageView);
						// On failure the view keeps the loading image or its earlier picture.
						if (result != null)
							setImageBitmap(imageView, result);
					}
				});
			}
		});
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (fadeIn) {
			// Fades in from transparent over FADE_IN_TIME ms, not from the previous picture.
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(context.getResources(), bitmap) });
			imageView.setImageDrawable(drawable);
			drawable.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private Bitmap fetch(String url) {
		// Read once into a local, so one fetch uses a single cache even if addImageCache runs
		// meanwhile.
		ImageCache cache = imageCache;
		Bitmap bitmap = cache != null ? cache.getBitmapFromDiskCache(url) : null;
		if (bitmap == null) {
			byte[] data = download(url);
			if (data != null)
				bitmap = decode(data);
		}
		// A disk hit is stored again as well, which refills the memory cache. The disk write is
		// skipped because the file already exists.
		if (bitmap != null && cache != null)
			cache.addBitmapToCache(url, bitmap);
		return bitmap;
	}

	private byte[] download(String url) {
		// Uses the same hashed key as the disk cache, but in its own folder that holds undecoded
		// bytes.
		File cached = httpCacheSize > 0 ? new File(httpCacheDir, ImageCache.hashKeyForDisk(url)) : null;
		try {
			if (cached != null && cached.exists()) {
				// Touching the file marks it as recently used for trimDir's oldest-first deletion.
				cached.setLastModified(System.currentTimeMillis());
				return readAll(new FileInputStream(cached));
			}
			InputStreamWithOpen stream = inputStreamProvider != null ? inputStreamProvider.getInputStream(url) : null;
			if (stream == null)
				return null;
			// The stream connects only here, after both caches missed.
			stream.open();
			byte[] data = readAll(stream);
			if (cached != null) {
				httpCacheDir.mkdirs();
				try {
					FileOutputStream out = new FileOutputStream(cached);
					try {
						out.write(data);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					// A partly written file is removed so a later read can't return truncated
					// bytes.
					cached.delete();
					e.printStackTrace();
				}
				// Trimmed after each write: the least recently used files go first until the
				// folder fits httpCacheSize.
				ImageCache.trimDir(httpCacheDir, httpCacheSize);
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			// Closes the given stream in every case, including on a read error.
			in.close();
		}
	}

	/**
	 * Decodes at the largest power-of-two reduction that keeps both sides at least imageSize.
	 */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass that reads width and height without allocating pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// For example, 1000x800 with imageSize 200: 500x400 fits, so 2; 250x200 fits, so 4;
		// 125x100 doesn't, so it stays 4 and decodes to about 250x200. With imageSize 0 or less,
		// full size is kept.
		while (imageSize > 0 && options.outWidth / (sampleSize * 2) >= imageSize
				&& options.outHeight / (sampleSize * 2) >= imageSize)
			sampleSize *= 2;
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public void clearCache() {
		if (imageCache != null)
			imageCache.clearCache();
		// Empties the raw http folder too, even when no image cache was added.
		ImageCache.trimDir(httpCacheDir, 0);
	}

	public void clearMemoryCache() {
		if (imageCache != null)
			imageCache.clearMemoryCache();
	}

	public void closeCache() {
		// Closing stops disk use only, and the memory cache keeps serving.
		if (imageCache != null)
			imageCache.close();
	}
}
