package com.parse.codec;

import java.io.UnsupportedEncodingException;

/**
 * Converts byte arrays to and from strings using various charsets.
 * 
 * @see java.lang.String#String(byte[],String)
 * @see java.lang.String#getBytes(String)
 */
public class StringUtils {
	
	/**
	 * Encodes the specified <code>String</code> into a byte array using the UTF-8 charset.
	 *
	 * @param string the string to encode
	 * @return a byte array containing the encoded string.
	 * 
	 * @see #getBytesUnchecked(String, String)
	 */
	public static byte[] getBytesUtf8(String string) {
		return getBytesUnchecked(string, "UTF-8");
	}
	
	/**
	 * Calls the {@link String#getBytes(String)} method.
	 *
	 * @param string the string to encode
	 * @param charset the charset
	 * @return a byte array containing the encoded string.
	 */
	public static byte[] getBytesUnchecked(String string, String charset) {
		try {
			// Null input returns null instead of throwing.
			return string == null ? null : string.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset becomes an unchecked exception whose message holds the
			// charset name and the cause.
			throw newIllegalStateException(charset, e);
		}
	}
	
	/**
	 * Wraps the checked exception so callers need no try/catch; String.valueOf keeps a null name
	 * printable.
	 */
	private static IllegalStateException newIllegalStateException(String charsetName, UnsupportedEncodingException e) {
		return new IllegalStateException(new StringBuilder(String.valueOf(charsetName)).append(": ").append(e).toString());
	}

	/**
	 * Calls the {@link String#String(byte[],String)} method.
	 *
	 * @param bytes the byte array to decode
	 * @param charset the charset
	 * @return the decoded string.
	 */
	public static String newString(byte[] bytes, String charset) {
		try {
			// Null bytes return null; otherwise the bytes are decoded with the named charset.
			return bytes == null ? null : new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			throw newIllegalStateException(charset, e);
		}
	}
	
	/**
	 * Calls the {@link String#String(byte[],String)} method.
	 *
	 * @param bytes the byte array stored the string
	 * @return the string decoded with the UTF-8 charset.
	 * 
	 * @see #newString(byte[],String)
	 */
	public static String newStringUtf8(byte[] bytes) {
		// Decodes as UTF-8, matching the encoding used by getBytesUtf8(String).
		return newString(bytes, "UTF-8");
	}
}
