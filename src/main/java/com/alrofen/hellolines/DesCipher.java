/*
 * Decrypts byte arrays and hex strings with DES under one key built from a string. Separate
 * encrypt and decrypt ciphers are built once in the constructor and reused for every call.
 */
package com.alrofen.hellolines;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	private Cipher encryptCipher;

	private Cipher decryptCipher;

	public DesCipher(String s) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		// The key string is turned into bytes with the platform default charset.
		Key k = buildKey(s.getBytes());
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, k);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, k);
	}

	public byte[] decrypt(byte[] data) throws IllegalBlockSizeException, BadPaddingException {
		return decryptCipher.doFinal(data);

	}

	public String decryptHex(String hexText) throws IllegalBlockSizeException, BadPaddingException {
		return new String(decrypt(HexUtil.hexToBytes(hexText)));
	}

	private Key buildKey(byte[] key) {
		// Takes at most the first 8 key bytes; shorter input leaves the rest of the array at zero,
		// so "abc" fills 3 bytes and leaves 5 zeros.
		byte[] k = new byte[8];
		for (int i = 0; (i < key.length) && (i < k.length); i++) {
			k[i] = key[i];
		}
		Key k1 = new SecretKeySpec(k, "DES");
		return k1;
	}
}
