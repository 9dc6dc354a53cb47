/*
 * Stores a string built directly from characters, optionally reversed, with no further decoding.
 */
package org.apache.thrift.protocol;

public class CharString {
	private final String mString;


	public CharString(char[]chars, boolean reversed){
		// For example, {'x','y','z'} with reversed set gives "zyx".
		mString = reversed ? new StringBuffer().append(chars).reverse().toString() :
			new String(chars);
		}
	public CharString(char[]chars){
		this(chars, false);
		}
	public String value(){
		return mString;
		}
	}
