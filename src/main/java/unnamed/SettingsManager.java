/*
 * Holds a lazily created singleton whose methods each fetch the ClientConfig singleton;
 * getInstance runs initConfig only on first creation, and reset clears the static reference so the
 * next getInstance builds and initializes a fresh object.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SettingsManager {
	private List values =null;

	private static SettingsManager instance = null;

	public static SettingsManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new SettingsManager();
			instance.initConfig(ctx);

		}
		return instance;
	}
	
	private void initConfig(Context ctx){
		values = new ArrayList();
		this.loadConfig(ctx);
		
	}
	
	
	private void loadConfig(Context ctx){
		ClientConfig config=ClientConfig.getInstance();
		config.isSupportPlayRingRing();
	}
		
	public String lookupString(String key,String defaultValue){
		ClientConfig config=ClientConfig.getInstance();
		config.isSupportPlayRingRing();
		return null;
	}
	
	public void reset(){
		instance=null;
	}
	
	public boolean checkItem(String category,Anchor item,String ctxId){
		// A null item yields false; otherwise the Anchor's id field goes to checkItemValue with
		// the same category and ctxId.
		if(item==null)return false;
		return checkItemValue(category,item.id,ctxId);
	}
	
	public boolean checkItemValue(String category,String itemValue,String ctxId){
		ClientConfig config=ClientConfig.getInstance();
		config.isSupportPlayRingRing();
		return false;
	}
	
	public void refresh(Context ctx){
		ClientConfig config=ClientConfig.getInstance();
		config.isSupportPlayRingRing();
	}
	
}
