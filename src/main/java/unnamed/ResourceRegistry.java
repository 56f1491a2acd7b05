/*
 * Process-wide holder, created lazily on the first getInstance call, that maps category keys to
 * SoundListResult lists and keeps one SoundCategoryResult.
 */
package unnamed;

import java.util.HashMap;

public class ResourceRegistry {
	private HashMap entries = new HashMap();

	private SoundCategoryResult listener = null;
	private  static ResourceRegistry instance = null;
	
	public static ResourceRegistry getInstance(){
		if(instance == null){
			instance = new ResourceRegistry();
		}
		return instance;
	}
	
	/**
	 * Returns null for a key that was never put.
	 */
	public SoundListResult get(String soundCat) {
		SoundListResult soundList;
		try{
			soundList = (SoundListResult) entries.get(soundCat);
		}catch(Exception e){
			soundList = null;
			e.printStackTrace();
		}
		return soundList;
	}

	/**
	 * A later put with the same key replaces the earlier list.
	 */
	public void put(String key, SoundListResult list) {
		entries.put(key, list);
	}

	public void setListener(SoundCategoryResult listener) {
		this.listener = listener;
	}

	public SoundCategoryResult getListener() {
		return listener;
	}
	
}
