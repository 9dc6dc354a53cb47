/*
 * Declares a string-to-string encrypt and decrypt pair, implemented by AesCbcPkcs5PaddingCrypter.
 */
package org.apache.thrift.protocol;

public interface Crypter {
	public String encrypt(String str) throws Exception ;
	public String decrypt(String str) throws Exception ;
}
