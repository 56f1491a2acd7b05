package com.iflytek.share;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTaskHelper {

	/**
	 * The value under key in a JSON object text, as text (a nested object comes back as its JSON).
	 * Null when the text is not a JSON object or has no such key.
	 */
	public static String getValueFromJson(String json, String key) {
		if (json == null || key == null) {
			return null;
		}
		try {
			Object value = new JSONObject(json).opt(key);
			if (value == null || value == JSONObject.NULL) {
				return null;
			}
			return value.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Writes the photo as a JPEG into the app's cache folder, replacing the previous one, and
	 * returns its path; null when it can't be written.
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		File file = new File(context.getCacheDir(), "share_photo.jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}
}
