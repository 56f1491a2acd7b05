/*
 * Reads MPEG audio frame headers for sample rate, channel count, bitrate value and frame size, and
 * estimates the play time. parseHeader skips an ID3v2 tag with findFrameStart. parseFrameHeader
 * then decodes the first valid 4-byte header and looks for a Xing or Info frame count, and
 * decodeFrame turns that count into milliseconds. parseFrameHeader stores the version index and
 * layer in fields that decodeFrame reads, so an instance must parse before it estimates.
 */
package unnamed;

public class Mp3FrameParser extends FrameDecoder {
	/**
	 * Indexed [0 for MPEG-1, 1 for MPEG-2 and 2.5][layer - 1][bitrate index]. Index 15 is rejected
	 * before lookup.
	 */
	public static final int[][][] bitrateTable = {
		{
			{ 0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448 },
			{ 0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384 },
			{ 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 }
		},
		{
			{ 0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256 },
			{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 },
			{ 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 },
		},
	};
	/**
	 * Indexed [version bits][sample-rate bits]. Row 1 and column 3 are reserved values that the
	 * header check rejects.
	 */
	public static int[][] sampleRateTable = {
		{ 11025 , 12000 , 8000  , 0},
		{ 0     , 0     , 0     , 0},
		{ 22050 , 24000 , 16000 , 0},
		{ 44100 , 48000 , 32000 , 0}
	};
	private int mpegVersionIndex = 0;
	/**
	 * Layer of the last header parsed by this instance, read by decodeFrame.
	 */
	private int mpegLayerId = 3;
	// Check if there is a Xing VBR header specifying number of frames:
	private int findXingFrames(byte[] header, int pos, int mpegVersionId, int layerId, int protectBit, int modeId) {
		int srcLen = header.length;
		// Only Layer III is searched, and at least five bytes must follow pos.
		if (pos + 4 >= srcLen || layerId != 3) {
			return 0;
		}
		pos += 4; // skip sync header
		int sideInfoSize = Mp3FrameUtil.sideInfoSize(mpegVersionId, modeId);
		if (protectBit == 0) { // protected
			pos += 2; // skip CRC
		}
		// The tag ID is looked for right after the side information, whose size Mp3FrameUtil gives
		// for this version and channel mode.
		int XingOffset = sideInfoSize; // skip side info
		if (pos + XingOffset + 4 >= srcLen || !(
			((header[pos + XingOffset] == 'X' || header[pos + XingOffset] == 'x') &&
			(header[pos + XingOffset + 1] == 'i' || header[pos + XingOffset + 1] == 'I') &&
			(header[pos + XingOffset + 2] == 'n' || header[pos + XingOffset + 2] == 'N') &&
			(header[pos + XingOffset + 3] == 'g' || header[pos + XingOffset + 3] == 'G')) ||
			((header[pos + XingOffset] == 'I' || header[pos + XingOffset] == 'i') &&
			(header[pos + XingOffset + 1] == 'n' || header[pos + XingOffset + 1] == 'N') &&
			(header[pos + XingOffset + 2] == 'f' || header[pos + XingOffset + 2] == 'F') &&
			(header[pos + XingOffset + 3] == 'o' || header[pos + XingOffset + 3] == 'O'))
		)) {
			return 0; // Xing header ID not found
		}
		XingOffset += 4; // skip Xing header ID
		// The flags field is big-endian, so bit 0 of its last byte says whether the four-byte
		// frame count follows.
		if (pos + XingOffset + 8 < srcLen && (header[pos + XingOffset + 3] & 1) != 0) { // 0x0001 - Frames field is valid
			XingOffset += 4; // skip Xing header flags field
			return readInt32BE(header, pos + XingOffset);
		}
		return 0;
	}

	/**
	 * Big-endian: bytes 00 00 0F A0 give 4000.
	 */
	private int readInt32BE(byte[] src, int index) {
		int v = ((src[index++] & 0xff) << 8 | (src[index++] & 0xff)) << 16;
		v |=    ((src[index++] & 0xff) << 8 | (src[index++] & 0xff));
		return v;
	}

