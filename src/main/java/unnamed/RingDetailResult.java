package unnamed;

/**
 * ring stays null when the reply has no "ring" element.
 */
public class RingDetailResult extends ApiResult {
	private RingDetail ring;

	public RingDetail getRing() {
		return ring;
	}

	public void setRing(RingDetail ring) {
		this.ring = ring;
	}
}
