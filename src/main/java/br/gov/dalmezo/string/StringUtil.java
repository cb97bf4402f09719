package br.gov.dalmezo.string;

public final class StringUtil {

	/**
	 * Os bytes em texto hexadecimal, dois dígitos por byte.
	 */
	public static String hexEncode(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(String.format("%02x", b));
		}
		return builder.toString();
	}
}
