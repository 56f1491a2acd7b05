package unnamed;

/**
 * Key/value item with an ItemKind and an enabled flag, both set directly or from string codes; a
 * new item is Normal and enabled.
 */
public class TextItem {

	public String getKey()
	{
		return key;
	}
	
	public void setKey(String key)
	{
		this.key = key;
	}

	public void setEnabled(boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public ItemKind getKind() {
		return kind;
	}

	// "0" 为 Normal，"1" 为 Check，其余为 Text
	public void setKindFromCode(String kind) {
		if ("0".equals(kind)) {
			this.kind = ItemKind.Normal;
		} 
		else if ("1".equals(kind)) {
			this.kind = ItemKind.Check;
		} else {
			this.kind = ItemKind.Text;
		}
	}
	
	/**
	 * Only "1" enables the item; "0", null or any other code disables it.
	 */
	public void setEnabledFromCode(String enabled)
	{
		this.isEnabled = "1".equals(enabled);
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	private boolean isEnabled = true;
	private ItemKind kind = ItemKind.Normal;
	private String key;
	private String value;
}
