/*
 * Implements Crypter with two javax.crypto Cipher objects, one for encryption and one for
 * decryption. Both are built once from the same key bytes and IV, using algorithm and
 * transformation names stored as Base64String values. encrypt turns a string into charset-encoded
 * bytes, runs the cipher and returns uppercase hex. decrypt reverses this: it parses hex, runs the
 * decrypting cipher and decodes the bytes back into a string. The private hex helpers convert
 * between byte arrays and two-characters-per-byte text.
 */
package org.apache.thrift.protocol;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcPkcs5PaddingCrypter implements Crypter {

 	private static final Base64String AES = new Base64String(new char[] {
 	}, true);

 	private static final Base64String AES_CBC_PKCS5Padding = new Base64String(new char[] {
 	}, true);
 	private static final Base64String utf_8 = new Base64String(new char[] {
	}, true);
 	private static final Base64String not_hex_ = new Base64String(new char[] {
 	}, true);

 	private static final Base64String not_even_ = new Base64String(new char[] {
 	}, true);
	/**
	 * Indexed by a nibble value from 0 to 15; for example, 10 selects 'a' here and 'A' in
	 * DIGITS_UPPERCASE.
	 */
	private static final char[] DIGITS_LOWERCASE = new char[]
			{
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static final char[] DIGITS_UPPERCASE = new char[]
			{
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Each cipher is reused across calls, because doFinal returns a Cipher to its initialized
	 * state with the same key and IV. Access is serialized by locking the cipher itself, since one
	 * Cipher cannot run two operations at once.
	 */
	final Cipher encrypter;
	final Cipher decrypter;


	public AesCbcPkcs5PaddingCrypter( byte[] raw, byte[] iv   ) throws Exception {

		// The algorithm name passed to SecretKeySpec comes from the AES constant, and the raw
		// bytes become the key material.
		SecretKeySpec skeySpec = new SecretKeySpec( raw, AES.value());

		IvParameterSpec ivspec = new IvParameterSpec( iv );

		encrypter = Cipher.getInstance( AES_CBC_PKCS5Padding.value() );
		encrypter.init( Cipher.ENCRYPT_MODE, skeySpec, ivspec );

		decrypter = Cipher.getInstance( AES_CBC_PKCS5Padding.value() );
		decrypter.init( Cipher.DECRYPT_MODE, skeySpec, ivspec );
	}

	public AesCbcPkcs5PaddingCrypter(String secretKeyHexString, String vectorBytesHexString  ) throws Exception {
		// Both hex strings are parsed with fromHex(String), so an odd length or a non-hex
		// character throws IllegalArgumentException before any cipher is created.
		this( fromHex( secretKeyHexString), fromHex(vectorBytesHexString));
	}

	@Override
	public String encrypt(String str) throws Exception {
		byte[] encrypted;
		synchronized (encrypter) {
			// The string is encoded with the charset named by utf_8 before encryption. The lock is
			// held only for doFinal.
			encrypted = encrypter.doFinal(  str.getBytes( utf_8.value()));
		}

		// The ciphertext is always returned as uppercase hex, two characters per byte. decrypt
		// accepts both cases.
		return toHex(encrypted, true);
	}

	@Override
	public String decrypt(String hexStr) throws Exception {
		byte[] bytesEncrypted = fromHex( hexStr);
		byte[] bytes;
		synchronized (decrypter) {
			bytes =  decrypter.doFinal(   bytesEncrypted  );
		}

		// The decrypted bytes are decoded with the same charset that encrypt used for encoding.
		return new String( bytes,  utf_8.value());
	}

	private static int fromHex(char c) {
		if (c >= 'a' && c <= 'f') {
			// Letters map to 10 through 15; for example, 'c' gives 12 and 'C' gives 12 too.
			return c - 'a' + 10;
		} else if (c >= 'A' && c <= 'F') {
			return c - 'A' + 10;
		} else if (c >= '0' && c <= '9') {
			return c - '0';
		} else {
			throw new IllegalArgumentException(not_hex_.value());
		}
	}

	private static byte[] fromHex(String hexString) {
		if (hexString == null) {
			return null;
		} else if ((hexString.length() % 2) != 0) {
			throw new IllegalArgumentException(not_even_.value());
		}

		byte[] ba = new byte[hexString.length() / 2];
		for (int i = 0; i < ba.length; ++i) {
			// The first character of a pair is the high nibble; for example, "ff" gives 15<<4 =
			// 240, and 240 | 15 = 255, which the cast turns into byte -1.
			int c = fromHex(hexString.charAt(i * 2)) << 4;
			int d = fromHex(hexString.charAt((i * 2) + 1));
			byte b = (byte) (c | d);
			ba[i] = b;
		}
		return ba;
	}

	public static String toHex(byte[] byteArray, boolean uppercase) {
		if (byteArray == null) {
			return null;
		}

		char[] table = (uppercase) ? DIGITS_UPPERCASE : DIGITS_LOWERCASE;

		StringBuilder result = new StringBuilder(byteArray.length * 2);
		for (byte b : byteArray) {
			// & 0xF masks off the sign bits that >> copies into negative bytes; for example, byte
			// -1 >> 4 is still -1, and & 0xF gives 15, so -1 becomes "FF".
			result.append(table[((b >> 4) & 0xF)]);
			result.append(table[(b & 0xF)]);
		}

		return result.toString();
	}
}
