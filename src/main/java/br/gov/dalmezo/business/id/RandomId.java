/*
 * Produces random identifiers from a SHA1PRNG SecureRandom: a long, an int, or the hex SHA-1
 * digest of a random long's decimal text. Each id method builds a fresh generator through getPrng,
 * and returns null after printing the stack trace if the algorithm is unavailable.
 */
package br.gov.dalmezo.business.id;

import br.gov.dalmezo.string.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class RandomId {

	public static Long genIdLong() {
		Long result = null;
		try {
			result = getPrng().nextLong();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static SecureRandom getPrng() throws NoSuchAlgorithmException {
		// A new instance is created on every call, so no generator state is shared between calls.
		return SecureRandom.getInstance("SHA1PRNG");
	}

	public static Integer genIdInt() {
		Integer result = null;
		try {
			result = getPrng().nextInt();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getDigest() {
		MessageDigest sha;
		try {
			sha = MessageDigest.getInstance("SHA-1");
			return StringUtil
					.hexEncode(sha.digest(Long.toString(genIdLong())
							.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			// SHA-1 unavailable gives a null digest rather than an exception.
			return null;
		}
	}

}
