/*
 * Checks that encrypt under KEY_VALUE2 round-trips through decrypt and yields no '+' or '/', and
 * that decrypting with KEY_VALUE1 fails.
 */
package edu.selvevia.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class AESTest {

	@Test
	public void encryptedValuesAreUrlSafeAndDecryptBack() throws Exception {
		for (int i = 0; i < 50; i++) {
			String value = "value-" + i;
			String encrypted = AES.encrypt(value, AES.KEY_VALUE2);
			// Fifty values give varied ciphertexts, so the absence of '+' and '/' is unlikely to
			// be luck.
			assertFalse(encrypted, encrypted.contains("+") || encrypted.contains("/"));
			assertEquals(value, AES.decrypt(encrypted, AES.KEY_VALUE2));
		}
	}

	@Test(expected = Exception.class)
	public void decryptingWithTheOtherKeyThrows() throws Exception {
		AES.decrypt(AES.encrypt("42", AES.KEY_VALUE2), AES.KEY_VALUE1);
	}
}
