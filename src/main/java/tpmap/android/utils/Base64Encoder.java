/*
 * Encodes a byte array as Base64 text with '=' padding. Each full group of 3 input bytes becomes 4
 * characters taken from the 64-entry alphabet. A trailing 1 or 2 bytes becomes one final padded
 * group of 4.
 */
package tpmap.android.utils;

import java.io.UnsupportedEncodingException;

public class Base64Encoder {

	private static final byte[] ENCODE = { (byte) 'A', (byte) 'B', (byte) 'C',
			(byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
			(byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
			(byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
			(byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W',
			(byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
			(byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
			(byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
			(byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q',
			(byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
			(byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0',
			(byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
			(byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+',
			(byte) '/' };

	public static String toEncode(byte[] data) {

		int len = data.length;
		// This sizes the output for whole groups; the switch adds 4 when bytes are left over. For
		// example, len 5 gives 5/3=1 group, so 4 bytes, plus 4 for the remainder, for 8 in all.
		int ret_len = (len / 3) << 2;
		byte[] ret;
		int a = 0;

		switch (len % 3) {

		case 0:
			ret = new byte[ret_len];
			break;

		default:
			ret = new byte[ret_len + 4];
			break;
		}

		int b0;
		int b1;
		int b2;

		int i = 0;
		int p = 0;
		for (i = 0; i + 3 <= len; i += 3) {
			// Masking with 0xff turns signed bytes into 0 to 255, so sign bits never leak into the
			// shifted value.
			b0 = data[i] & 0xff;
			b1 = data[i + 1] & 0xff;
			b2 = data[i + 2] & 0xff;

			// The three bytes form a 24-bit value, which the lines below split into four 6-bit
			// alphabet indices.
			a = b0 << 16 | b1 << 8 | b2;

			ret[p + 0] = ENCODE[a >> 18 & 0x3F];
			ret[p + 1] = ENCODE[a >> 12 & 0x3F];
			ret[p + 2] = ENCODE[a >> 6 & 0x3F];
			ret[p + 3] = ENCODE[a & 0x3F];

			p += 4;

		}

		switch (len % 3) {
		case 1:
			b0 = data[i] & 0xff;
			// Shifting one leftover byte left by 4 gives 12 bits, enough for two characters,
			// followed by two '='.
			a = b0 << 4;

			ret[p + 0] = ENCODE[a >> 6 & 0x3F];
			ret[p + 1] = ENCODE[a & 0x3F];
			ret[p + 2] = '=';
			ret[p + 3] = '=';
			break;
		case 2:
			b0 = data[i] & 0xff;
			b1 = data[i + 1] & 0xff;
			// Two leftover bytes fill 16 bits; shifting left by 2 gives 18 bits, so three
			// characters and one '='.
			a = b0 << 10 | b1 << 2;

			ret[p + 0] = ENCODE[a >> 12 & 0x3F];
			ret[p + 1] = ENCODE[a >> 6 & 0x3F];
			ret[p + 2] = ENCODE[a & 0x3F];
			ret[p + 3] = '=';
			break;
		}

		String str = null;

		try {
			// Every output byte is an ASCII alphabet or padding character, so each byte maps to
			// one char.
			str = new String(ret, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

}
