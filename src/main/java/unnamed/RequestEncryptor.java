package unnamed;

/**
 * Body cipher of the API requests and of the SMS login uplink: RC4 keyed with the clientkey
 * string plus the last three digits of the request time (DateKeyUtils.buildKeyBytes). The same
 * call turns the cipher text back into plain text.
 */
public class RequestEncryptor {

	public static byte[] encrypt(byte[] data, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int tmp = s[i];
			s[i] = s[j];
			s[j] = tmp;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int tmp = s[i];
			s[i] = s[j];
			s[j] = tmp;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		return encrypt(data, key);
	}
}
