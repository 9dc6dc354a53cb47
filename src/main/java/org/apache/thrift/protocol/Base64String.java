/*
 * Stores a string decoded from Base64 characters, optionally reversing them before decoding.
 */
package org.apache.thrift.protocol;

import android.util.Base64;

public class Base64String {
	private final String mString;


	public Base64String(char[]chars, boolean reversed){
		// With reversed set, {'a','b','c'} becomes "cba" before Base64 decoding.
		String str = reversed ? new StringBuffer().append(chars).reverse().toString() :
			new String(chars);
		// Decoded bytes become text in the platform default charset. Malformed Base64 makes
		// Base64.decode throw IllegalArgumentException.
		mString = new String(Base64.decode(str, Base64.DEFAULT));
		}
	public Base64String(char[]chars){
		this(chars, false);
		}
	public String value(){
		return mString;
		}
	}
