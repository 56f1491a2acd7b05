package unnamed;

import java.util.ArrayList;

/**
 * Ordered request parameters; RequestBuilder writes one element per entry, in the order added.
 */
public class ParamList {
	private ArrayList params = new ArrayList();

	public void addParamText(String key, String value) {
		params.add(new ParamEntry(this, key, value));
	}

	public void addParam(String key, int value) {
		addParamText(key, String.valueOf(value));
	}

	/**
	 * Free text: sent inside CDATA, with "]]>" split so it cannot end the section early. A null
	 * value gives an empty element.
	 */
	public void putParam(String key, String value) {
		if (value == null) {
			addParamText(key, null);
		} else {
			addParamText(key, "<![CDATA[" + value.replace("]]>", "]]]]><![CDATA[>") + "]]>");
		}
	}

	public ArrayList getParams() {
		return params;
	}
}
