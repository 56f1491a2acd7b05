/*
 * Holds one sound effect's id, name, picture and audio locations, plus bitmaps and drawables
 * cached for display. When built as local, the picture and audio URL setters put
 * SoundEffectManager's image or sound directory in front of the given value, so a local picurl of
 * x.png is stored as imageDir followed by x.png. Remote values are kept as given. recycleImages
 * frees the cached bitmaps and drops the drawables.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SoundEffect implements Serializable {

	private String id;
	private String name;
	private String picUrl;
	private String audioUrl;
	private String picUrlSel;
	private String picName;
	
	/**
	 * Set only by the constructor and read by the URL setters.
	 */
	private boolean local = false;
	private Bitmap picBitmap;
	private Bitmap selBitmap;
	private Drawable picDrawable;
	private Drawable selDrawable;
	private int resId;
	
	public SoundEffect(){
		this(false);
	}

	public SoundEffect(boolean b){
		local = b;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Looks up a drawable id from the current picName. Any exception or OutOfMemoryError leaves
	 * resId unchanged.
	 */
	public void loadResId(Context cxt){
		try{
			resId =  ResourceUtils.getDrawableId(cxt, picName);
		}catch(Exception e){
			return;
		}catch(OutOfMemoryError e){
			return;
		}
	}
	
	
	public void setId(String id) {
		this.id = id;
	}

	public String getAudioUrl() {
		return this.audioUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	/**
	 * 回收位图并释放drawable引用
	 */
	public void recycleImages() {
		// Each bitmap is set to null after it is recycled, so a second call skips it.
		if(picBitmap != null){
			picBitmap.recycle();
			picBitmap = null;
	    }
		if(selBitmap != null){
			selBitmap.recycle();
			selBitmap = null;
		}
		picDrawable = null;
		selDrawable = null;
	}


	public void setPicUrl(String picUrl) {
		if(local){
			this.picUrl = SoundEffectManager.imageDir + picUrl;
		}else{
			this.picUrl = picUrl;
		}
	}


	public int getResId() {
		return resId;
	}


	public void setPicUrlSel(String picUrlSel) {
		if(local){
			this.picUrlSel = SoundEffectManager.imageDir + picUrlSel;
		}else{
			this.picUrlSel = picUrlSel;
		}
	}


	public void setAudioUrl(String audioUrl) {
		if(local){
			this.audioUrl = SoundEffectManager.soundDir + audioUrl;
		}else{
			this.audioUrl = audioUrl;
		}
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}
}
