/*
 * Background music entry with name, audio and picture URLs, exposed as a VoiceItem whose path is
 * picUrl.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BgMusic implements VoiceItem,Serializable {
	public String name;
	public String audioUrl;
	public String picUrl;

	/**
	 * Transient, so a deserialized BgMusic has a null bitmap until setBitmap is called.
	 */
	private transient Bitmap bitmap;

	@Override
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public String getPath() {
		return picUrl;
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public int getKind() {
		return 1;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

}
