/*
 * Persists the enabled flag of each Check-kind TextItem in a private preferences file, keyed by
 * the item's key; items of other kinds are never read or written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class FuncListPrefs {
	public static void loadCheckedItems(Context ctx,List<TextItem> items){
		SharedPreferences pref=ctx.getSharedPreferences("morefunclistitem_file", Context.MODE_PRIVATE);
		for(TextItem item:items){
			if(item.getKind()==ItemKind.Check){
				// A key with no saved value counts as enabled.
				boolean enabled=pref.getBoolean(item.getKey(),true);
				item.setEnabled(enabled);
			}
		}
	}
	public static void saveCheckedItems(Context ctx,List<TextItem> items){
		SharedPreferences pref=ctx.getSharedPreferences("morefunclistitem_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=pref.edit();
		for(TextItem item:items){
			if(item.getKind()==ItemKind.Check){
				boolean enabled=item.isEnabled();
				edit.putBoolean(item.getKey(), enabled);
				edit.commit();
			}
		}
	}
	
	public static boolean isPushMessageEnabled(Context ctx){
		SharedPreferences pref=ctx.getSharedPreferences("morefunclistitem_file", Context.MODE_PRIVATE);
		// A Check item keyed push_message_control is saved here by saveCheckedItems; a missing
		// value means enabled.
		return pref.getBoolean("push_message_control", true);
	}
}
