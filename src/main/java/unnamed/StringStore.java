/*
 * Process-wide string map created lazily on the first getInstance call. get returns null for a key
 * never put, and put replaces any earlier value.
 */
package unnamed;

import java.util.HashMap;

public class StringStore {
	
	private HashMap<String, String> values = new HashMap<String, String>();
	
	private static StringStore instance = null;
	
	public static StringStore getInstance(){
		if(instance == null){
			instance = new StringStore();
		}
		return instance;
	}

	public String get(String key) {
		return values.get(key);
	}
	
	public void put(String key, String value){
		values.put(key, value);
	}
}
