/*
 * Result type holding one ScriptEntry, which TextScriptResponseParser sets from the textscriptinfo
 * element.
 */
package unnamed;

/**
 * 文本语句结果
 */
public class TextScriptResponse extends ApiResult {

// ------------------------------ FIELDS ------------------------------

	/**
	 * 文本语句详情
	 */
	private ScriptEntry textScriptInfo;

	public void setTextScriptInfo(ScriptEntry textScriptInfo) {
		this.textScriptInfo = textScriptInfo;
	}
}
