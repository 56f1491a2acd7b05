/*
 * Keeps category results in an unbounded in-memory map plus a single category-list config, shared
 * through a lazily created instance; entries never expire.
 */
package unnamed;

import java.util.HashMap;

/**
 * textresult缓存
 */
public class TextResultCache {
	private HashMap cache;
	private TextCategoryListResult config;
	
	private static TextResultCache instance=null;
	
	public static TextResultCache getInstance(){
		if(instance==null){
			instance=new TextResultCache();
		}
		return instance;
	}
	
	/**
	 * The constructor is public, so separately built caches share nothing with the one from
	 * getInstance.
	 */
	public TextResultCache(){
		cache=new HashMap();
		config=null;
	}
	
	public TextContentListResult getCached(String category){
		TextContentListResult result=null;
		try{
			result=(TextContentListResult)cache.get(category);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public void putCached(String category,TextContentListResult result){
		cache.put(category, result);
	}
	
	public void setConfig(TextCategoryListResult config) {
		this.config = config;
	}
	
	public void reset(){
		// Later getInstance calls get a new, empty cache.
		instance=null;
	}
	
	public TextCategoryListResult getConfig() {
		return config;
	}
	
	
}
