/*
 * One key/value pair tied to the ParamList given at construction. The owner is fixed, while key
 * and value can be changed.
 */
package unnamed;

public class ParamEntry {
	final ParamList owner;
	public String key;
	public String value;
	
	public ParamEntry(ParamList list, String key, String value){
		this.owner = list;
		this.key = key;
		this.value = value;
	}
}
