package unnamed;

import java.io.Serializable;

/**
 * Counts of the staff whose colour ring was set, failed or is still being set, and the ring.
 */
public class SetRingStatus implements Serializable {
	private String okCount;
	private String failCount;
	private String settingCount;
	private SoundBrief ringInfo;

	public String getOkCount() {
		return okCount;
	}

	public void setOkCount(String okCount) {
		this.okCount = okCount;
	}

	public String getFailCount() {
		return failCount;
	}

	public void setFailCount(String failCount) {
		this.failCount = failCount;
	}

	public String getSettingCount() {
		return settingCount;
	}

	public void setSettingCount(String settingCount) {
		this.settingCount = settingCount;
	}

	public SoundBrief getRingInfo() {
		return ringInfo;
	}

	public void setRingInfo(SoundBrief ringInfo) {
		this.ringInfo = ringInfo;
	}
}