	@Override
	public AudioParams parseHeader(byte[] mpegdata) {
		AudioParams frameHeader = null;
		if (mpegdata != null) {
			int startPos = findFrameStart(mpegdata);
			if (startPos >= 0) {
				frameHeader = parseFrameHeader(mpegdata, startPos);
			}
		}
		return frameHeader;
	}
	public AudioParams parseFrameHeader(byte[] mpegdata, int startPos) {
		int srcLen = mpegdata.length;
		// Frame sync ==0xffe (11 bits)
		AudioParams frameHeader = new AudioParams();
		int hdr;
		int mpegVersionId = 0;
		int layerId = 0;
		int bitRateId = 0;
		int sampleRateId = 0;
		int modeId = 0;
		int bPadding = 0;
		int protectBit = 0;
		int pos = startPos;
		do {
			// If any version, layer, bitrate or rate field is reserved, scans forward for a 0xFF
			// byte followed by a byte with its top bit set and retries there. Returns null when
			// fewer than five bytes remain.
			hdr = readInt32BE(mpegdata, pos);
			mpegVersionId = (hdr >> 19) & 0x3;
			// Layer bits 01, 10 and 11 become 3, 2 and 1, and 00 becomes 0, which is rejected.
			layerId = (4 - (hdr >> 17)) & 0x3;	// layerId = Layer-hdr
			bitRateId = (hdr >> 12) & 0xF;
			sampleRateId = (hdr >> 10) & 0x3;
			modeId = (hdr >> 6) & 0x3;
			bPadding = (hdr >> 9) & 0x1;
			protectBit = (hdr >> 16) & 0x1;
			if (((mpegVersionId == 3) || (mpegVersionId == 2) || (mpegVersionId == 0)) && layerId != 0 &&
					(bitRateId >= 0 && bitRateId < 15) &&
					(sampleRateId >= 0 && sampleRateId < 3)) {
				break;
			}
			while (pos + 4 < srcLen) {
				++pos;
				byte s1 = mpegdata[pos + 0];
				byte s2 = mpegdata[pos + 1];
				if (((s1 & 0xFF) == 0xFF) && ((s2 & 0x80) == 0x80)) {
					break;
				}
			}
			if (pos + 4 >= srcLen) {
				return null;
			}
		} while (true);
		mpegVersionIndex = mpegVersionId == 3 ? 0 : 1;
		mpegLayerId = layerId;
		int frameSize = 0;
		switch (layerId) {
		case 1:
			frameSize = ((bitrateTable[mpegVersionIndex][0][bitRateId] * 12000)
					/ sampleRateTable[mpegVersionId][sampleRateId]) + bPadding;
			frameSize <<= 2;
			break;
		case 2:
			frameSize = (bitrateTable[mpegVersionIndex][1][bitRateId] * 144000)
			/ sampleRateTable[mpegVersionId][sampleRateId] + bPadding;
			break;
		case 3:
			// MPEG-1 Layer III at bitrate index 9 (128) and 44100 Hz, without padding: 128 *
			// 144000 / 44100 = 417 bytes. MPEG-2 and 2.5 double the divisor.
			frameSize = (bitrateTable[mpegVersionIndex][2][bitRateId] * 144000)
			/ (sampleRateTable[mpegVersionId][sampleRateId] << (mpegVersionIndex))
			+ bPadding;
			break;
		}
		frameHeader.setSampleRate(sampleRateTable[mpegVersionId][sampleRateId]);
		// Mode 3 is single channel.
		frameHeader.setChannelsCode(modeId == 3 ? 1 : 2);
		frameHeader.setBitsCode(bitrateTable[mpegVersionIndex][layerId - 1][bitRateId]);
		frameHeader.setFrameSize(frameSize);
		int totalframes = findXingFrames(mpegdata, pos, mpegVersionId, layerId,
				protectBit, modeId);
		frameHeader.setFlags(totalframes);
		return frameHeader;
	}

	public int findFrameStart(byte[] mpegdata) {
		int pos = -1;
		int srcLen = mpegdata.length;
		if (srcLen > 3) {
			if (mpegdata[0] == 'I' && mpegdata[1] == 'D'
					&& mpegdata[2] == '3') {
				// Input of 3 bytes or fewer, or an ID3 tag of 10 bytes or fewer, gives -1.
				if (srcLen > 10) {
					// The ID3v2 size is four 7-bit bytes: 00 00 02 01 gives 257, plus the 10-byte
					// tag header, so 267.
					pos = ((mpegdata[6] & 0x7F) << 21) |
							((mpegdata[7] & 0x7F) << 14) |
							((mpegdata[8] & 0x7F) << 7) |
							((mpegdata[9] & 0x7F));
					pos += 10;// skip ID3
					while (pos + 4 <= srcLen) {
						byte s1 = mpegdata[pos + 0];
						byte s2 = mpegdata[pos + 1];
						if ((s1 & 0xFF) == 0xFF && (s2 & 0x80) == 0x80) {
							return pos;
						}
						++pos;
					}
					return -1; // no frame sync found
				}
			} else {
				// With no ID3 tag the frame is assumed to start at 0, and parseFrameHeader
				// searches further if it does not.
				pos = 0;// no ID3
			}
		}
		return pos;
	}

	@Override
	public int decodeFrame(AudioParams header, long mpeglength) {
		int playTimeMS = 0;
		if (header != null && header.getFrameSize() > 0 && 0 < mpeglength) {
			// Uses 384 samples per frame for Layer I and 1152 otherwise. Doubling the rate for
			// Layer III on MPEG-2 and 2.5 halves the frame time. At 44100 Hz a 1152-sample frame
			// lasts 26.12 ms, so 4000 frames give 104489 ms.
			int samplesPerFrame = mpegLayerId == 1 ? 384 : 1152;
			double frameTimeMS = samplesPerFrame * 1000.0d
					/ (header.getSampleRate() << (mpegLayerId == 3 ? mpegVersionIndex : 0));
			long totalframes = header.getFlags();
			if (totalframes <= 0) {
				// Without a Xing count, frames are estimated as total bytes over one frame's size:
				// 5000000 / 417 = 11990 frames, about 313208 ms at 44100 Hz.
				totalframes = mpeglength / header.getFrameSize();
			}
			playTimeMS = (int) (totalframes * frameTimeMS);
		}
		return playTimeMS;
	}
}
