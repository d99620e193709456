/*
 * Runtime exception that keeps its message in its own field, so getMessage returns it and append
 * can extend it after construction.
 */
package com.ui;

public class FuiException extends RuntimeException {
	protected String message;
	
	@Override
	public String getMessage () {
		return message;
	}

	public FuiException () {
		super();
		fillInStackTrace();
	}

	public FuiException (String message) {
		super();
		fillInStackTrace();
		this.message = message;
	}

	public FuiException (Throwable cause) {
		super(cause);
	}

	public FuiException append (String message) {
		// When message is null, as after the no-argument or cause constructors, string
		// concatenation yields "null, " plus the appended text.
		this.message += ", " + message;
		return this;
	}
}
