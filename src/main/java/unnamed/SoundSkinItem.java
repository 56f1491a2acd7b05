/*
 * Serializable description of one sound skin, whose public string fields VoiceSkinResponseParser
 * fills from the matching XML elements.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SoundSkinItem implements Serializable
{
	public String id;
	public String skinName;
	public String picUrl;
	public String ringName;
	public String ringUrl;
	public String alarmName;
	public String alarmUrl;
	public String smsName;
	public String smsUrl;
	public String logoUrl;
	public String skinDesc;
	private Bitmap bitmap;
	
	public SoundSkinItem()
	{
		
	}
	
	/**
	 * Copies the eleven string fields by reference; the bitmap is not copied, so the new item
	 * starts without one.
	 */
	public SoundSkinItem(SoundSkinItem another)
	{
		this.id = another.id;
		this.skinName = another.skinName;
		this.picUrl = another.picUrl;
		this.ringName = another.ringName;
		this.ringUrl = another.ringUrl;
		this.alarmName = another.alarmName;
		this.alarmUrl = another.alarmUrl;
		this.smsName = another.smsName;
		this.smsUrl = another.smsUrl;
		this.logoUrl = another.logoUrl;
		this.skinDesc = another.skinDesc;
	}
	
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}
