/*
 * Holds the shared state of a script as read from XML: string status codes, a raw type code with
 * the ScriptType derived from it, text fields and four counters. Subclasses fill it through the
 * setters while parsing. The copy constructor carries most of these fields into a new instance.
 */
package unnamed;

import java.io.Serializable;

public class ScriptBase implements Serializable {

	protected String mode;
	protected String kind;
	/**
	 * Stored as the string "1" or "0" and starts enabled.
	 */
	protected String enabled = "1";

	/**
	 * Private, so subclasses reach it only through setFlags and getFlags.
	 */
	private int flags = 0;

	protected String scriptId;
	protected String typeCode;
	protected ScriptType type;
	protected String remark;
	protected String extraInfo;
//numbers
	protected int index;
	protected int size;
	protected int duration;
	protected int total;

	public ScriptBase() {
	}

	public ScriptBase(ScriptBase scriptBase) {
		scriptId = scriptBase.scriptId;
		enabled = scriptBase.enabled;
		index = scriptBase.index;
		size = scriptBase.size;
		duration = scriptBase.duration;
		total = scriptBase.total;
		typeCode = scriptBase.typeCode;
		type = scriptBase.type;
		mode = scriptBase.mode;
		kind = scriptBase.kind;
		remark = scriptBase.remark;	
	}
	
	public String getMode() {
		return mode;
	}

	public void setIndex(int count) {
		index = count;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled ? "1" : "0";
	}

	public String getKind() {
		return kind;
	}

	public void setSize(int count) {
		size = count;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setDuration(int count) {
		duration = count;
	}

	/**
	 * Keeps the raw code and derives type from it: "0" gives Text, "1" Record, "2" SingTTS and "3"
	 * TTS; any other value, null included, gives Unknow.
	 */
	public void setTypeCode(String scriptType) {
		this.typeCode = scriptType;
		if ("0".equals(scriptType)) {
			this.type = ScriptType.Text;
		} else if ("1".equals(scriptType)) {
			this.type = ScriptType.Record;
		} else if ("2".equals(scriptType)) {
			this.type = ScriptType.SingTTS;
		} else if ("3".equals(scriptType)) {
			this.type = ScriptType.TTS;
		} else {
			this.type = ScriptType.Unknow;
		}
	}

	/**
	 * Calling equals on the literal makes these predicates return false, not throw, when mode or
	 * kind is null.
	 */
	public boolean isModeFour() {
		return "4".equals(mode);
	}

	public void setTotal(int count) {
		total = count;
	}

	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}

	public boolean isKindOne() {
		return "1".equals(kind);
	}

	public void setFlags(int flag) {
		flags = flag;
	}

	/**
	 * Accepts only "1" or "0"; anything else, null included, falls back to "1", so "2" enables the
	 * script.
	 */
	public void setEnabledValue(String value) {
		this.enabled = "1".equals(value) || "0".equals(value) ? value : "1";
	}

	/**
	 * Same test as isKindOne.
	 */
	public boolean isKindOneChecked() {
		return "1".equals(kind);
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isModeThree() {
		return "3".equals(mode);
	}

	public void setExtraInfo(String extra) {
		extraInfo = extra;
	}

	public boolean isModeZero() {
		return "0".equals(mode);
	}

	public String getTypeCode() {
		return typeCode;
	}

	public ScriptType getType() {
		return type;
	}

	public String getScriptId() {
		return scriptId;
	}

	public String getEnabled() {
		return enabled;
	}

	/**
	 * True only for the stored "1", so after setEnabled(false) it returns false.
	 */
	public boolean isEnabled() {
		return "1".equals(enabled);
	}

	public int getIndex() {
		return index;
	}

	public int getSize() {
		return size;
	}

	public int getDuration() {
		return duration;
	}

	public int getTotal() {
		return total;
	}

	public String getRemark() {
		return remark;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public int getFlags() {
		return flags;
	}

}
