// Stand-in for the Parse client's error (the client's missing half): a code and a message.
package com.parse;

public class CloudException extends Exception {
	private final int code;

	public CloudException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
