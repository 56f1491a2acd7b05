/*
 * Returns false and shows a dialog leading to APN settings when the APN key contains lower-case
 * "wap", unless the key is "ctwap" in any case. Otherwise, including when the key is null, it
 * returns true.
 */
package unnamed;

import android.content.Context;

public class WapAccessChecker {
    public static boolean ensureNonWapNetwork(Context context) {
        boolean canWork;
        String host = ApnNameHelper.getKey(context);
        if (host != null && host.contains("wap") && !host.equalsIgnoreCase("ctwap")) {
            ConfirmDialog dlg = new ConfirmDialog(context, "提示", "不支持wap网络接入方式，请设置接入点(APN)为net方式，是否进行网络设置？", "设置", "取消");
            dlg.setCallback(new ApnSettingsCallback(context));
            dlg.show();
            canWork = false;
        } else {
            canWork = true;
        }

        return canWork;
    }
}
