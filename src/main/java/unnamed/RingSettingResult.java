package unnamed;

/**
 * The status is never null; its fields stay null when the reply lacks them.
 */
public class RingSettingResult extends ApiResult {
	private SetRingStatus ringStatus = new SetRingStatus();

	public SetRingStatus getRingStatus() {
		return ringStatus;
	}
}
