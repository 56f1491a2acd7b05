/*
 * Holds one ad's id, text, link url and picture urls in three sizes, which AdListParser fills
 * through the setters, plus a Bitmap that the parser never sets.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * data class for ad
 *
 * 
 */
public class Ad implements Serializable {
	private String id;
	private String title;
	private String content;
	private String adUrl;
	private String mpicUrl;//中等
	private String bpicUrl;//大
	private String spicUrl;//小
	/**
	 * Set only through setBitmap; ads built by AdListParser leave it null.
	 */
	private Bitmap bitmap;
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getBpicUrl() {
		return bpicUrl;
	}

	public void setMpicUrl(String mPicUrl) {
		this.mpicUrl = mPicUrl;
	}

	public void setBpicUrl(String bPicUrl) {
		this.bpicUrl = bPicUrl;
	}

	public void setSpicUrl(String spicUrl) {
		this.spicUrl = spicUrl;
	}
}
