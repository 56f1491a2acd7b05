/*
 * Keeps an in-memory list of OptEntry records keyed by string. The list is loaded from private
 * SharedPreferences when the shared instance is first requested, and written back only by save.
 * Entries with opt 1 or 2 are added, capped at 1000 by evicting the oldest timestamp, and marked
 * processed by collectPending. After a reload only opt 1 entries return, and processed ones become
 * pending again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptionStore {
    private static OptionStore instance = null;

    /**
     * Returns 0 for a null detail or id. Otherwise it returns the detail's index, raised by one
     * with a floor of 1 when its id has an opt 1 entry: index 4 gives 5, index -3 gives 1.
     */
    public static final int resolveCount(ScriptDetail scriptDetail,
	    Context context) {
	int ret = 0;
	if (scriptDetail != null) {
	    if (scriptDetail.getId() != null) {
		String code = scriptDetail.getId();
		OptionStore os = OptionStore.getInstance(context);
		OptEntry dynamicOpt = os.findEntry(code);

		if (dynamicOpt != null && dynamicOpt.getOpt() == 1) {
		    int dynamicIndex = scriptDetail.getIndex() + 1;
		    ret = dynamicIndex > 0 ? dynamicIndex : 1;
		} else {
		    ret = scriptDetail.getIndex();
		}
	    }
	}
	return ret;
    }

    public static final OptionStore getInstance(Context context) {
	// Only the first call's context is used to load; later contexts are ignored until reset clears
	// the instance.
	if (instance == null) {
	    instance = new OptionStore();
	    instance.load(context);
	}
	return instance;
    }

    private List entries = new ArrayList();

    private int indexOf(OptEntry entry) {
	int result = -1;
	if (entry != null && entry.getKey() != null) {
	    int size = this.size();
	    String cmp = entry.getKey();
	    for (int i = 0; i < size; i++) {
		OptEntry item = (OptEntry) entries.get(i);
		String itext = item.getKey();
		if (cmp.equals(itext)) {
		    result = i;
		    break;
		}
	    }
	}
	return result;
    }

    private OptEntry findOldest() {
	long oldest = Long.MAX_VALUE;
	OptEntry result = null;
	// Strict less-than keeps the first of equal timestamps; an empty list returns null.
	for (Iterator iter = entries.iterator(); iter.hasNext();) {
	    OptEntry entry = (OptEntry) iter.next();
	    if (entry.getTime() < oldest) {
		oldest = entry.getTime();
		result = entry;
	    }
	}
	return result;
    }

    private void load(Context context) {
	entries.clear();
	SharedPreferences pref = context.getSharedPreferences(
		"com.iflytek.ringdiyclient.script.opt.xml",
		Context.MODE_PRIVATE);
	// A missing SIZE gives -1, so the loop does not run.
	int size = pref.getInt("SIZE", -1);
	for (int i = 0; i < size; i++) {
	    String key = "KEY" + i; // 名称
	    String fileName = pref.getString(key, null);
	    if (fileName != null) {
		key = "OPT" + i;
		int opt = pref.getInt(key, -1);
		if (opt == 1) {
		    key = "TIME" + i;
		    long time = pref.getLong(key, -1);
		    if (time != -1) {
			OptEntry entry = new OptEntry(fileName, opt, time);
			key = "STATUS" + i;
			int status = pref.getInt(key, 0);
			// A stored status of 1 is turned back into 0, so entries collected before the last
			// save are reported again by collectPending.
			if (status == 1) {
			    status = 0;
			}
			entry.setStatus(status);
			entries.add(entry);
		    }
		}
	    }
	}

    }

    public int getOpt(String code) {
	OptEntry entry = findEntry(code);
	return entry == null ? 0 : entry.getOpt();
    }

    public void reset() {
	instance = null;
    }

    public void add(OptEntry entry) {
	if (entry != null) {
	    if (entry.getKey() != null) {
		if (entry.getOpt() == 2
			|| entry.getOpt() == 1
		) {
		    int index = this.indexOf(entry);
		    // An existing key stays as it is; the new entry is dropped, not swapped in.
		    if (index < 0) {
			entries.add(entry);
			// Eviction runs after insertion, so the 1001st entry can itself be removed if its time
			// is the oldest.
			if (size() > 1000) {
			    OptEntry oldest = findOldest();
			    remove(oldest);
			}
		    }
		}
	    }
	}
    }

    public void setOpt(String code, int opt) {
	OptEntry entry = findEntry(code);
	if (entry != null) {
	    // Only the status changes; the entry's opt value stays as it was.
	    entry.setStatus(opt);
	}

    }

    public void collectPending(List list) {

	if (entries != null) {
	    int size = entries.size();
	    for (int i = 0; i < size; i++) {
		OptEntry entry = (OptEntry) entries.get(i);
		if (entry != null && entry.getStatus() == 0) {
		    ScriptItem item = new ScriptItem();
		    if (entry.getKey() != null) {
			item.name = entry.getKey();
			item.index = entry.getOpt();
			list.add(item);
			// Marking the entry processed means a later call skips it until its status is reset;
			// list must not be null.
			entry.setStatus(1); // 已经处理
		    }
		}
	    }
	}

    }

    public int size() {
	return this.entries.size();
    }

    public OptEntry findEntry(String code) {
	OptEntry result = null;
	if (code != null) {
	    int length = this.size();
	    for (int i = 0; i < length; i++) {
		OptEntry temp = (OptEntry) this.entries.get(i);
		String tempCode = temp.getKey();
		if (code.equals(tempCode)) {
		    result = temp;
		    break;
		}
	    }

	}

	return result;
    }

    public void save(Context context) {
	SharedPreferences pref = context.getSharedPreferences(
		"com.iflytek.ringdiyclient.script.opt.xml",
		Context.MODE_PRIVATE);

	SharedPreferences.Editor editor = pref.edit();
	int i = 0;
	String key = "KEY";
	String value = "OPT";
	String key4 = "TIME";
	String key5 = "STATUS";
	for (Iterator iter = entries.iterator(); iter.hasNext();) {
	    OptEntry entry = (OptEntry) iter.next();

	    String value2 = entry.getKey();
	    editor.putString(key + i, value2);

	    int value3 = entry.getOpt();
	    editor.putInt(value + i, value3);

	    long value4 = entry.getTime();
	    editor.putLong(key4 + i, value4);

	    int value5 = entry.getStatus();
	    editor.putInt(key5 + i, value5);
	    i++;
	}
	// Keys past the new SIZE left by an earlier, longer save stay in the file, but load reads only
	// indices below SIZE.
	editor.putInt("SIZE", this.size());
	editor.commit();
    }

    public void remove(OptEntry entry) {
	int i = indexOf(entry);
	if (i >= 0)
	    entries.remove(i);
    }
}
