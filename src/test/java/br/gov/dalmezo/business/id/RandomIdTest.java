/*
 * Checks RandomId: both id generators return a value. getDigest gives 40 lowercase hex digits, the
 * length of a SHA-1 digest, and two successive calls differ.
 */
package br.gov.dalmezo.business.id;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomIdTest {

	@Test
	public void idsAndSha1Digest() {
		assertNotNull(RandomId.genIdLong());
		assertNotNull(RandomId.genIdInt());
		String digest = RandomId.getDigest();
		assertTrue(digest, digest.matches("[0-9a-f]{40}"));
		assertNotEquals(digest, RandomId.getDigest());
	}
}
