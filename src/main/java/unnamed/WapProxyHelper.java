/*
 * When the network name contains "wap" and the APN type is a WAP type, rewrites an http address to
 * go through a local proxy port. Other addresses are returned unchanged.
 */
package unnamed;

import android.content.Context;

public class WapProxyHelper {
	public static final String resolveUrl(Context ctx, String dest) {
		if(!dest.startsWith("http"))// local file
			return dest;
		
		String name = NetworkUtil.getNetworkName(ctx);
		boolean wap = (name != null && name.trim().toLowerCase().contains("wap"));
		
		boolean wap2 = wap && (ApnManager.getInstance(ctx).getType() == ApnType.WAP
			|| ApnManager.getInstance(ctx).getType() == ApnType._3GWAP);
		
		if(wap && wap2) {
			int idx1 = dest.indexOf("//");
			int idx2 = dest.substring(idx1 + 2).indexOf("/");
			if(idx2 < 0)
				idx2 = dest.length() - idx1 - 2;
			String auth = dest.substring(0, idx1 + 2 + idx2);
			String rest = dest.substring(idx1 + 2 + idx2);
			Config.setAuthToken(auth);
			
			dest = "http://127.0.0.1:" + Config.port + rest;
		}
		return dest;
	}
}
