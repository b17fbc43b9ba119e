/*
 * Converts between bytes and standard base64 text. Encoding packs each three bytes into four
 * digits and pads a short final group with '='. Decoding rebuilds the bytes and skips any
 * character outside the alphabet.
 */
package unnamed;

// pictures travel in the XML stream as base64 text
public final class Base64 {
	private static final String DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static String encode(byte[] data) {
		StringBuffer out = new StringBuffer((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int bits = (data[i] & 0xFF) << 16 | (i + 1 < data.length ? (data[i + 1] & 0xFF) << 8 : 0)
					| (i + 2 < data.length ? data[i + 2] & 0xFF : 0);
			for (int k = 0; k < 4; k++) {
				// Digit k exists while byte i+k-1 does, so two final bytes give three digits and
				// one '='.
				out.append(i + k - 1 < data.length ? DIGITS.charAt(bits >> (18 - 6 * k) & 63) : '=');
			}
		}
		return out.toString();
	}

	public static byte[] decode(String text) {
		byte[] out = new byte[text.length() * 3 / 4];
		int count = 0;
		int bits = 0;
		int digits = 0;
		for (int i = 0; i < text.length(); i++) {
			int digit = DIGITS.indexOf(text.charAt(i));
			if (digit < 0) {
				continue; // padding and white space
			}
			bits = bits << 6 | digit;
			if (++digits % 4 == 0) {
				out[count++] = (byte) (bits >> 16);
				out[count++] = (byte) (bits >> 8);
				out[count++] = (byte) bits;
			}
		}
		// Leftover digits: two give one byte (bits >> 4), and three give two bytes (bits >> 10,
		// then bits >> 2).
		if (digits % 4 > 1) {
			out[count++] = (byte) (bits >> (digits % 4 == 2 ? 4 : 10));
		}
		if (digits % 4 == 3) {
			out[count++] = (byte) (bits >> 2);
		}
		byte[] data = new byte[count];
		System.arraycopy(out, 0, data, 0, count);
		return data;
	}
}
