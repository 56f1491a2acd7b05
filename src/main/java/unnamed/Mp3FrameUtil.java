package unnamed;

public class Mp3FrameUtil {

	/**
	 * Bytes of Layer III side information after the frame header (and CRC). Version id 3 is
	 * MPEG-1, 2 and 0 are MPEG-2 and 2.5; mode id 3 is mono.
	 */
	public static int sideInfoSize(int mpegVersionId, int modeId) {
		if (mpegVersionId == 3) {
			return modeId == 3 ? 17 : 32;
		}
		return modeId == 3 ? 9 : 17;
	}
}
