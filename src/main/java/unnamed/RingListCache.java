/*
 * Keeps one MelodyListResult, read from shared preferences the first time getInstance is called.
 * The XML string stored under RESULT is parsed with MelodyListParser. A read or parse failure is
 * printed and leaves the list null. releaseInstance drops the singleton, so the next getInstance
 * reads the preferences again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RingListCache {
    private MelodyListResult ringList;
	private  static RingListCache instance = null;
    public static RingListCache getInstance(Context context){
    	if(instance == null){
    		instance = new RingListCache();
    		instance .loadFromPrefs(context);
    	}
    	return instance;
    }
    private void loadFromPrefs(Context context){
    	try {
			ringList = readRingList(context);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    public void releaseInstance(){
    	instance = null;
    }
    public MelodyListResult readRingList(Context context) throws IOException, XmlPullParserException{
    	MelodyListResult  list = null;
    	SharedPreferences pref = context.getSharedPreferences("com.iflytek.ringdiyclient.singtts.medolylist.xml", Context.MODE_PRIVATE);
    	String data = pref.getString("RESULT", null);
    	// A missing or blank value returns null without parsing.
    	if(data !=null && !"".equals(data.trim())){
    		// getBytes with no charset encodes with the platform default.
    		ByteArrayInputStream inputStream = new ByteArrayInputStream(data.getBytes());
    		list = (MelodyListResult)new MelodyListParser().parse(inputStream);
    	}
    	return list;
    }
    
}
