/*
 * Table indexed by Bitmap.Config ordinal that gives each listed config a branch number from 1 to
 * 4; configs not listed stay 0.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * BitmapConfig常量到switch分支序号的映射
 */
class ConfigSwitchMap
{
    static final int[] $SwitchMap$unnamed$BitmapConfig = new int[Bitmap.Config.values().length];

    static
    {
        // Each assignment is guarded on its own, so a constant absent at run time skips only its
        // entry instead of failing class initialisation.
        try
        {
            $SwitchMap$unnamed$BitmapConfig[Bitmap.Config.RGB_565.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) {}
        try
        {
            $SwitchMap$unnamed$BitmapConfig[Bitmap.Config.ALPHA_8.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) {}
        try
        {
            $SwitchMap$unnamed$BitmapConfig[Bitmap.Config.ARGB_4444.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) {}
        try
        {
            $SwitchMap$unnamed$BitmapConfig[Bitmap.Config.ARGB_8888.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) {}
    }
}
