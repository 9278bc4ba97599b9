/*
 * Converts a string of hex digit pairs to bytes, e.g. "ff" becomes -1; the input needs an even
 * length.
 */
package com.alrofen.hellolines;

public class HexUtil {

	public static byte[] hexToBytes(String hexText) {
		byte[] bs = new byte[hexText.length() / 2];

		char[] charArray = hexText.toCharArray();

		int i = 0;
		int j = 0;

		while (i < charArray.length) {
			byte intTmp = (byte) Integer.parseInt(new String(charArray, i, 2), 16);
			bs[j] = intTmp;
			i += 2;
			j++;
		}

		return bs;
	}

}
