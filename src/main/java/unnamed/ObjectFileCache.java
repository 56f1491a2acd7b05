/*
 * Keeps a lazily created shared instance and loads a ScriptSummaryResult from an app-private file
 * using ScriptSummaryParser.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ObjectFileCache implements CacheSource{
	public static ObjectFileCache instance=null;
	
	public static ObjectFileCache getInstance(){
		if(instance==null){
			instance=new ObjectFileCache();
		}
		return instance;
	}
	
	public void reset(){
		// Clears only the static reference; the next getInstance builds a new object.
		instance=null;
	}
	
	public ScriptSummaryResult loadFromFile(Context ctx,String fileName){
		// Null arguments, a missing file, and parse or read errors all yield null; errors are
		// printed, not thrown.
		if(ctx==null||fileName==null)return null;
		FileInputStream is=null;
		ScriptSummaryResult sData=null;
		try {
			is = ctx.openFileInput(fileName);
			ScriptSummaryParser parser=new ScriptSummaryParser();
			sData=(ScriptSummaryResult)parser.parse(is);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally also covers the exception paths.
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sData;
	}
}
