/*
 * Loads the sound-effect configuration from the soundeffect/config.xml asset once, behind a
 * singleton created by getInstance, and resolves each effect's resource ids; release recycles
 * effect images and clears both config and instance, so the next getInstance parses the asset
 * again.
 */
package unnamed;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 铃声特效管理器
 */
public class SoundEffectManager {
	public static String soundRoot = "soundeffect/";
	/**
	 * imageDir, soundDir and configPath are built from soundRoot once at class initialization;
	 * reassigning soundRoot later does not change them.
	 */
	public static String imageDir = soundRoot + "image/";
	public static String soundDir = soundRoot + "sound/";
	public static String configPath = soundRoot + "config.xml";
	
	private static SoundEffectManager instance=null;
	private SoundEffectResult config;

	public static SoundEffectManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new SoundEffectManager();
			try {
				// If loading fails the instance is still kept, so later calls do not retry and
				// getConfig may return null.
				instance.loadConfig(activity);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	private SoundEffectManager() {

	}

	private void loadConfig(Activity ctx) throws IOException,
			XmlPullParserException {
		InputStream is = ctx.getAssets().open(configPath);
		try {
			SoundEffectParser parser = new SoundEffectParser(true);
			config = (SoundEffectResult) parser.parse(is);
		} finally {
			is.close();
		}
		int size = config.getEffectCount();
		List effects=config.getEffects();
		for(int i=0;i<size;i++){
			SoundEffect effect=(SoundEffect)effects.get(i);
			effect.loadResId(ctx);
		}
	}
	
	public void release(){
		// A second release after the first returns at once.
		if(instance==null)return;
		//释放所有图片资源
		if(config!=null){
			List effects=config.getEffects();
			if(effects!=null){
				int size=effects.size();
				for(int i=0;i<size;i++){
					SoundEffect effect=(SoundEffect)effects.get(i);
					if(effect!=null)
					effect.recycleImages();
				}
			}
		}
		config=null;
		instance=null;
	}
	
	public SoundEffectResult getConfig() {
		return config;
	}

}
