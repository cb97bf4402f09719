package br.gov.dalmezo.string;

import java.util.HexFormat;

public final class StringUtil {

	/**
	 * Os bytes em texto hexadecimal, dois dígitos por byte.
	 */
	public static String hexEncode(byte[] bytes) {
		// Output is lowercase with no separators. Example: bytes 0x0A and 0xFF give 0aff.
		return HexFormat.of().formatHex(bytes);
	}
}
