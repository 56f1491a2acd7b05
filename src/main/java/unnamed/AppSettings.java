package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * Both flags live in the "settings" preferences. Defaults are handset mode off and posting on, the
 * same in the fields and on read.
 */
public class AppSettings implements Serializable {
    private boolean handsetMode = false;
    private boolean postWeibo = true; //默认分享至微博

    /**
     * Always returns a new instance; later changes persist only after save.
     */
    public static AppSettings load(Context context) {
        AppSettings settings = new AppSettings();
        settings.readPreferences(context);

        return settings;
    }

    //读取xml文件
    private void readPreferences(Context context) {
        SharedPreferences prefs_settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        handsetMode = prefs_settings.getBoolean("handset_mode", false);
        postWeibo = prefs_settings.getBoolean("post_weibo", true);

    }

    //写入xml文件
    public void save(Context context) {
        SharedPreferences prefs_settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs_settings.edit();
        editor.putBoolean("handset_mode", handsetMode);
        editor.putBoolean("post_weibo", postWeibo);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public void setHandsetMode(boolean hsetMode) {
        handsetMode = hsetMode;
    }

    public boolean isHandsetMode() {
        return handsetMode;
    }

    public void setPostWeibo(boolean postWB) {
        postWeibo = postWB;
    }

    public boolean isPostWeibo() {
        return postWeibo;
    }


}
