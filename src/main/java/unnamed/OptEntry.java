/*
 * Holds one keyed option record with a timestamp and a processing status, which OptionStore
 * persists and uses to find pending and oldest entries.
 */
package unnamed;

public class OptEntry {
    public OptEntry(String key, int opt) {
	this.key = key;
	this.opt = opt;
	// Stamps the current time, which decides eviction order in OptionStore.
	this.time = System.currentTimeMillis();
    }

    public OptEntry() {

    }

    public OptEntry(String key, int opt, long time) {
	this.key = key;
	this.opt = opt;
	this.time = time;
    }

    private String key;
    private int opt;
    private long time;

    public String getKey() {
	return key;
    }

    private int status = 0;

    public void setStatus(int status) {
	this.status = status;
    }

    public int getOpt() {
	return opt;
    }

    public long getTime() {
	return time;
    }

    public int getStatus() {
	return status;
    }
}
