package com.iflytek.util.imagefetcher;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps by URL: a memory cache (LruCache sized in kilobytes) in front of a disk cache of
 * compressed files, one per URL under the folder the params name, trimmed to DISK_CACHE_SIZE by
 * oldest use. Once closed, only the memory cache is used.
 */
public class ImageCache {
	private static final int DEFAULT_MEM_CACHE_SIZE = 5 * 1024;
	private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

	private final LruCache<String, Bitmap> memoryCache;
	private File diskCacheDir;

	public ImageCache(ImageCacheParams params) {
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
		diskCacheDir = params.diskCacheDir;
		diskCacheDir.mkdirs();
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
		synchronized (this) {
			if (diskCacheDir == null)
				return;
			File file = new File(diskCacheDir, hashKeyForDisk(url));
			if (file.exists())
				return;
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 70, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}
			trimDir(diskCacheDir, DISK_CACHE_SIZE);
		}
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return memoryCache.get(url);
	}

	public synchronized Bitmap getBitmapFromDiskCache(String url) {
		if (diskCacheDir == null)
			return null;
		File file = new File(diskCacheDir, hashKeyForDisk(url));
		if (!file.exists())
			return null;
		file.setLastModified(System.currentTimeMillis());
		try {
			byte[] data = Files.readAllBytes(file.toPath());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	public synchronized void clearCache() {
		memoryCache.evictAll();
		if (diskCacheDir != null)
			trimDir(diskCacheDir, 0);
	}

	public synchronized void close() {
		diskCacheDir = null;
	}

	/**
	 * Deletes the least recently used files of dir until the rest fit in maxSize bytes.
	 */
	static void trimDir(File dir, long maxSize) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		long size = 0;
		for (File f : files)
			size += f.length();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && size > maxSize; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	static String hashKeyForDisk(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		}
	}

	/**
	 * The app's external cache folder when there is one, else its internal one.
	 */
	static File getDiskCacheDir(Context context, String uniqueName) {
		File base = context.getExternalCacheDir();
		if (base == null)
			base = context.getCacheDir();
		return new File(base, uniqueName);
	}

	public static class ImageCacheParams {
		int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
		final File diskCacheDir;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = getDiskCacheDir(context, uniqueName);
		}

		/**
		 * Gives the memory cache this share of the app's memory class.
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			memCacheSize = Math.round(percent * memoryClass * 1024);
		}
	}
}
